/*
 * Wraps a scanned table in a new table node and inserts it first under the scanned-tables folder
 * on the Swing event thread. It then refreshes that folder so the table count in its label is
 * redrawn.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.tabledetails.TableNode;
import de.velvonia.metaengine.schema.DBTable;

import javax.swing.tree.DefaultMutableTreeNode;

final class AddTableNodeTask implements Runnable
{

    private DBTable table;

    private IndexScanController owner;

    AddTableNodeTask(IndexScanController o, DBTable t)
    {
        owner = o;
        table = t;
    }

    @Override
    public final void run()
    {
        // A fresh node is made for each task, so this node is separate from the one the analysis
        // may add under the redundant-indexes folder.
        DefaultMutableTreeNode node = new TableNode(table, true);
        owner.treeModel.insertNodeInto(node, owner.scannedTablesNode, 0);
        owner.treeModel.nodeChanged(owner.scannedTablesNode);
    }

}
