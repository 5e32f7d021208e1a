/*
 * Action that hides the date/time dialog and then disposes it, releasing its native window
 * resources.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction
{
    private DateTimeDialogView dialog;
    
    CloseDialogAction(DateTimeDialogView dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ev)
    {
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
