package de.velvonia.core.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One node of a parsed execution plan: an element (kind = element name, with attributes and
 * children) or a piece of text between elements (kind null).
 */
public class PlanNode {
 private final String kind;
 private final String text;
 private final Map<String, String> attributes = new HashMap<>();
 private final Vector<PlanNode> children = new Vector<>();

 PlanNode(String kind, String text) {
  this.kind = kind;
  this.text = text;
 }

 void setAttribute(String name, String value) {
  this.attributes.put(name, value);
 }

 void add(PlanNode child) {
  this.children.add(child);
 }

 /** The element name, or null for a text node. */
 public String getKind() {
  return this.kind;
 }

 /** The text of a text node; for an element the text between its children. */
 public String getText() {
  if (this.kind == null) {
   return this.text;
  }
  StringBuilder text = new StringBuilder();
  for (PlanNode child : this.children) {
   if (child.kind == null) {
    text.append(child.text);
   }
  }
  return text.toString();
 }

 public String getAttribute(String name, String defaultValue) {
  String value = this.attributes.get(name);
  return value == null ? defaultValue : value;
 }

 public Enumeration<PlanNode> getChildren() {
  return this.children.elements();
 }

 public Vector<PlanNode> getChildVector() {
  return this.children;
 }

 /** The child elements of the given name, in document order. */
 public Vector<PlanNode> findChildren(String name) {
  Vector<PlanNode> found = new Vector<>();
  for (PlanNode child : this.children) {
   if (name.equals(child.kind)) {
    found.add(child);
   }
  }
  return found;
 }
}
