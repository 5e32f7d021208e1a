/*
 * Listener for the dialog's timestamp button. It forwards the click to the controller's
 * insertTimestamp, which sends the combined date and time literal.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimestampButtonListener implements ActionListener
{
    private DateTimeDialogController owner;
    
    TimestampButtonListener(DateTimeDialogController owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent ev)
    {
        this.owner.insertTimestamp();
    }
}
