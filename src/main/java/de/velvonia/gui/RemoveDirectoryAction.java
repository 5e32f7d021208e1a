/*
 * Swing action that removes the top-level script folder holding the current selection from the
 * FileTree. It then saves the folders still under the root to the preferences as one string.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

final class RemoveDirectoryAction extends AbstractAction {
	
	private FileTree tree=null;

	RemoveDirectoryAction(FileTree tree) {
		this.tree=tree;
		  putValue(Action.NAME,             "Remove directory...");
		  putValue(Action.SHORT_DESCRIPTION,"remove a directory from script navigator");
		  putValue(Action.SMALL_ICON, IconManager.getIcon("folder_delete.png"));
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The script folder is the selection's path component 1; the others stay recorded.
		if (tree.getSelectionPath() == null || tree.getSelectionPath().getPathCount() < 2) {
			return;
		}
		DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)tree.getModel().getRoot();
		// Component 1 is the root's child on the selected path. Selecting a file anywhere inside a
		// folder therefore removes that whole top-level folder: root, scripts, sub, a.sql removes
		// scripts.
		DefaultMutableTreeNode fileNode=(DefaultMutableTreeNode)tree.getSelectionPath().getPathComponent(1);
		((DefaultTreeModel)tree.getModel()).removeNodeFromParent(fileNode);
		// The list is rebuilt from the remaining root children, each cast to FileNode, and joined
		// with |. Remaining folders /a and /b give /a|/b.
		StringBuilder folders = new StringBuilder();
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			folders.append(i > 0 ? "|" : "").append(((FileNode) rootNode.getChildAt(i)).file.getPath());
		}
		// The key is spelled SCRIPTSFODLERS, and anything reading the list back must use that same
		// spelling.
		MainController.preferences.put("SCRIPTSFODLERS", folders.toString());
	}
	
}
