/*
 * Tree node labelled "Locktable" with a lock icon, whose popup menu offers a refresh of its lock
 * view.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class LockTableTreeNode extends IxDBTreeNode{
    private static final Icon icon = IconManager.getIcon("lock.png");
    private LockTableView view ;

    LockTableTreeNode(LockTableView lockTableView) {
        setName("Locktable");
        view = lockTableView;
    }

    public final Icon getIcon() {
        return icon;
    }

    public final JPopupMenu getPopupMenu() {
        // The menu is built only on the first request; later calls reuse it through the
        // superclass.
        if (!m_popupmenuInitialized) {
            m_popupmenu = new JPopupMenu();
            m_popupmenu.add(new RefreshLocksAction( view));
            m_popupmenuInitialized = true;
        }

        return super.getPopupMenu();
    }
}
