/*
 * Loads the global names matching a pattern from the owner's server in the background and appends
 * one icon node per name under a tree node. doInBackground fills parentNode, loadedCount and
 * rowSet. done then reads all three to open the owner, hand the rows to its value table, set the
 * item count and refresh the tree.
 */
package de.velvonia.gui.globals;

import de.velvonia.core.IDbManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.IconTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.tree.DefaultMutableTreeNode;

import org.netbeans.api.progress.ProgressHandle;

/**
 * Loads a list of nodes asynchronously and populates the node list
 */
final class GlobalNodesLoader extends BackgroundTask {

    private final DefaultMutableTreeNode parentNode;
    private String pattern;
    private int loadedCount = 0;
    /**
     * Disconnected copy of the query rows. It stays null if loading fails before it is created,
     * and done checks for that.
     */
    private CachedRowSet rowSet;
    private GlobalBrowser owner;

    GlobalNodesLoader(final GlobalBrowser owner, final DefaultMutableTreeNode parentNode, final String pattern) {
        super();
        this.owner = owner;
        this.parentNode = parentNode;
        this.pattern = pattern;
    }

    @Override
    protected final Object doInBackground() {
        final ProgressHandle ph = ProgressHandle.createHandle("loading global nodes for " + this.parentNode.toString(), this);
        ph.start();
        ph.switchToIndeterminate();
        String name;

        try {
            Server con = this.owner._myConnectionTreeNode.getServer();

            final IDbManager mgr = MainController.getInstance().getConnectionManager().getManager(con);

            ResultSet resultSet = mgr.getGlobalList(this.pattern);

            this.rowSet = RowSetProvider.newFactory().createCachedRowSet();

            // Copying into the cached row set lets done read the rows again after the source
            // result set is closed.
            this.rowSet.populate(resultSet);

            while (this.rowSet.next()) {
                // On cancel, nodes already added stay and later rows get no node, but rowSet still
                // holds every row.
                if (this.isCancelled()) {
                    break;
                }
                name = this.rowSet.getString(1);
                if (name != null) {
                    IconTreeNode iconTreeNode = new IconTreeNode(name, IconManager.getIcon("global.png"));
                    iconTreeNode.setUserObject(this.owner);
                    this.parentNode.add(iconTreeNode);
                    ++this.loadedCount;
                }

            }
            resultSet.close();
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
            return null;
        } finally {
            ph.finish();
        }
        return null;
    }

    @Override
    protected final void done() {
        try {
            owner.open(owner._node);

            if (rowSet == null) {
                return;
            }
            // The loop left the cursor after the last row, so rewinding makes the table start from
            // the first row.
            rowSet.beforeFirst();
            owner.searchPanel.valuePanel.setResultSet(rowSet);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The panel installs its model later on the event thread, so the count is the names loaded.
        owner._node.setItemCount(this.loadedCount);
        MainController.getInstance().setEditorContent(owner);

        // Expects parentNode to hold one child before loading. Loaded names are only appended, so
        // index 0 is that earlier child and not a loaded name.
        this.parentNode.remove(0);
        MainController.getInstance().connectionTree.reloadNode(this.parentNode);
    }
}
