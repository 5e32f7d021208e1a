/*
 * Renderer for the browser tree that keeps the default text and colours and changes only the icon.
 * The model root gets the root icon. A ValueTreeNode without children gets the last-node icon, and
 * one with children gets the middle icon. Any other node keeps the default icon.
 */
package de.velvonia.gui.globals;

import de.velvonia.gui.icons.IconManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the tree in the browser.
 */
final class NodeRenderer extends DefaultTreeCellRenderer {

	/**
	 * {@inheritDoc}
	 *
	 * @see javax.swing.tree.DefaultTreeCellRenderer
	 * #getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	@Override
	public final Component getTreeCellRendererComponent(final JTree tree,
			final Object nodeObject, final boolean isSelected,
			final boolean isExpanded, final boolean isLeaf, final int row,
			final boolean hasFocus) {
		// The super call sets the label, colours and default icon first, so the setIcon calls
		// below replace only the icon.
		super.getTreeCellRendererComponent(tree, nodeObject, isSelected,
				isExpanded, isLeaf, row, hasFocus);
		// The root is checked first, so a ValueTreeNode used as root still gets the root icon.
		if (nodeObject == tree.getModel().getRoot()) {
			this.setIcon(IconManager.getIcon("node_root.png"));
		} else if (nodeObject instanceof ValueTreeNode) {
			final ValueTreeNode node = (ValueTreeNode) nodeObject;
			// This counts the actual children, not isLeaf, so a node still holding its loading
			// placeholder shows the middle icon.
			if (node.getChildCount() == 0) {
				this.setIcon(IconManager.getIcon("node_last.png"));
			} else {
				this.setIcon(IconManager.getIcon("node_middle.png"));
			}
		}

		return this;
	}
}
