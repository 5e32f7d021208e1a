/*
 * Folder node for tables with redundant indexes whose label appends the child count, for example
 * "suspicious redundant indexes found in 3 tables".
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IconTreeNode;

import javax.swing.Icon;

final class RedundantIndexesNode extends IconTreeNode
{

    RedundantIndexesNode(IndexScanController foo, String description, Icon icon)
    {
        super(description, icon);
    }

    @Override
    public final String toString()
    {
        return getName() + " " + getChildCount() + " tables";
    }

}
