/*
 * Shows a tree with two fixed groups, the last used object and the saved favorites, backed by a
 * FavoriteProperties map that stores each entry as three keys: "<index>.treenode",
 * "<index>.treepath" and "<index>.icon". Index 0 holds the last-used entry, and addFavorite
 * numbers favorites from 1. loadFavoritesAsync reads the file on a SwingWorker, after which
 * restoreFavorites installs the map and builds the nodes. Until that finishes the map is null, so
 * updateLastUsed, getLastPath, addFavorite and saveFavorites must run after loading. A
 * double-click on an entry asks the main connection tree to select the stored path.
 */
package de.velvonia.gui.favorites;

import de.velvonia.gui.IconTreeCellRenderer;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class FavoritesPanel {
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * Package-visible so DeleteFavoriteAction can read the selection; treeModel and favorites are
	 * shared with it in the same way.
	 */
	JXTree tree = new JXTree();

	final DefaultMutableTreeNode LAST_USED_NODE = new DefaultMutableTreeNode("Last used object");
	final DefaultMutableTreeNode FAVORITES_NODE = new DefaultMutableTreeNode("Favorites");
	DefaultTreeModel treeModel;
	FavoriteProperties favorites;
	/**
	 * Lives in SqlDlUtils.configDir and is written by saveFavorites in java.util.Properties text
	 * format.
	 */
	private static final File FAVORITES_FILE = new File(SqlDlUtils.configDir, "favorites.dat");

	public FavoritesPanel() {
		tree.setRootVisible(false);
		tree.setCellRenderer(new IconTreeCellRenderer());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		// With asksAllowsChildren set to true, leaf status follows allowsChildren, so the empty
		// groups still display as folders.
		treeModel = new DefaultTreeModel(root, true);
		treeModel.insertNodeInto(LAST_USED_NODE, root, 0);
		treeModel.insertNodeInto(FAVORITES_NODE, root, 1);
		tree.setModel(treeModel);
		tree.setMinimumSize(new Dimension(140, 200));
		scrollPane.setViewportView(tree);
		tree.addMouseListener(new FavoritesMouseListener(this));
	}

	private JPopupMenu popupMenu;

	private void showPopupMenu(MouseEvent me) {
		if (!me.isPopupTrigger()) return;
		int row = tree.getRowForLocation(me.getX(), me.getY());
		// Right-clicking a row that isn't already selected selects it first, so the delete action
		// acts on the clicked entry.
		if (tree.getMinSelectionRow() != row) tree.setSelectionRow(row);
		// The menu is built once on first use and then reused.
		if (this.popupMenu == null) {
			this.popupMenu = new JPopupMenu();
			this.popupMenu.add(new DeleteFavoriteAction(this));
		}
		if (this.popupMenu == null) return;
		this.popupMenu.show(tree, me.getX(), me.getY());
		me.consume();
	}

	final void handleMouse(MouseEvent me) {
		if (me.isPopupTrigger()) showPopupMenu(me);
		else if ((me.getClickCount() == 2) && (tree.getRowForLocation(me.getX(), me.getY()) != -1)) {
			TreePath tp = tree.getPathForLocation(me.getX(), me.getY());
			// Group nodes have no stored path, so double-clicking them does nothing.
			if (!(tp.getLastPathComponent() instanceof FavoriteNode)) return;
			FavoriteNode node = (FavoriteNode) tp.getLastPathComponent();
			MainController.getInstance().connectionTree.selectPathByName(node.getTreePath().toString());
		}
	}

	public final Component getComponent() {
		return this.scrollPane;
	}

	public final void updateLastUsed(IxDBTreeNode node, TreePath treePath) {
		if (treePath != null) {
			String iconFileName = iconFileName(node.getIcon().toString());
			// When no file name can be derived, the entry is not recorded, and any earlier
			// last-used entry is removed from both the tree and the map instead.
			if (iconFileName == null) {
				if (this.LAST_USED_NODE.getChildCount() > 0) {
					this.favorites.remove("0.treenode");
					this.favorites.remove("0.treepath");
					this.favorites.remove("0.icon");
					this.treeModel.removeNodeFromParent(this.LAST_USED_NODE.getFirstLeaf());
					this.treeModel.nodeStructureChanged(this.LAST_USED_NODE);
				}
				return;
			}
			this.favorites.put("0.treenode", node.toString());
			this.favorites.put("0.treepath", treePath.toString());
			this.favorites.put("0.icon", iconFileName);
			// The last-used group keeps a single node: it is created on first use and afterwards
			// updated in place, keeping key 0.
			if (this.treeModel.getChildCount(this.LAST_USED_NODE) == 0) {
				FavoriteNode newNode = new FavoriteNode(node.getName(), iconFileName, treePath.toString(), "0");
				this.treeModel.insertNodeInto(newNode, this.LAST_USED_NODE, 0);
				TreePath tp = new TreePath(newNode.getPath());
				this.tree.expandPath(tp);
			} else {
				FavoriteNode newNode = (FavoriteNode) this.treeModel.getChild(this.LAST_USED_NODE, 0);
				newNode.update(node.getName(), iconFileName, treePath.toString());
				this.treeModel.nodeStructureChanged(this.LAST_USED_NODE);
			}
		}
	}

	public final String getLastPath() {
		// Null when no last-used entry has been recorded.
		return (String) this.favorites.get("0.treepath");
	}

	public final void addFavorite(IxDBTreeNode node, TreePath treePath) {
		IxDBTreeNode node_clone = (IxDBTreeNode) node.clone();
		String iconFileName = iconFileName(node_clone.getIcon().toString());
		int indexTemp = (this.favorites.getProperty("0.treenode") != null) ? 1 : 0;
		// There are three keys per entry: with a last-used entry and favorites 1 and 2 the map has
		// 9 keys, so 9/3 - 1 + 1 = 3; after deleting favorite 1 it has 6 keys and yields 2, still
		// in use, which the loop below bumps to 3.
		int nextIndex = (this.favorites.size() / 3) - indexTemp + 1;
		// skip indices still in use after earlier deletions
		while (this.favorites.getProperty(nextIndex + ".treenode") != null) nextIndex++;
		String index = String.valueOf(nextIndex);
		this.favorites.put(index + ".treenode", node_clone.toString());
		this.favorites.put(index + ".treepath", treePath.toString());
		this.favorites.put(index + ".icon", iconFileName);
		FavoriteNode newFavoriteNode = new FavoriteNode(node_clone.getName(), iconFileName, treePath.toString(), index);
		this.treeModel.insertNodeInto(newFavoriteNode, this.FAVORITES_NODE,
				this.FAVORITES_NODE.getChildCount());
		TreePath tp = new TreePath(newFavoriteNode.getPath());
		this.tree.expandPath(tp);
	}

	private static String iconFileName(String iconToString) {
		String iconFileName = null;
		// Only icon URLs of a folder or a jar yield a name, e.g. "file:/app/icons/table.png" or
		// "jar:file:/app/sqldl.jar!/icons/table.png" give "table.png"; anything else returns null.
		if (iconToString.startsWith("file") || iconToString.startsWith("jar:file"))
			iconFileName = iconToString.substring(iconToString.lastIndexOf('/') + 1);
		return iconFileName;
	}

	public final void loadFavoritesAsync() {
		FavoritesLoader loader = new FavoritesLoader(this, FAVORITES_FILE);
		loader.execute();
	}

	public final void saveFavorites() {
		try {
			// An IOException is only printed, and the caller gets no sign of the failure.
			this.favorites.store(new FileOutputStream(FAVORITES_FILE), "");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void restoreFavorites(FavoriteProperties props) {
		this.favorites = props;
		List list = new ArrayList(this.favorites.keySet());
		// Keys sort as strings, so favorite 10 is added before favorite 2; each index is handled
		// once, at its .treenode key.
		Collections.sort(list);
		for (int i = 0; i < list.size(); i++) {
			String key = (String) list.get(i);
			if (key.endsWith(".treenode")) {
				String index = key.substring(0, key.indexOf('.'));
				String name = this.favorites.getProperty(index + ".treenode");
				String connect = this.favorites.getProperty(index + ".treepath");
				String iconFileName = this.favorites.getProperty(index + ".icon");
				FavoriteNode newNode = new FavoriteNode(name, iconFileName, connect, index);
				// Keys beginning with 0, as the last-used index does, go under the last-used
				// group; all others go under favorites.
				if (key.startsWith("0"))
					this.treeModel.insertNodeInto(newNode, this.LAST_USED_NODE, this.LAST_USED_NODE.getChildCount());
				else
					this.treeModel.insertNodeInto(newNode, this.FAVORITES_NODE,
							this.FAVORITES_NODE.getChildCount());
			}
		}
		// Both groups are expanded after loading so their entries are visible.
		TreePath tp0 = new TreePath(this.LAST_USED_NODE.getPath());
		this.tree.expandPath(tp0);
		TreePath tp1 = new TreePath(this.FAVORITES_NODE.getPath());
		this.tree.expandPath(tp1);
	}

	/**
	 * Reads the favorites file off the event thread (an absent file gives no entries) and restores
	 * the entries on the event thread.
	 */
	private static final class FavoritesLoader extends SwingWorker<FavoriteProperties, Object> {
		private final FavoritesPanel panel;
		private final File file;

		FavoritesLoader(FavoritesPanel panel, File file) {
			this.panel = panel;
			this.file = file;
		}

		@Override
		protected FavoriteProperties doInBackground() throws IOException {
			FavoriteProperties props = new FavoriteProperties();
			if (file.exists()) {
				try (FileInputStream in = new FileInputStream(file)) {
					props.load(in);
				}
			}
			return props;
		}

		@Override
		protected void done() {
			// get() rethrows a read failure from doInBackground as an ExecutionException.
			try {
				panel.restoreFavorites(get());
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
				// Falling back to empty properties leaves favorites non-null, so later calls work
				// and addFavorite starts at index 1.
				panel.restoreFavorites(new FavoriteProperties());
			}
		}
	}

}
