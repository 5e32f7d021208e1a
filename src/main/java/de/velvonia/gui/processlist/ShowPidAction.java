/*
 * Popup-menu action that passes the selected pid, or null when no row is selected, to the
 * management view named "Locktable" through MainController.selectManagementData.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowPidAction extends AbstractAction {

	
	ShowPidAction(ProcesslistView view) {
		this.view = view;
		putValue(NAME, "Show PID in Locktable");
		putValue(SMALL_ICON, IconManager.getIcon("lock.png"));
		this.view = view;
	}

	private ProcesslistView view;
	public final void actionPerformed(ActionEvent e) {
		MainController.selectManagementData("Locktable", view.selectedPid() );
	}	

}
