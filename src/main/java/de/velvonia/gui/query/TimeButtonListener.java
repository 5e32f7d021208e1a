/*
 * Listener for the dialog's time button. It forwards the click to the controller's insertTime,
 * which builds and sends the time literal.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeButtonListener implements ActionListener
{
    private DateTimeDialogController owner;
    
    TimeButtonListener(DateTimeDialogController owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ev)
    {
        this.owner.insertTime();
    }
}
