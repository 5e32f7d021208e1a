package de.velvonia.core.xml;

import java.io.Reader;
import java.io.StringReader;

/**
 * The source a PlanParser reads the plan XML from.
 */
public class PlanReader {
 final Reader reader;

 public PlanReader(Reader reader) {
  this.reader = reader;
 }

 public static PlanReader fromString(String xml) {
  return new PlanReader(new StringReader(xml));
 }
}
