/*
 * Read-only table model over a list of DBSourceItem objects with six fixed columns: icon, name,
 * type, size, date and description. Rows are read by model index from the list, and getItem lets
 * listeners map a row back to its item.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBSourceItem;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

final class SourceItemTableModel extends AbstractTableModel {

	private List items;
	private String[] columnNames = { "", "Name", "Type", "Size", "Date", "Description" };
	
	/**
	 * Lets the table pick a renderer per column. Index i here must match columnNames[i] and the
	 * matching case in getValueAt.
	 */
	private Class[] columnClasses = { Icon.class, String.class, Integer.class, Integer.class, java.sql.Date.class, String.class };
	
	SourceItemTableModel(List items) {
		this.items = items;
	}
	
	@Override
	public final int getRowCount() {
		return items.size();
	}
	
	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public final String getColumnName(int index) {
		return columnNames[index];
	}
	
	final DBSourceItem getItem(int row) {
		return (DBSourceItem) items.get(row);
	}
	
	@Override
	public final Class getColumnClass(int col) {
		return columnClasses[col];
	}
	
	@Override
	public final Object getValueAt(int row, int col) {
		DBSourceItem item = (DBSourceItem) items.get(row);
		switch (col) {
		case 0: {
			// The icon is chosen by numeric type code: 9, 3, 4, 7 and 10 each have their own icon,
			// and any other code falls back to the script icon. For example, type 2 gets
			// script_code.png.
			if (item.getType() == 9) {
				return IconManager.getIcon("folder.png");
			} else if (item.getType() == 3) {
				return IconManager.getIcon("visual_basic.png");
			} else if (item.getType() == 4) {
				return IconManager.getIcon("class.png");
			} else if (item.getType() == 7) {
				return IconManager.getIcon("global.png");
			} else if (item.getType() == 10) {
				return IconManager.getIcon("folder_page.png");
			} else {
				return IconManager.getIcon("script_code.png");
			}
		}
		case 1: {
			return item.getName();
		}
		case 2: {
			return item.getType();
		}
		case 3: {
			return item.getSize();
		}
		case 4: {
			return item.getLastModified();
		}
		case 5: {
			return item.getDescription();
		}
		// Reached only for an index outside 0 to 5, which yields the placeholder "?".
		default: {
			return "?";
		}
		}
	}
	
}
