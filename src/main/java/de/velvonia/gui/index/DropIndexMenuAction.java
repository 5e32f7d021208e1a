/*
 * Tree popup action that drops the IndexNode it was built for, then tells the tree that the parent
 * folder's children changed, since IndexNode.drop rebuilds them.
 */
package de.velvonia.gui.index;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

final class DropIndexMenuAction extends AbstractAction {

    private IndexNode node;


    DropIndexMenuAction (IndexNode n, String label) {
        super(label);
        this.node = n;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Read before drop, because drop clears the folder's children, this node among them, so
        // afterwards the folder can no longer be reached from node.
        TreeNode folder = node.getParent();
        node.drop();
        // the tree the menu was opened on shows the folder's new children
        Component invoker = ((JPopupMenu) ((JComponent) e.getSource()).getParent()).getInvoker();
        if (invoker instanceof JTree && folder != null) {
            ((DefaultTreeModel) ((JTree) invoker).getModel()).nodeStructureChanged(folder);
        }
    }

}
