/*
 * Popup-menu action that loads the variables of the selected process into the variables tab
 * through ProcesslistView.showProcessVariables; with no selection it does nothing.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowVariablesAction extends AbstractAction {

	
	ShowVariablesAction(ProcesslistView view) {
		this.view = view;
		putValue(NAME, "Show Process variables");
		putValue(SMALL_ICON, IconManager.getIcon("var_subs.png"));
		this.view = view;
	}

	private ProcesslistView view;
	public final void actionPerformed(ActionEvent e) {
		view.showProcessVariables();
	}	

}
