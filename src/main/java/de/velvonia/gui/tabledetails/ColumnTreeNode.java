/*
 * Tree node for one table column: its label is the column's short info string, set once at
 * construction, and its icon is a key image for primary-key columns and a column image otherwise.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTableColumn;

import javax.swing.Icon;

public final class ColumnTreeNode extends IxDBTreeNode {
	private DBTableColumn column;

	ColumnTreeNode(DBTableColumn column) {
		this.column = column;
		setName(this.column.getShortColumnInfoString());
	}

	@Override
	public final Icon getIcon() {
		if (this.column.isPrimaryKeyColumn()) {
			return IconManager.getIcon("key.png");
		}
		return IconManager.getIcon("table_column.png");
	}
}
