package de.velvonia.core.xml;

/**
 * Creates the parsers for execution plan XML.
 */
public final class PlanParserFactory {
 private PlanParserFactory() {
 }

 public static PlanParser newParser() {
  return new PlanParser();
 }
}
