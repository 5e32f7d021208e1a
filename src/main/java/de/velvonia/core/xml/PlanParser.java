/*
 * Parses XML from a PlanReader into a tree of PlanNode objects. Each element becomes a node whose
 * kind is its tag, with its attributes copied. Each run of text between child elements becomes a
 * kind-null text node. setReader must be called before parse.
 */
package de.velvonia.core.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads execution plan XML into PlanNodes. Text between elements becomes kind-null children
 * (whitespace-only gaps are dropped); a <plans> root holding a <plan> gives that plan.
 */
public class PlanParser {
 private PlanReader reader;

 public void setReader(PlanReader reader) {
  this.reader = reader;
 }

 public Object parse() throws Exception {
  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  // Coalescing merges CDATA into the text around it. The doctype feature makes parsing fail on any
  // DOCTYPE declaration.
  factory.setCoalescing(true);
  factory.setExpandEntityReferences(false);
  factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
  DocumentBuilder builder = factory.newDocumentBuilder();
  Document document = builder.parse(new InputSource(this.reader.reader));
  PlanNode root = toNode(document.getDocumentElement());
  // A plans root with at least one plan child yields only its first plan. Any other root is
  // returned whole.
  if ("plans".equals(root.getKind()) && !root.findChildren("plan").isEmpty()) {
   return root.findChildren("plan").get(0);
  }
  return root;
 }

 private static PlanNode toNode(Element element) {
  PlanNode node = new PlanNode(element.getTagName(), null);
  NamedNodeMap attributes = element.getAttributes();
  for (int i = 0; i < attributes.getLength(); i++) {
   node.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
  }
  StringBuilder text = new StringBuilder();
  // Text and CDATA pieces collect in one buffer, which is flushed before each child element and
  // once at the end. This keeps text in its place among the children. Comments and processing
  // instructions are skipped.
  for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
   if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
    text.append(child.getNodeValue());
   } else if (child.getNodeType() == Node.ELEMENT_NODE) {
    addText(node, text);
    node.add(toNode((Element)child));
   }
  }
  addText(node, text);
  return node;
 }

 private static void addText(PlanNode node, StringBuilder text) {
  // Text that is only whitespace is dropped, but kept text is added untrimmed.
  if (text.toString().trim().length() > 0) {
   node.add(new PlanNode(null, text.toString()));
  }
  text.setLength(0);
 }
}
