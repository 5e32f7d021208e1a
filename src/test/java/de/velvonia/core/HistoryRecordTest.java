package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.velvonia.gui.HistoryItem;

import org.junit.jupiter.api.Test;

class HistoryRecordTest {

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
