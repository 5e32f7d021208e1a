/*
 * A tree node labelled "Users" that shows the same user icon as the rows of UsersTableModel.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class UsersTreeNode extends IxDBTreeNode
{
    public UsersTreeNode()
    {
        super();
        setName( "Users");
    }

    public final Icon getIcon()
    {
        return IconManager.getIcon("user.png");
    }
}
