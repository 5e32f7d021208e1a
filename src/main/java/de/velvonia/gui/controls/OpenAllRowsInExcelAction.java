/*
 * Menu action labelled for opening every row in Excel, with the Excel export icon; invoking it
 * calls the owning panel's copyToClipboard with false, the flag the selected-rows action sets to
 * true.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenAllRowsInExcelAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.resultPanel.copyToClipboard(false);
	}

	OpenAllRowsInExcelAction(ResultTablePanel panel) {
		this.resultPanel = panel;
		putValue("Name", "Open all rows in Excel...");
		putValue("SmallIcon", IconManager.getIcon("excel_exports.png"));
	}

	private ResultTablePanel resultPanel;
}
