/*
 * Tree node that shows a text with the warning icon; the icon is loaded once and shared by all
 * instances.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class WarningNode2 extends IxDBTreeNode
{
    private static final Icon warningIcon = IconManager.getIcon("warning.png");

    WarningNode2(String s)
    {
        this.setName(s);
    }

    @Override
    public final Icon getIcon()
    {
        return warningIcon;
    }

}
