/*
 * Converts a diagram between its XML text and three in-memory collections: toModel fills the maps
 * and the list from table, relation and comment elements, and toStream writes them back under a
 * diagram root element. In memory a relation's two ends are one "from->to" string, and in XML they
 * are separate from and to attributes, so the two methods split and join at the same "->" marker.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A stored diagram: the tables with their positions, the relations between them and free
 * comments. It is kept as XML in the Definition column of the diagrams table.
 */
public class DbDiagramModel {
	/** "schema.table" to its position (Point) in the diagram. */
	public HashMap tables = new HashMap();
	/** relation name to "childTable->parentTable". */
	public HashMap relations = new HashMap();
	/** comment texts. */
	public ArrayList comments = new ArrayList();

	/**
	 * A null or blank text yields an empty model rather than a parse error; any other text must be
	 * well-formed XML or the parser throws.
	 */
	public static DbDiagramModel toModel(String xml) throws Exception {
		DbDiagramModel model = new DbDiagramModel();
		if (xml == null || xml.trim().isEmpty()) {
			return model;
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
		// getElementsByTagName finds matching elements at any depth, in document order; a repeated
		// name overwrites the earlier entry, and an x or y that is not an integer makes parseInt
		// throw, so nothing is returned.
		NodeList list = doc.getElementsByTagName("table");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			model.tables.put(e.getAttribute("name"),
					new Point(Integer.parseInt(e.getAttribute("x")), Integer.parseInt(e.getAttribute("y"))));
		}
		list = doc.getElementsByTagName("relation");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// For example, from="orders" and to="customers" are stored as "orders->customers".
			model.relations.put(e.getAttribute("name"), e.getAttribute("from") + "->" + e.getAttribute("to"));
		}
		list = doc.getElementsByTagName("comment");
		for (int i = 0; i < list.getLength(); i++) {
			model.comments.add(list.item(i).getTextContent());
		}
		return model;
	}

	public String toStream() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("diagram");
		doc.appendChild(root);
		// Elements come out in the HashMap's iteration order, not in the order the entries were
		// added or loaded.
		for (Object o : tables.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Point p = (Point) entry.getValue();
			Element e = doc.createElement("table");
			e.setAttribute("name", (String) entry.getKey());
			e.setAttribute("x", String.valueOf(p.x));
			e.setAttribute("y", String.valueOf(p.y));
			root.appendChild(e);
		}
		for (Object o : relations.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			// The limit of 2 splits only at the first marker: "a->b->c" gives from "a" and to
			// "b->c", which toModel joins back to the same text, and a value without the marker
			// gets an empty to attribute.
			String[] ends = ((String) entry.getValue()).split("->", 2);
			Element e = doc.createElement("relation");
			e.setAttribute("name", (String) entry.getKey());
			e.setAttribute("from", ends[0]);
			e.setAttribute("to", ends.length > 1 ? ends[1] : "");
			root.appendChild(e);
		}
		for (Object comment : comments) {
			Element e = doc.createElement("comment");
			// String.valueOf writes any element through its toString, and a null element as the
			// text "null".
			e.setTextContent(String.valueOf(comment));
			root.appendChild(e);
		}
		// The identity transformer serializes the DOM tree as built; INDENT only adds line breaks
		// and indentation between elements.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}
}
