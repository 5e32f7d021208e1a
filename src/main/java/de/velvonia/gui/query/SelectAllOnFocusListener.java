/*
 * Focus listener that selects all of a text field's content when the field gains focus, so typing
 * replaces the old value. An empty or null text is left alone.
 */
package de.velvonia.gui.query;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

final class SelectAllOnFocusListener extends FocusAdapter
{
    private JTextField textField;
    
    SelectAllOnFocusListener(DateTimeDialogView dialog, JTextField textField)
    {
        this.textField = textField;
    }

    public final void focusGained(FocusEvent ev)
    {
        String text = this.textField.getText();
        
        if (null != text && 0 < text.length())
        {
            this.textField.setSelectionStart(0);
            this.textField.setSelectionEnd(text.length());
        }
    }
}
