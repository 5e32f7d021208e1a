/*
 * Text action bound to Alt+Enter that inserts the statement separator string from LineSeparators
 * at the caret of the focused syntax text area.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.syntax.LineSeparators;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public final class InsertSeparatorAction extends TextAction
{
    public InsertSeparatorAction()
    {
        super("Insert separator");

        this.putValue(SHORT_DESCRIPTION, "Insert SQL Statement separator");
        this.putValue(ACTION_COMMAND_KEY, "insertseparator");
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent ev)
    {
        JTextComponent component = this.getFocusedComponent();

        // Only an RSyntaxTextArea is handled. If the focused component is of another kind, or
        // there is none, the action does nothing.
        if (!(component instanceof RSyntaxTextArea))
        {
            return;
        }
        
        RSyntaxTextArea textArea = (RSyntaxTextArea) component;
        
        // The separator is inserted at the caret position and any selection is left in place
        // rather than replaced.
        final int pos = textArea.getCaretPosition();
        // The cast relies on an RSyntaxTextArea holding an RSyntaxDocument.
        RSyntaxDocument doc = (RSyntaxDocument) textArea.getDocument();

        try
        {
            doc.insertString(pos, LineSeparators.SEPARATOR, null);
        }
        catch (BadLocationException ex)
        {
            ex.printStackTrace();
        }
    }
}
