/*
 * Tree node for one favorite or last-used entry, holding its properties key and the
 * connection-tree path string; update changes the name, icon and path but keeps the key.
 */
package de.velvonia.gui.favorites;

import de.velvonia.gui.IconTreeNode;
import de.velvonia.gui.icons.IconManager;

final class FavoriteNode extends IconTreeNode {
	private String key;

	final String getTreePath() {
		return this.connect;
	}

	private String connect;

	FavoriteNode(String name, String iconName, String connect, String key) {
		super(name, IconManager.getIcon(iconName));
		this.key = key;
		this.connect = connect;
	}

	final void update(String name, String iconName, String connect) {
		setIcon(IconManager.getIcon(iconName));
		setName(name);
		this.connect = connect;
	}

	public final String getKey() {
		return this.key;
	}
}
