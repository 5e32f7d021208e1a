/*
 * Passes each settled selection change in the roles table to GroupsPanel.showSelectedRole, and
 * shows any exception in an error dialog instead of letting it reach the Swing event thread.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.ErrorDialogHandler;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class GroupSelectionListener implements ListSelectionListener
{
    private GroupsPanel owner;

    GroupSelectionListener( final GroupsPanel owner )
    {
        this.owner = owner;
    }

    public final void valueChanged( final ListSelectionEvent evt )
    {
        try
        {
            // Intermediate events, such as those during a mouse drag, are ignored, so the detail
            // text is rebuilt once per final selection.
            if( evt.getValueIsAdjusting() )
            {
                return;
            }
            owner.showSelectedRole();
        }
        catch( final Exception ex )
        {
            ErrorDialogHandler.showException( ex );
        }
    }
}
