package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ResultSelectionListener implements ListSelectionListener {
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Waits for the final event of a mouse drag or keyboard sweep.
		if (e.getValueIsAdjusting()) return;
		if (this.resultPanel.table.getSelectionModel().isSelectionEmpty()) {
			if (this.resultPanel.copyMenu != null) this.resultPanel.copyMenu.setEnabled(false);
		} else {
			if (this.resultPanel.copyMenu != null) this.resultPanel.copyMenu.setEnabled(true);
			// When the panel is shown, it receives the value at the first selected row and column; a
			// row selected by code has no selected column and shows nothing.
			if (MainController.getInstance().isPanelShown() && this.resultPanel.table.getSelectedColumn() != -1) {
				int column = this.resultPanel.table.getSelectedColumn();
				int row = this.resultPanel.table.getSelectedRow();
				Object tmp = this.resultPanel.table.getValueAt(row, column);
				MainController.getInstance().setEditorContent(tmp);
			}
		}
		// Runs on every final event, so the row header never shows a selection alongside the grid.
		this.resultPanel.rowHeaderTable.clearSelection();
	}

	ResultSelectionListener(ResultTablePanel panel) {
		this.resultPanel = panel;
	}

	private ResultTablePanel resultPanel;
}
