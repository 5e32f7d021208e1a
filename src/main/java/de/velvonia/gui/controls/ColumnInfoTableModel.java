/*
 * Presents the columns of a ResultInfo as a read-only table, with one row per result column and
 * five fixed columns for name, DBMS type, Java class name, nullability and comment.
 */
package de.velvonia.gui.controls;

import javax.swing.table.AbstractTableModel;

import workbench.db.ColumnIdentifier;
import workbench.storage.ResultInfo;

final class ColumnInfoTableModel extends AbstractTableModel {

	@Override
	public final int getRowCount() {
		return this.resultInfo.getColumnCount();
	}

	@Override
	public final int getColumnCount() {
		return 5;
	}

	@Override
	public final String getColumnName(int columnIndex) {
		if (columnIndex == 0) return "Column Name";
		if (columnIndex == 1) return "Dbms Type";
		if (columnIndex == 2) return "Class Name";
		if (columnIndex == 3) return "Nullable";
		if (columnIndex == 4) return "Comment";
		// An index outside 0 to 4 gets "?" instead of an exception, and getValueAt does the same.
		return "?";
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		ColumnIdentifier column = this.resultInfo.getColumn(rowIndex);
		if (columnIndex == 0) return column.getColumnName();
		if (columnIndex == 1) return column.getDbmsType();
		if (columnIndex == 2) return column.getColumnClassName();
		if (columnIndex == 3) return column.isNullable();
		if (columnIndex == 4) return column.getComment();
		return "?";
	}

	/**
	 * Read on every call, so the table reflects the ResultInfo as it stands when painted; it must
	 * not be null, or getRowCount fails.
	 */
	private ResultInfo resultInfo;

	ColumnInfoTableModel(ResultInfo resultInfo) {
		this.resultInfo = resultInfo;
	}
}
