/*
 * Table model that shows a list of DBTableColumn objects as rows, with one column per attribute,
 * plus a matching column model built by createColumnModel. Everything is keyed by column index:
 * getValueAt picks a field per index, getColumnClass tells the table how to render it, and
 * createColumnModel sets widths and special renderers for the same indices. All three must stay in
 * step with columnNames.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.table.TableColumnExt;

import workbench.util.SqlUtil;

final class ColumnTableModel extends AbstractTableModel {

	/**
	 * Raw list of DBTableColumn. It may be null, which counts as zero rows.
	 */
	private List rows;

    /**
     * The order fixes the column indices 0 to 13 that every switch below relies on.
     */
    private static String[] columnNames = { "", "PK", "FK", "Pos", "Name",
			"Datatype", "Nullable", "Autoincrement", "Default", "JDBCType",
			"Remarks", "Hidden", "DB Type", "Selectivity" };

    ColumnTableModel(List data) {
		this.rows = data;
	}

    static TableColumnModel createColumnModel() {
		TableColumnModel cm = new DefaultTableColumnModel();
		TableColumnExt column;
		for (int i = 0; i < columnNames.length; i++) {
			column = new TableColumnExt(i);
			column.setTitle(columnNames[i]);
			column.setToolTipText(columnNames[i]);
			cm.addColumn(column);
		}
		// Widths are set by index: 30 for the three icon columns and Pos, 90 for Name, Datatype,
		// Default and JDBCType, 50 for the three flag columns, and 300 for Remarks. Columns 12 and
		// 13 keep their defaults.
		cm.getColumn(0).setPreferredWidth(30);
		cm.getColumn(1).setPreferredWidth(30);
		cm.getColumn(2).setPreferredWidth(30);
		cm.getColumn(3).setPreferredWidth(30);
		cm.getColumn(4).setWidth(90);
		cm.getColumn(4).setPreferredWidth(90);
		cm.getColumn(5).setWidth(90);
		cm.getColumn(5).setPreferredWidth(90);
		cm.getColumn(6).setPreferredWidth(50);
		cm.getColumn(7).setPreferredWidth(50);
		cm.getColumn(11).setPreferredWidth(50);
		cm.getColumn(8).setWidth(90);
		cm.getColumn(8).setPreferredWidth(90);
		cm.getColumn(9).setWidth(90);
		cm.getColumn(9).setPreferredWidth(90);
		cm.getColumn(10).setWidth(300);
		cm.getColumn(10).setPreferredWidth(300);

		// Column 2 (FK) gets the renderer that turns the DBTableColumn value into a key icon and a
		// tooltip.
		cm.getColumn(2).setCellRenderer(new ColumnCellRenderer());
		// LabelProvider(4) right-aligns Selectivity, since 4 is SwingConstants.RIGHT.
		cm.getColumn(13)
				.setCellRenderer(new DefaultTableRenderer(new LabelProvider(4)));

		return cm;
	}

    public final Class getColumnClass(int column) {
		// Icon columns let JTable draw icons, Boolean columns show as check boxes, and Pos is
		// treated as a number. Column 2 is declared Icon although it yields a DBTableColumn, which
		// its own renderer handles.
		switch (column) {
		case 0:
		case 1:
		case 2:
			return Icon.class;
		case 6:
		case 7:
		case 11:
			return Boolean.class;
		case 3:
			return Integer.class;
		default:
			return String.class;
		}
	}

    public final int getRowCount() {
		if (rows == null) {
			return 0;
		}
		return rows.size();
	}

    public final int getColumnCount() {
		return columnNames.length;
	}

    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
	}

    public final Object getValueAt(int rowIndex, int columnIndex) {
        // The cast assumes every list element is a DBTableColumn.
        DBTableColumn row = (DBTableColumn) rows.get(rowIndex);
        switch (columnIndex) {
		case 0:
			return IconManager.getIcon("table_column.png");
		case 1:
			if (row.isPrimaryKeyColumn()) {
				return IconManager.getIcon("key.png");
			}
			return IconManager.getIcon("empty.gif");
		case 2:
			// The whole column object is returned so ColumnCellRenderer can read its foreign-key
			// data.
			return row;
		case 3:
			return row.getOrdinalPosition();
		case 4:
			return row.getName();
		case 5:
			return row.getDataTypeDefinitionString();
		case 6:
			return row.isNullable();
		case 7:
			return row.isAutoIncrement();
		case 8:
			return row.getDefaultValue();
		case 9:
			// Converts the numeric JDBC type code into its name.
			return SqlUtil.getTypeName(row.getDataType());
		case 10:
			return row.getDescription();
		case 11:
			return row.isHidden();
		case 12:
			return row.getCacheType();
		case 13:
			return row.getSelectivity();
		}
		// Only reached for an index outside 0 to 13.
		return "?";
	}

    public final DBTableColumn getColumnAt(int rowIndex) {
        return (DBTableColumn) rows.get(rowIndex);
	}
}
