package de.velvonia.gui.globals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

final class BrowserTreeTableModel extends DefaultTreeTableModel {
	/** whether child-added events are fired on insert */
	private boolean firingEnabled;

	/**
	 * Creates a default tree model with just a root node.
	 */
	public BrowserTreeTableModel(final TreeTableNode rootNode) {
		super(rootNode);
		// Header names in column order: index 0 is the tree column.
		final List<Object> list = new ArrayList<>();
		list.add("Node Structure");
		list.add("Node");
		list.add("Value");
		this.setColumnIdentifiers(list);
	}

	/**
	 * Invoked this to after this nodes at path have changed; usually this
	 * node's children, or the nodes in that subtree have changed in some
	 * way such that the nodes should be completely re-valued.
	 */
	public final void fireStructureChanged(final TreeTableNode node) {
		// Listeners rebuild the whole subtree under node, using the path from the root to it.
		this.modelSupport.fireTreeStructureChanged(new TreePath(this
				.getPathToRoot(node)));
	}

	public final void insertNodeInto(final MutableTreeTableNode newChild,
			final MutableTreeTableNode myParent, final int index) {
		myParent.insert(newChild, index);
		// firingEnabled starts false and only this class can set it. Until then callers must
		// refresh the view, e.g. with fireStructureChanged.
		if (this.firingEnabled) {
			this.modelSupport.fireChildAdded(
					new TreePath(this.getPathToRoot(myParent)),
					index, newChild);
		}
	}

	private void setFiringEnabled(final boolean enable) {
		this.firingEnabled = enable;
	}
}
