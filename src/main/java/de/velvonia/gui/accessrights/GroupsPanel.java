/*
 * Shows the server's roles in a table with a detail editor beneath it. The first open with a node
 * builds a DetailSplitPane, loads the roles of the server of _myConnectionTreeNode into a
 * RolesTableModel, and only then attaches the selection listener, whose events call
 * showSelectedRole. The pane and the rolesLoaded flag are the shared state. close detaches and
 * disposes everything, nulls the pane and clears the flag, so the next open rebuilds and reloads
 * from scratch.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.DbConnectionManager;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;
import de.velvonia.gui.namespaces.NamespaceView;

import java.util.List;

import javax.swing.JComponent;

public final class GroupsPanel extends AbstractNamespacePanel
{
    /**
     * Null before the first open with a node and again after close; open and close both branch on
     * it.
     */
    private DetailSplitPane         detailPane      = null;

    private boolean                 rolesLoaded     = false;

    private GroupSelectionListener  selectionListener;

    public GroupsPanel()
    {
        selectionListener = new GroupSelectionListener( this );
        _node = new RolesTreeNode();
    }

    public final JComponent open( final IxDBTreeNode node )
    {
        // A null node only hands back the existing pane, which is null until a real open has
        // happened.
        if( node == null )
        {
            return detailPane;
        }

        if( detailPane == null )
        {
            _isActivated = true;
            detailPane = new DetailSplitPane();

            // Must come after detailPane is assigned, because loadRoles writes into
            // detailPane.rolesList.
            loadRoles();

            detailPane.rolesList.getSelectionModel().addListSelectionListener( selectionListener );
        }

        return detailPane;
    }

    private void loadRoles()
    {
        try
        {
            if( ! rolesLoaded )
            {
                final Server server = _myConnectionTreeNode.getServer();

                final DbConnectionManager mgr = MainController.getInstance().getConnectionManager();

                final List roles = mgr.getManager( server ).getRoles();

                // A null list leaves the flag false and sets no roles model on the table. An
                // exception is shown in a dialog and also leaves the flag false.
                if( roles != null )
                {
                    final RolesTableModel model = new RolesTableModel( roles );

                    detailPane.rolesList.setTableModel( model );

                    rolesLoaded = true;
                }
            }
        }
        catch( final Exception ex )
        {
            ErrorDialogHandler.showException( ex );
        }
    }

    /**
     * Shows the selected role's values in the detail editor.
     */
    final void showSelectedRole()
    {
        // -1 means no row is selected, which empties the editor.
        final int row = detailPane.rolesList.getSelectedModelRow();
        // the values after the icon column
        detailPane.detailEditor.setText( row == -1 ? "" : NamespaceView.detailText( detailPane.rolesList.getTableModel(), row, 1 ) );
    }

    public final void close( final Session session )
    {
        if( detailPane == null )
        {
            return;
        }

        // The listeners come off before the table is disposed and the fields are nulled, so a late
        // selection event cannot reach showSelectedRole once the pane is null.
        detailPane.rolesList.clearMouseListeners();
        detailPane.rolesList.getSelectionModel().removeListSelectionListener( selectionListener );

        detailPane.rolesList.disposeTable();

        detailPane.remove( detailPane.rolesList );
        detailPane.remove( detailPane.scrollPane );

        detailPane.scrollPane = null;
        detailPane.detailEditor = null;
        detailPane.rolesList = null;
        detailPane = null;
        // Reset so that the next open loads the roles again.
        rolesLoaded = false;
    }

    public final String toString()
    {
        return "Groups";
    }
}
