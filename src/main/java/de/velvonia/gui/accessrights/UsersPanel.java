/*
 * Lists the server's users in a table with a detail editor underneath. The first open with a node
 * creates a UserDetailSplitPane, loads the users of the server of _myConnectionTreeNode into a
 * UsersTableModel, and then attaches the selection listener, which calls showSelectedUser.
 * detailPane and usersLoaded hold the shared state. close removes the listeners, disposes the
 * table, nulls every reference and clears the flag, so a later open starts over with a fresh pane
 * and a fresh load.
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

public final class UsersPanel extends AbstractNamespacePanel
{
    /**
     * Null until the first open with a node and again after close; open and close both test it.
     */
    private UserDetailSplitPane detailPane         = null;
    private boolean             usersLoaded        = false;

    private UserSelectionListener selectionListener;

    public UsersPanel()
    {
        selectionListener = new UserSelectionListener( this );
        _node = new UsersTreeNode();
    }

    public final JComponent open( final IxDBTreeNode node )
    {
        if( node == null )
        {
            // A null node just returns the current pane, which is still null if no node has been
            // opened.
            return detailPane;
        }
        else
        {
            // Open first
            if( detailPane == null )
            {
                _isActivated = true;
                detailPane = new UserDetailSplitPane();

                // Has to run after detailPane is assigned, since loadUsers sets the model on
                // detailPane.userList.
                loadUsers();

                detailPane.userList.getSelectionModel().addListSelectionListener( selectionListener );
            }

            return detailPane;
        }
    }

    private void loadUsers()
    {
        try
        {
            if( ! usersLoaded )
            {
                final Server server = _myConnectionTreeNode.getServer();

                final DbConnectionManager mgr = MainController.getInstance().getConnectionManager();

                final List users = mgr.getManager( server ).getUsers();

                // When the manager returns null, no model is set and usersLoaded stays false. A
                // thrown exception goes to the error dialog with the same result.
                if( users != null )
                {
                    final UsersTableModel model = new UsersTableModel( users );

                    detailPane.userList.setTableModel( model );

                    usersLoaded = true;
                }
            }
        }
        catch( final Exception ex )
        {
            ErrorDialogHandler.showException( ex );
        }
    }

    /**
     * Shows the selected user's values in the detail editor.
     */
    final void showSelectedUser()
    {
        // A result of -1 means nothing is selected, and the editor is then emptied.
        final int row = detailPane.userList.getSelectedModelRow();
        // the values after the icon column
        detailPane.detailEditor.setText( row == -1 ? "" : NamespaceView.detailText( detailPane.userList.getTableModel(), row, 1 ) );
    }

    public final void close( final Session session )
    {
        if( detailPane == null )
        {
            return;
        }

        // Detaching the listeners before disposing and nulling means no selection event can call
        // showSelectedUser after detailPane becomes null.
        detailPane.userList.clearMouseListeners();
        detailPane.userList.getSelectionModel().removeListSelectionListener( selectionListener );

        detailPane.userList.disposeTable();

        detailPane.remove( detailPane.userList );
        detailPane.remove( detailPane.scrollPane );

        detailPane.scrollPane = null;
        detailPane.detailEditor = null;
        detailPane.userList = null;
        detailPane = null;
        // Cleared so that the next open fetches the users again.
        usersLoaded = false;
    }

    public final String toString()
    {
        return "Users";
    }
}
