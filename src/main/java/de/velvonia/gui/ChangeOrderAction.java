/*
 * Swing action for a FileTree that switches its FileTreeModel between sort orders 0 and 1, then
 * reloads the tree from the root.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

final class ChangeOrderAction extends AbstractAction {
	
	private FileTree tree=null;

	ChangeOrderAction(FileTree tree) {
		this.tree=tree;
		  putValue(Action.NAME,             "Change ordering");
		  putValue(Action.SHORT_DESCRIPTION,"Change ordering by directories or files");
		  putValue(Action.SMALL_ICON, IconManager.getIcon("folder_sort.png"));
	}

	/**
	 * Order 0 becomes 1, and any other value becomes 0. The root path is reloaded rather than the
	 * selection, so every level of the tree picks up the new order.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// toggle between the two sort orders 0 and 1
		((FileTreeModel)tree.getModel()).setSortOrder((((FileTreeModel)tree.getModel()).getSortOrder()==0)
																? 1
																: 0);
		((FileTreeModel)tree.getModel()).reloadPath(new TreePath(tree.getModel().getRoot()));
	}
	
}
