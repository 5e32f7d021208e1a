package de.velvonia.gui.tabledetails;

import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Base model of the table lists: one DBTable per row, columns named by the subclass.
 */
abstract class DBTableListModel extends AbstractTableModel {
	protected String[] columnNames = new String[0];
	protected List rows;

	DBTableListModel(List rows) {
		this.rows = rows;
	}

	@Override
	public int getRowCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	final DBTable getTable(int row) {
		return (DBTable) rows.get(row);
	}
}
