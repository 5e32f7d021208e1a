/*
 * Checked exception with only a message, used when a server connection is refused.
 */
package de.velvonia.gui;

public final class DatabaseAccessException extends Exception {
 public DatabaseAccessException(String message) {
  super(message);
 }
}
