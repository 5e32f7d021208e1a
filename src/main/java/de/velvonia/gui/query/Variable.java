/*
 * Holds one placeholder's name, value, text as written and occurrence count.
 */
package de.velvonia.gui.query;

final class Variable {
   String name;
   String value;
   String expression;
   int usageCount = 1;
}
