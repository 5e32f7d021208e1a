/*
 * One-shot document listener. The first insert or removal sets the document's "modified" property
 * to true and unregisters the listener, so later edits no longer reach it, and attribute changes
 * are ignored.
 */
package de.velvonia.gui.query;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

final class ModifiedMarkerListener implements DocumentListener
{
    private void markModified(DocumentEvent ev)
    {
        Document doc = ev.getDocument();
        doc.putProperty("modified", Boolean.TRUE);
        doc.removeDocumentListener(this);
    }
    
    public final void changedUpdate(DocumentEvent ev) { /* nothing */ }
    public final void insertUpdate(DocumentEvent ev) { this.markModified(ev); }
    public final void removeUpdate(DocumentEvent ev) { this.markModified(ev); }
}
