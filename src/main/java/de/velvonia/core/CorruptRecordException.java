package de.velvonia.core;

/**
 * A history record that cannot be decoded.
 */
public class CorruptRecordException extends Exception {
 public CorruptRecordException(String message) {
  super(message);
 }
}
