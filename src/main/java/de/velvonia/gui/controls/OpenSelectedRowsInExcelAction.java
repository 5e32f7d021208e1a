/*
 * Menu action labelled for opening the selected rows in Excel, with the Excel export icon;
 * invoking it calls the owning panel's copyToClipboard with true, where the all-rows action passes
 * false.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenSelectedRowsInExcelAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.resultPanel.copyToClipboard(true);
	}

	OpenSelectedRowsInExcelAction(ResultTablePanel panel) {
		this.resultPanel = panel;
		putValue("Name", "Open selected rows in Excel...");
		putValue("SmallIcon", IconManager.getIcon("excel_exports.png"));
	}

	private ResultTablePanel resultPanel;
}
