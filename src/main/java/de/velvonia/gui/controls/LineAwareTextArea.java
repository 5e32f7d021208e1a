/*
 * Adds caret position helpers in lines and columns to a syntax text area, and returns -1 or null
 * on bad offsets instead of throwing.
 */
package de.velvonia.gui.controls;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * text area that knows about the current line and the column in line
 * 
 */
public final class LineAwareTextArea extends RSyntaxTextArea {
    public final int getCurrentLine() {
        try {
            // Line numbers start at 0, so a caret in the third line gives 2.
            return this.getLineOfOffset(this.getCaretPosition());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public final int getCaretLine() {
        return getCurrentLine();
    }

    public final int getColumnInLine(int line) {
        int start = 0;
        int end = getCaretPosition();
        try {
            start = getLineStartOffset(line);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Example: caret at 57 and line starting at 50 gives column 7; a bad line leaves start at
        // 0 and returns the caret offset.
        return end - start;
    }

    @Override
    public final String getText(int offset, final int numChars) {
        try {
            return getDocument().getText(offset, numChars);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // A range outside the document gives null, so callers must check for null.
        return null;
    }
}
