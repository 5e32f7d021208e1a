/*
 * Inserts one finished table node, which carries its redundant-index warnings, at the top of the
 * redundant-indexes folder. It does this on the Swing event thread, then refreshes the folder so
 * its label, which shows the child count, is redrawn.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.tabledetails.TableNode;

final class AddIndexGroupTask implements Runnable
{

    private TableNode tableNode;

    private IndexScanController owner;

    AddIndexGroupTask(IndexScanController o, TableNode n)
    {
        owner = o;
        tableNode = n;
    }

    @Override
    public final void run()
    {
        // Index 0 puts the most recently flagged table first.
        owner.treeModel.insertNodeInto(tableNode, owner.redundantIndexesNode, 0);
        owner.treeModel.nodeChanged(owner.redundantIndexesNode);
    }

}
