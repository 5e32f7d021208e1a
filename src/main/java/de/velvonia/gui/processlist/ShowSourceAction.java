/*
 * Popup-menu action that shows the selected process's routine source or last SQL by delegating to
 * ProcesslistView.showSource, which does the lookup and handles errors.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowSourceAction extends AbstractAction {

	
	ShowSourceAction(ProcesslistView view) {
		this.view = view;
		putValue(NAME, "Show Routine-Sourcecode or last SQL");
		putValue(SMALL_ICON, IconManager.getIcon("script.png"));
	}

	private ProcesslistView view;
	public final void actionPerformed(ActionEvent e) {
		view.showSource();
	}

}
