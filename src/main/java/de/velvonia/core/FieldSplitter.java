package de.velvonia.core;

/**
 * Splits a record into its fields. Empty fields are kept; optionally the delimiters are returned
 * as tokens of their own and the fields are trimmed. nextToken gives null after the last field.
 */
public class FieldSplitter {
 private final String text;
 private final String delimiter;
 private final boolean returnDelimiters;
 private final boolean trim;
 private int position;
 private boolean delimiterNext;

 public FieldSplitter(String text, String delimiter, boolean returnDelimiters, boolean trim) {
  this.text = text;
  this.delimiter = delimiter;
  this.returnDelimiters = returnDelimiters;
  this.trim = trim;
 }

 public String nextToken() {
  if (this.position > this.text.length()) {
   return null;
  }
  if (this.delimiterNext) {
   this.delimiterNext = false;
   return this.delimiter;
  }
  int end = this.text.indexOf(this.delimiter, this.position);
  if (end < 0) {
   end = this.text.length();
  }
  String token = this.text.substring(this.position, end);
  this.position = end + this.delimiter.length();
  this.delimiterNext = this.returnDelimiters && end < this.text.length();
  return this.trim ? token.trim() : token;
 }
}
