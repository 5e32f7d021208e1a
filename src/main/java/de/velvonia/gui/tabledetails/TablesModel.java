/*
 * Table model that shows each DBTable in the list as a row: a fixed table icon, schema, name, row
 * count and remarks.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.Icon;

final class TablesModel
		extends DBTableListModel {

	TablesModel(final List list) {
		super(list);
		this.columnNames = new String[]{"", "Schema", "Name", "Rowcount", "Remarks"};
	}

	@Override
	public final Class getColumnClass(final int col) {
		if (col == 0) {
			return javax.swing.Icon.class;
		} else if (col == 3) {
			// Reporting Integer lets the JTable pick a number renderer for the row-count column
			// rather than a string one.
			return Integer.class;
		} else {
			return java.lang.String.class;
		}
	}

	@Override
	public final Object getValueAt(final int row, final int col) {
		DBTable t = (DBTable) this.rows.get(row);

		switch (col) {
			case 0:
				return IconManager.getIcon("table.png");
			case 1:
				return t.getSchema();
			case 2:
				return t.getName();
			case 3:
				return t.getRowcount();
			case 4:
				return t.getRemarks();
		}

		// Column indexes outside 0 to 4 yield "?".
		return "?";
	}
}
