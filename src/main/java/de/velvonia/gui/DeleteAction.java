/*
 * Deletes the selected file, or a folder with everything under it, from the FileTree once the user
 * confirms, then refreshes the parent of the selection.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Deletes the selected file or folder (with its content) of the FileTree after a confirmation.
 */
final class DeleteAction extends AbstractAction {

	private FileTree tree = null;

	DeleteAction(FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Delete...");
		putValue(Action.SHORT_DESCRIPTION, "delete the selected file or folder");
		putValue(Action.SMALL_ICON, IconManager.getIcon("delete.png"));
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		File file = tree.getSelectedFile();
		if (file == null) {
			return;
		}
		int answer = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(),
				"Do you really want to delete " + file.getAbsolutePath() + " ?", "Delete?", JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the dialog, cancels.
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			if (file.isDirectory()) {
				// A folder is walked with a FileDeleter visitor, since Files.delete alone fails on
				// a folder that still has entries.
				Files.walkFileTree(file.toPath(), new FileDeleter(MainController.getInstance()));
			} else {
				Files.delete(file.toPath());
			}
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
		// Runs even after an error, since part of a folder may already be gone.
		tree.refreshSelectedParent();
	}

}
