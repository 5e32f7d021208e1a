/*
 * Passes each settled selection change in the user table to UsersPanel.showSelectedUser. Any
 * exception is shown in an error dialog rather than thrown into the Swing event thread.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.ErrorDialogHandler;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class UserSelectionListener implements ListSelectionListener
{
    private UsersPanel owner;

    UserSelectionListener( final UsersPanel owner )
    {
        this.owner = owner;
    }

    public final void valueChanged( final ListSelectionEvent evt )
    {
        try
        {
            // Events marked as still adjusting are skipped, so the detail text is rebuilt only
            // once the selection has settled.
            if( evt.getValueIsAdjusting() )
            {
                return;
            }
            owner.showSelectedUser();
        }
        catch( final Exception ex )
        {
            ErrorDialogHandler.showException( ex );
        }
    }
}
