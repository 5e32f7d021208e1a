package de.velvonia.core;

/**
 * Text helpers for comparing SQL statements.
 */
public final class TextNormalizer {
 private TextNormalizer() {
 }

 /** The text without any of the given characters. */
 public static String stripChars(String text, String chars) {
  StringBuilder stripped = new StringBuilder(text.length());
  for (int i = 0; i < text.length(); i++) {
   if (chars.indexOf(text.charAt(i)) < 0) {
    stripped.append(text.charAt(i));
   }
  }
  return stripped.toString();
 }
}
