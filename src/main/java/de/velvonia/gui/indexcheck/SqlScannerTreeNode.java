/*
 * Entry node for the SQL scanner in the navigation tree, named "SQL Scanner" with a fixed icon.
 * getPopupMenu builds no menu: it sets the initialized flag once and returns whatever m_popupmenu
 * holds.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class SqlScannerTreeNode extends IxDBTreeNode
{

    /**
     * The icon is loaded once when the class loads and is shared by every instance.
     */
    private static final Icon performanceIcon = IconManager.getIcon("perfomance_analysis.png");

    SqlScannerTreeNode(SqlScannerTab p)
    {
        this.setName("SQL Scanner");
    }

    @Override
    public final Icon getIcon()
    {
        return performanceIcon;
    }

    @Override
    public final JPopupMenu getPopupMenu()
    {
        if (m_popupmenuInitialized == false)
        {
            m_popupmenuInitialized = true;
        }
        return m_popupmenu;
    }

}
