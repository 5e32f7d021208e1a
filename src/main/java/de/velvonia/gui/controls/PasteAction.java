/*
 * Menu action labelled Paste, shown with the page_paste icon, that calls copyClipboardData on the
 * result table panel it was created for.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import workbench.gui.actions.WbAction;

final class PasteAction extends WbAction {

	private ResultTablePanel panel;

	public PasteAction(ResultTablePanel panel) {
		super();
		this.panel = panel;
		putValue(SMALL_ICON, IconManager.getIcon("page_paste.png"));
		setMenuText("Paste");
	}

	public final void executeAction(ActionEvent e) {
		panel.copyClipboardData();
	}
}
