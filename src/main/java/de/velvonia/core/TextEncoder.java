package de.velvonia.core;

/**
 * Encodes one history record as a single line: backslash, line feed and carriage return are written
 * as \\, \n and \r, so a record holds no line break and multi-line SQL survives the blank-line
 * separated file. RecordReader decodes it.
 */
public class TextEncoder {
 private final String text;

 public TextEncoder(String text) {
  this.text = text;
 }

 public String encode() {
  StringBuilder encoded = new StringBuilder(this.text.length() + 16);
  for (int i = 0; i < this.text.length(); i++) {
   char c = this.text.charAt(i);
   if (c == '\\') {
    encoded.append("\\\\");
   } else if (c == '\n') {
    encoded.append("\\n");
   } else if (c == '\r') {
    encoded.append("\\r");
   } else {
    encoded.append(c);
   }
  }
  return encoded.toString();
 }
}
