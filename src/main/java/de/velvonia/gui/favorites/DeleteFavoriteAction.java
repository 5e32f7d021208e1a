/*
 * Popup-menu action that deletes the selected favorites-tree entry, removing both its tree node
 * and the three properties stored under its key.
 */
package de.velvonia.gui.favorites;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

final class DeleteFavoriteAction extends AbstractAction {
	private final Icon icon;

	DeleteFavoriteAction(FavoritesPanel panel) {
		this.icon = IconManager.getIcon("delete.png");
		this.panel = panel;
		putValue("Name", "Delete");
		putValue("ShortDescription", "delete favorite");
		putValue("SmallIcon", this.icon);
	}

	private FavoritesPanel panel;

	@Override
	public final void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.panel.tree
				.getLastSelectedPathComponent();
		// The two fixed group nodes can't be deleted, and a null selection or any other
		// non-FavoriteNode does nothing.
		if ((node == this.panel.LAST_USED_NODE) || (node == this.panel.FAVORITES_NODE)) return;
		if ((node instanceof FavoriteNode)) {
			FavoriteNode fNode = (FavoriteNode) node;
			this.panel.treeModel.removeNodeFromParent(fNode);
			String index = fNode.getKey();
			this.panel.favorites.remove(index + ".treenode");
			this.panel.favorites.remove(index + ".treepath");
			// For key "3" this removes 3.treenode, 3.treepath and 3.icon.
			this.panel.favorites.remove(index + ".icon");
		}
	}
}
