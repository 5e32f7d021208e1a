package de.velvonia.gui;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Model of the Server Navigator tree: groups and their connection nodes below a hidden root.
 */
public final class ConnectionTreeModel extends DefaultTreeModel {

    public ConnectionTreeModel(final TreeNode root, final boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    /**
     * The first connection node, depth first, whose server has this logical name; null when none.
     */
    public final ConnectionTreeNode findConnectionNode(final String logicalName) {
        final Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            final TreeNode node = nodes.nextElement();
            if (node instanceof ConnectionTreeNode
                    && ((ConnectionTreeNode) node).getServer().getLogicalName().equals(logicalName)) {
                return (ConnectionTreeNode) node;
            }
        }
        return null;
    }
}
