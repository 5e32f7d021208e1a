/*
 * A tree node labelled "Roles" that shows the same group icon as the rows of RolesTableModel.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class RolesTreeNode extends IxDBTreeNode
{
    public RolesTreeNode()
    {
        super();
        setName( "Roles" );
    }

    public final Icon getIcon()
    {
        return IconManager.getIcon("group.png");
    }
}
