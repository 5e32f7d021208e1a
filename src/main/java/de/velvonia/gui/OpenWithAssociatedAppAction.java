/*
 * Opens the file selected in the FileTree with the program the operating system associates with
 * it. Folders and empty selections do nothing, and a system without desktop open support gets a
 * message instead of an error.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens the selected file of the FileTree with the program the desktop associates with it.
 */
final class OpenWithAssociatedAppAction extends AbstractAction {

	private FileTree tree = null;

	OpenWithAssociatedAppAction(FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Open with associated program");
		putValue(Action.SHORT_DESCRIPTION, "open the selected file with its associated program");
		putValue(Action.SMALL_ICON, IconManager.getIcon("tab_open.png"));
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		File file = tree.getSelectedFile();
		// Folders and missing files are ignored, so only a regular file that exists is handed to
		// the desktop.
		if (file == null || !file.isFile()) {
			return;
		}
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			MessageDisplay.showMessage("Open", "This system can't open files with their associated program.");
			return;
		}
		try {
			// Failures while opening, such as a file type with no associated program, are shown in
			// the error dialog.
			Desktop.getDesktop().open(file);
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

}
