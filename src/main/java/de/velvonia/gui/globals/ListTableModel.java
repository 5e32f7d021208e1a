/*
 * Table model over the given rows and headers whose two columns both report String and whose cells
 * are all read-only.
 */
package de.velvonia.gui.globals;

import javax.swing.table.DefaultTableModel;

final class ListTableModel extends DefaultTableModel {
    private Class[] columnClasses = new Class[]{String.class, String.class};
    private boolean[] cellEditable = new boolean[]{false, false};


    ListTableModel(final NodeValuePanel panel, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);

    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // Only columns 0 and 1 exist; a higher index overruns the two-entry array and throws.
        return this.columnClasses[columnIndex];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return this.cellEditable[columnIndex];
    }
}
