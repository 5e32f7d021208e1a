/*
 * Popup-menu action, shown with a delete icon loaded once for the class, that terminates the
 * selected process through ProcesslistView.terminateSelected, which then reloads the list.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class TerminateAction extends AbstractAction {

	private static final Icon deleteIcon = IconManager
			.getIcon("delete.png");

	TerminateAction(ProcesslistView view) {
		this.view = view;
		putValue(NAME, "Terminate Process");
		putValue(SMALL_ICON, deleteIcon);
	}

	private ProcesslistView view;
	public final void actionPerformed(ActionEvent e) {
		view.terminateSelected();
	}
}
