package de.velvonia.gui.tabledetails;

import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.Icon;

/**
 * Table model for linked tables. The three source columns are parsed from each table's SQL text.
 */
final class LinkedTablesModel
		extends DBTableListModel {

	LinkedTablesModel(List list) {
		super(list);
		this.columnNames = new String[]{"", "Schema", "Name", "Source Tablename", "Source URL", "Source Driver"};
	}

	@Override
	public final Class getColumnClass(int col) {
		return (col == 0) ? javax.swing.Icon.class : java.lang.String.class;

	}

	@Override
	public final Object getValueAt(int row, int col) {
		DBTable t = (DBTable) this.rows.get(row);
		String[] sqlString = null;

		// The text from the first to the last single quote is split on commas. For example,
		// 'drv', 'url', 'x', 'y', 'T' gives T, url and drv for columns 3, 4 and 5 once the quotes
		// and blanks are stripped.
		if (t.getSql() != null && !t.getSql().isEmpty()) {
			int begin = t.getSql().indexOf("'");
			int end = t.getSql().lastIndexOf("'") + 1; //because of [begin,...end[ !!!
			String rest = t.getSql().substring(begin, end);
			sqlString = rest.split(",");
		}
		switch (col) {
			case 0:
				return TableNode.iconFor(t);
			case 1:
				return t.getSchema();
			case 2:
				return t.getName();
			case 3:
				return (sqlString == null) ? "" : sqlString[4].replace("'", "").trim();
			case 4:
				return (sqlString == null) ? "" : sqlString[1].replace("'", "").trim();
			case 5:
				return (sqlString == null) ? "" : sqlString[0].replace("'", "").trim();
		}
		return "?";

	}
}
