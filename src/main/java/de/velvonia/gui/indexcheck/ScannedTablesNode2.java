/*
 * Folder node for scanned tables whose label appends the child count, for example "Scanned tables
 * 12".
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IconTreeNode;

import javax.swing.Icon;

final class ScannedTablesNode2 extends IconTreeNode
{

    ScannedTablesNode2(IndexScanController c, String s, Icon icon)
    {
        super(s, icon);
    }

    @Override
    public final String toString()
    {
        return getName() + " " + getChildCount();
    }

}
