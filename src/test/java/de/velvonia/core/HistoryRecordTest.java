package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.velvonia.gui.HistoryItem;

import org.junit.jupiter.api.Test;

class HistoryRecordTest {

 // as HistoryStore writes a record and HistoryLoadTask reads it back: lines up to a blank one,
 // each followed by '\n'
 private static String throughFile(String record) {
  StringBuilder read = new StringBuilder();
  for (String line : (record + "\n\n").split("\n", -1)) {
   if (line.trim().length() == 0) {
    break;
   }
   read.append(line).append('\n');
  }
  return read.toString();
 }

 @Test
 void multiLineSqlSurvivesTheHistoryFile() {
  String sql = "SELECT a,\r\n  b\n\n  FROM t -- c:\\dir\\n\n";
  HistoryItem item = new HistoryItem("USER", sql);
  HistoryItem read = HistoryItem.parse(throughFile(HistoryItem.serialize(item)));
  assertEquals(sql, read.getSql());
  assertEquals(item.getExecuted(), read.getExecuted());
 }

 @Test
 void corruptRecordsAreRejected() {
  assertNull(HistoryItem.parse("123\u0006USER\u0006SELECT 1\\"));
  assertThrows(CorruptRecordException.class, () -> new RecordReader("a\\x").read());
  assertThrows(CorruptRecordException.class, () -> new RecordReader("\n").read());
 }

 @Test
 void emptyFieldsAreKept() {
  FieldSplitter splitter = new FieldSplitter("1\u0006\u0006x", "\u0006", false, false);
  assertEquals("1", splitter.nextToken());
  assertEquals("", splitter.nextToken());
  assertEquals("x", splitter.nextToken());
  assertNull(splitter.nextToken());
 }
}
