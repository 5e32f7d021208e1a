/*
 * Loads the class list of the view's namespace as a background task and hands it to the view's
 * table. doInBackground asks the connection manager for the server's class list as a ResultSet and
 * copies it into a DataStore. It also records in the owning view which column holds descriptions,
 * then returns the store, or null after showing an error. done takes that result, fills the view's
 * top table with it, and in a later event updates the tree node's item count and shows the view's
 * tab.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;

import workbench.db.ColumnIdentifier;
import workbench.storage.DataStore;

final class ClassListLoader
extends BackgroundTask
{
    private ClassesView owner = null;

    ClassListLoader(final ClassesView owner)
    {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground()
    {
        // The handle is indeterminate because the number of classes is not known in advance; the
        // finally block finishes it whether loading succeeds or fails.
        final ProgressHandle handle = ProgressHandle.createHandle("loading classes", this);
        handle.start();
        handle.switchToIndeterminate();

        try
        {
            final Server server = owner._myConnectionTreeNode.getServer();
            final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
            final String namespace = owner._namespaceName;
            final ResultSet classList = manager.getManager(server).getClassList(namespace);
            final DataStore dataStore = new DataStore(classList, true, 0);

            ColumnIdentifier candidate;
            // The first column whose name starts with "Description" sets the owner's index; if no
            // column matches, the index keeps whatever value it had before.
            for(ColumnIdentifier column : dataStore.getColumns())
            {
                if((candidate=column).getColumnName().startsWith("Description"))
                {
                    // The column position is turned into the 0-based index the view uses with its
                    // table model, so position 3 gives index 2.
                    owner.descriptionColumn = candidate.getPosition()-1;
                    break;
                }
            }
            classList.close();
            return dataStore;
        }
        catch (final Exception e)
        {
            // On any failure the error is shown in a dialog and null is returned, which done
            // treats as nothing to display.
            ErrorDialogHandler.showException(e);
        }
        finally
        {
            handle.finish();
        }
        return null;
    }

    @Override
    protected final void done()
    {
        try
        {
            if (false)
            {
                throw new SQLException();
            }
            final DataStore ds;
            // A null result leaves the table and the node's item count as they were.
            if ((ds = (DataStore) get()) == null)
            {
                return;
            }
            // The row count read in the later event below comes from this newly set data.
            owner.classPanel.topComponent.setDataStore(ds, true);

            // update the node's item count and show the tab
            SwingUtilities.invokeLater(() ->
            {
                owner._node.setItemCount(owner.classPanel.topComponent.getRowCount());
                MainController.getInstance().showTab(owner);
            });
        }
        catch (InterruptedException | ExecutionException e)
        {
            e.printStackTrace();
        }
        catch (final SQLException ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }

}
