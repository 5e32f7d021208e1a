/*
 * Parses a small plan document with the parser the factory returns and checks the node tree it
 * builds. Element children keep their kind, text and attributes; plain text between elements
 * becomes a child with no kind; findChildren picks children by their kind.
 */
package de.velvonia.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class PlanParserTest {

 @Test
 void parsesAPlanIntoNodes() throws Exception {
  String xml = "<plans>\n<plan>\n<sql>\nSELECT * FROM A.T WHERE x &lt; 3\n</sql>\n<cost value=\"42\"/>\n"
   + "Read master map A.T.IDKEY, looping on ID.\nFor each row:\n Output the row.\n"
   + "<module name=\"B\">\nRead index map A.T.IX.\n</module>\n</plan>\n</plans>";
  PlanParser parser = PlanParserFactory.newParser();
  parser.setReader(PlanReader.fromString(xml));
  PlanNode plan = (PlanNode) parser.parse();

  Vector<PlanNode> children = plan.getChildVector();
  // Four children: sql, cost, the text run before module, and module.
  assertEquals(4, children.size());
  assertEquals("sql", children.get(0).getKind());
  // The &lt; entity in the sql text comes back decoded as <.
  assertTrue(children.get(0).getText().contains("x < 3"));
  assertEquals("42", children.get(1).getAttribute("value", ""));
  // A missing attribute yields the given default, here the empty string.
  assertEquals("", children.get(1).getAttribute("other", ""));
  assertNull(children.get(2).getKind());
  assertTrue(children.get(2).getText().contains("For each row:"));
  Vector<PlanNode> modules = plan.findChildren("module");
  assertEquals(1, modules.size());
  assertEquals("B", modules.get(0).getAttribute("name", ""));
  assertTrue(modules.get(0).getText().contains("Read index map A.T.IX."));
 }
}
