package de.velvonia.gui.tabledetails;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Folder view node of browser tree.
 * @see AbstractTablesNodeView
 */
public final class ViewsFolderNode extends IxDBTreeNode
{
    /**
     * The folder label is fixed; the icon is shared with the tables folder.
     */
    public ViewsFolderNode()
    {
        this.setName("Views");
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
