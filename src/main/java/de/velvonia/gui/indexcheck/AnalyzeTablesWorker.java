/*
 * Runs the redundant-index analysis for one namespace of the controller's server on a background
 * thread. For each table it posts a node to the scanned-tables folder and flags every index whose
 * first column already began an earlier index of that table. If any index is flagged, it posts a
 * table node that holds the warnings and all of the table's indexes to the redundant-indexes
 * folder. Tree changes reach the controller's shared model only through invokeLater tasks. done()
 * redraws the root and clears the controller's worker reference.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.index.IndexNode;
import de.velvonia.gui.index.IndexesFolderNode;
import de.velvonia.gui.tabledetails.TableNode;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBIndexColumn;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.netbeans.api.progress.ProgressHandle;

final class AnalyzeTablesWorker extends BackgroundTask
{

    private IndexScanController owner;

    private Namespace namespace;

    AnalyzeTablesWorker(IndexScanController owner, Namespace namespace)
    {
        super();
        this.owner = owner;
        this.namespace = namespace;
    }

    @Override
    protected final Object doInBackground()
    {

        // The handle is indeterminate because the table count is only known after the fetch; the
        // finally block finishes it on success and failure alike.
        ProgressHandle ph = ProgressHandle.createHandle("analyzing tables", this);
        ph.start();
        ph.switchToIndeterminate();
        try
        {
            List<DBTable> tables = MainController.getInstance().getConnectionManager().getTables(
                    owner.server, namespace);
            for (final DBTable dbTable : tables)
            {
                // This is posted before the table is checked, so every table shows under scanned
                // tables even when none of its indexes is flagged.
                SwingUtilities.invokeLater(new AddTableNodeTask(owner, dbTable));
                // Keys are first-column names, and each later index overwrites the entry; only
                // whether a key is present matters. Example: indexes A(cust, date), B(cust) and
                // C(date) flag B, because cust was already seen, but not C.
                Map uniqueCols = new HashMap();
                List<DBIndex> indexes = dbTable.getIndexes();
                List<WarningNode> warnings = new ArrayList<WarningNode>();
                for (final DBIndex dbIndex : indexes)
                {
                    // an index starting with the same column as an earlier one is reported as redundant
                    String columnName = ((DBIndexColumn) dbIndex._columns.get(0)).m_colName;
                    if (uniqueCols.containsKey(columnName))
                    {
                        warnings.add(new WarningNode(dbIndex.toString()));
                    }
                    uniqueCols.put(columnName, dbIndex);
                }
                if (warnings.size() > 0)
                {
                    // This is a second node for the same table, because the one posted to scanned
                    // tables is created inside AddTableNodeTask.
                    TableNode node = new TableNode(dbTable, true);
                    for (WarningNode warningNode : warnings)
                    {
                        node.add(warningNode);
                    }
                    IndexesFolderNode indexesFolderNode = new IndexesFolderNode();
                    // Every index of the table is listed, not only the flagged ones, so a warning
                    // can be compared with the index it overlaps.
                    for (DBIndex dbIndex : indexes)
                    {
                        IndexNode indexNode = new IndexNode(
                                dbIndex.toString());
                        indexNode.setUserObject(dbIndex);
                        indexesFolderNode.add(indexNode);
                    }
                    node.add(indexesFolderNode);
                    SwingUtilities.invokeLater(new AddIndexGroupTask(owner, node));
                }
            }
            // The list becomes the result of get() in done(); the null returned after an error
            // tells done() to skip the redraw.
            return tables;
        }
        catch (Exception x)
        {
            // The error is shown here, on the background thread, so done() sees a null result
            // rather than an ExecutionException.
            ErrorDialogHandler.showException(x);
        }
        finally
        {
            ph.finish();
        }

        return null;
    }

    @Override
    protected final void done()
    {
        try
        {
            // get() does not wait here, since done() runs only after doInBackground has returned.
            List<DBTable> tables = (List<DBTable>) get();
            if (tables != null)
            {
                SwingUtilities.invokeLater(() ->
                {
                    // A change notice for the root so the folder labels, with their counts, are
                    // redrawn once the analysis ends.
                    owner.treeModel.nodeChanged((TreeNode) owner.treeModel.getRoot());
                });
            }
        }
        catch (InterruptedException | ExecutionException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleared in finally on every outcome, so a later cancelScan has nothing to cancel and
            // the next scan stores a fresh worker.
            owner.worker = null;
        }
    }
}
