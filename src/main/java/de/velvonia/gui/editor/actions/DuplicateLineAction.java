/*
 * Text action, bound by default to Alt+D, that copies the line under the caret and inserts the
 * copy at that line's start, so the line appears twice. It reads the whole document text and scans
 * backward and forward from the caret for the nearest line breaks.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.controls.CodeEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public final class DuplicateLineAction extends TextAction
{
    public DuplicateLineAction()
    {
        super("Duplicate line");
        
        this.putValue(SHORT_DESCRIPTION, "Duplicate the current line");
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));
        this.putValue(ACTION_COMMAND_KEY, "duplicateline");
    }
    
    public final void actionPerformed(ActionEvent ev)
    {
        try
        {
            // From the key binding the source is the CodeEditor; from the popup menu it is the
            // menu item, and the focused text area is used.
            JTextComponent textArea = ev.getSource() instanceof CodeEditor
                ? ((CodeEditor) ev.getSource()).getTextArea() : this.getFocusedComponent();
            int docLength = textArea.getDocument().getLength();
            String text = textArea.getDocument().getText(0, textArea.getDocument().getLength());
            
            int pos = textArea.getCaretPosition();
            int startPos = 0;
            
            // Scans back from just before the caret, and the newline found becomes the insertion
            // point, so the copy starts with that newline. Example: in "ab\ncd" with the caret at
            // 4, i=3 is 'c' and i=2 is '\n', so startPos is 2.
            for (int i = pos - 1; 0 < i; i--)
            {
                if ('\n' == text.charAt(i))
                {
                    startPos = i;
                    break;
                }
            }
            
            int endPos = textArea.getDocument().getLength();
            
            // Scans forward from the caret. With no later newline the line runs to the end of the
            // document: in "ab\ncd" with the caret at 4, endPos stays 5.
            for (int i = pos; i < docLength; i++)
            {
                if ('\n' == text.charAt(i))
                {
                    endPos = i;
                    break;
                }
            }

            // For the example this gives "\ncd"; inserting it at 2 turns the text into
            // "ab\ncd\ncd".
            String line = text.substring(startPos, endPos);
            
            // On the first line the substring has no leading newline, so one is appended instead.
            // Example: "ab\ncd" with the caret at 1 gives "ab\n" inserted at 0, which yields
            // "ab\nab\ncd".
            if (0 == startPos)
            {
                line += "\n";
            }
            
            textArea.getDocument().insertString(startPos, line, null);
        }
        catch (BadLocationException ex)
        {
            ex.printStackTrace();
        }
    }
}
