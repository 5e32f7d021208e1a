/*
 * Single-column model for row numbers: row r shows r + 1, and the row count is whatever
 * setRowCount last received.
 */
package de.velvonia.gui.controls;

import javax.swing.table.AbstractTableModel;

final class RowCountTableModel extends AbstractTableModel {
	private int rowCount;

	RowCountTableModel(int rowCount) {
		this.rowCount = 0;
	}

	public final void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		// Fires a full data change so that the table re-reads the count and repaints every number.
		fireTableDataChanged();
	}

	@Override
	public final int getRowCount() {
		return this.rowCount;
	}

	@Override
	public final int getColumnCount() {
		return 1;
	}

	@Override
	public final Object getValueAt(int row, int column) {
		return Integer.valueOf(row + 1);
	}

	@Override
	public final String getColumnName(int column) {
		return " # ";
	}

	@Override
	public final Class getColumnClass(int column) {
		// Reported as String so the table picks its String renderer for the Integer values.
		return String.class;
	}
}
