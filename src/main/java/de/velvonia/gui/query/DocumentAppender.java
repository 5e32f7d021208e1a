/*
 * Appends text to the end of a Swing Document and returns itself for chaining; any insert failure
 * is swallowed, so that text is silently dropped.
 */
package de.velvonia.gui.query;

import javax.swing.text.Document;

final class DocumentAppender {
   private final Document document;

   DocumentAppender(Document doc) {
      this.document = doc;
   }

   public final DocumentAppender append(String data) {
      try {
         this.document.insertString(this.document.getLength(), data, null);
      } catch (Exception ignored) {
      }

      return this;
   }
}
