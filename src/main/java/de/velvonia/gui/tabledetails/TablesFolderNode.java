package de.velvonia.gui.tabledetails;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Folder view node of browser tree.
 * @see AbstractTablesNodeView
 */
public final class TablesFolderNode extends IxDBTreeNode
{
    /**
     * The folder label is fixed; the icon is the same one views and plain tables use.
     */
    public TablesFolderNode()
    {
        this.setName("Tables");
    }

    /**
     * @see IxDBTreeNode#getIcon()
     */
    @Override
    public final Icon getIcon()
    {
        return IconManager.getIcon("table.png");
    }
}
