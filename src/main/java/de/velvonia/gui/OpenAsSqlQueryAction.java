package de.velvonia.gui;

import de.velvonia.gui.actions.NewQueryWithDialogAction;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.QueryPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens the selected script of the FileTree in a new query tab (the connection is chosen in the
 * new-query dialog); saving the tab writes back to the file.
 */
final class OpenAsSqlQueryAction extends AbstractAction {

	private FileTree tree = null;

	OpenAsSqlQueryAction(FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Open as SQL query");
		putValue(Action.SHORT_DESCRIPTION, "open the selected script in a new query tab");
		putValue(Action.SMALL_ICON, IconManager.getIcon("script.png"));
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		File file = tree.getSelectedFile();
		if (file == null || !file.isFile()) {
			return;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()));
			MainFrame frame = (MainFrame) MainController.getInstance().getFrame();
			Component before = frame.getSelectedComponent();
			new NewQueryWithDialogAction().actionPerformed(null);
			Component after = frame.getSelectedComponent();
			// nothing is opened when the new-query dialog was cancelled
			if (after instanceof QueryPanel && after != before) {
				QueryPanel panel = (QueryPanel) after;
				panel.setEditorText(text);
				panel.editor.getDocument().putProperty("file", file);
			}
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

}
