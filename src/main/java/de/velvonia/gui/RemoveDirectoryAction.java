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
		DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)tree.getModel().getRoot();
		// Always takes the root's first child. If the root has no children, getFirstChild throws
		// NoSuchElementException.
		DefaultMutableTreeNode fileNode=(DefaultMutableTreeNode)rootNode.getFirstChild();
		((DefaultTreeModel)tree.getModel()).removeNodeFromParent(fileNode);
		MainController.getInstance();
		// The stored SCRIPTSFODLERS value becomes an empty string, so no folder stays recorded
		// after this action.
		MainController.preferences.put("SCRIPTSFODLERS", "");
	}
	
}
