/*
 * Calls show on the main controller's status bar each time it fires and does nothing else; the
 * event itself is ignored.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * {@link Action} to open the internal notepad
 */
public final class NotepadAction extends AbstractAction {

	/**
	 * constructor with default values
	 */
	public NotepadAction() {
		putValue(Action.NAME, "Notepad");
		putValue(Action.SHORT_DESCRIPTION, "Open a internal notepad");
		putValue(Action.SMALL_ICON, IconManager.getIcon("text_document.png"));
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainController.getInstance().getStatusBar().show();
	}

}
