/*
 * Listener for the dialog's date button. It forwards the click to the controller's insertDate,
 * which builds and sends the date literal.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateButtonListener implements ActionListener
{
    private DateTimeDialogController owner;
    
    DateButtonListener(DateTimeDialogController owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent ev)
    {
        this.owner.insertDate();
    }
}
