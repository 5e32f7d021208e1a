/*
 * Reverses TextEncoder: it drops every raw CR and LF, then copies plain characters and turns each
 * backslash pair back into its character.
 */
package de.velvonia.core;

/**
 * Decodes one history record written by TextEncoder. Line breaks around the encoded text are not
 * part of the record.
 */
public class RecordReader {
 private final String record;

 public RecordReader(String record) {
  this.record = record;
 }

 public String read() throws CorruptRecordException {
  // The breaks are dropped before decoding, so the escaped sequences \n and \r still decode to
  // line breaks.
  String text = this.record == null ? "" : this.record.replace("\r", "").replace("\n", "");
  if (text.isEmpty()) {
   throw new CorruptRecordException("empty record");
  }
  StringBuilder decoded = new StringBuilder(text.length());
  for (int i = 0; i < text.length(); i++) {
   char c = text.charAt(i);
   if (c != '\\') {
    decoded.append(c);
    continue;
   }
   // A lone trailing backslash, as in "abc\", has nothing to escape and is rejected.
   if (++i == text.length()) {
    throw new CorruptRecordException("escape at the end of the record");
   }
   switch (text.charAt(i)) {
    case '\\':
     decoded.append('\\');
     break;
    case 'n':
     decoded.append('\n');
     break;
    case 'r':
     decoded.append('\r');
     break;
    default:
     // For example, "\t" is rejected because only \\, \n and \r are written.
     throw new CorruptRecordException("unknown escape \\" + text.charAt(i));
   }
  }
  return decoded.toString();
 }
}
