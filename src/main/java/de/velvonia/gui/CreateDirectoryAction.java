/*
 * Asks for a name and creates a folder in the selected folder of the FileTree, or in the folder
 * that holds the selected file, then refreshes that part of the tree.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Creates a new folder inside the selected folder of the FileTree (or beside the selected file).
 */
final class CreateDirectoryAction extends AbstractAction {

	private FileTree tree = null;

	CreateDirectoryAction(FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "New folder...");
		putValue(Action.SHORT_DESCRIPTION, "create a new folder in the selected folder");
		putValue(Action.SMALL_ICON, IconManager.getIcon("folder_add.png"));
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		File parent = tree.getSelectedFile();
		if (parent == null) {
			return;
		}
		if (parent.isFile()) {
			parent = parent.getParentFile();
		}
		String name = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Name of the new folder");
		// Cancelling the dialog or entering only blanks does nothing; the name is trimmed before
		// use.
		if (name == null || name.trim().length() == 0) {
			return;
		}
		File folder = new File(parent, name.trim());
		// mkdir makes one level only and fails if the name exists. The user then gets a message.
		if (!folder.mkdir()) {
			MessageDisplay.showMessage("New folder", "Can't create " + folder.getAbsolutePath());
			return;
		}
		// A selected file refreshes its parent node, and a selected folder reloads its own path.
		if (tree.getSelectedFile().isFile()) {
			tree.refreshSelectedParent();
		} else {
			((FileTreeModel) tree.getModel()).reloadPath(tree.getSelectionPath());
		}
	}

}
