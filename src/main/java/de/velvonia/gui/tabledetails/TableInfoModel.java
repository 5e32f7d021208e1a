/*
 * Table model of the table list with twelve columns, read directly from each DBTable of the
 * inherited rows. The column classes let a JTable show column 0 as an icon, two boolean columns as
 * check boxes, and sort the count and size columns as numbers.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.Icon;

final class TableInfoModel extends DBTableListModel {

    TableInfoModel(List tables) {
        super(tables);
        // Set after super so that these names replace whatever the base class assigned.
        this.columnNames = new String[]{"", "Schema", "Name", "Type", "Rows", "Extentsize", "External (linked)",
                "Read Only", "Classname", "Remarks", "Table Size", "Idx Size"};
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Icon.class;
        }

        // Boolean makes a JTable draw these columns as check boxes.
        switch (columnIndex) {
            case 6:
                return Boolean.class;
            case 7:
                return Boolean.class;
        }

        switch (columnIndex) {
            // Long lets the rows, extent size, table size and index size columns sort numerically
            // instead of as text.
            case 4:
            case 5:
            case 10:
            case 11:
                return Long.class;
        }
        return String.class;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        DBTable table = (DBTable) this.rows.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // External and linked tables both get the mapped-table icon.
                if (table.isExternal() || table.isTableLink()) {
                    return IconManager.getIcon("mapped_table.png");
                }
                return IconManager.getIcon("table.png");
            case 1:
                return table.getSchema();
            case 2:
                return table.getName();

            case 3:
                return table.getTypeName();
            case 4:
                return table.getRowcount();
            case 5:
                return table.getExtentsize();
            case 6:
                return table.isExternal();
            case 7:
                return table.isReadOnly();
            case 8:
                return table.getClassname();
            case 9:
                return table.getRemarks();
            case 10:
                return table.getTblSize();
            case 11:
                return table.getIdxSize();
            // Any index past 11 shows "?".
            default:
                return "?";
        }
    }
}
