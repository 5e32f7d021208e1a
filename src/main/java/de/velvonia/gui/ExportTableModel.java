/*
 * Swing table model over a list of TableEntry rows, with three columns: an editable checkbox, the
 * object name and the type. Ticking the checkbox writes straight into the entry's selected flag,
 * and the bulk select methods refresh the whole table.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.TableEntry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

final class ExportTableModel extends AbstractTableModel {

    /**
     * The row index equals the list index, and rows are only ever appended, so earlier indexes
     * stay stable.
     */
    private List<TableEntry> entries = new ArrayList<>();

    @Override
    public final Class<?> getColumnClass(int column) {
	if (column == 0) {
	    return Boolean.class;
	}

	return String.class;
    }

    @Override
    public final int getRowCount() {
	return this.entries.size();
    }

    @Override
    public final int getColumnCount() {
	return 3;
    }

    @Override
    public final String getColumnName(int column) {
	if (column == 0) {
	    return "Export";
	}

	if (column == 1) {
	    return "Objectname";
	}
	if (column == 2) {
	    return "Type";
	}

	// A column index outside 0..2 throws IllegalStateException.
	throw new IllegalStateException();
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
	if (columnIndex == 0) {
	    return true;
	}

	return false;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
	TableEntry tableEntry = this.entries.get(rowIndex);

	if (columnIndex == 0) {
	    return tableEntry.isSelected();
	}

	if (columnIndex == 1) {
	    return tableEntry.getName();
	}

	if (columnIndex == 2) {
	    return tableEntry.getType();
	}

	return "?";
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
	if (columnIndex == 0) {
	    // The value goes through toString and Boolean.valueOf, so Boolean.TRUE or "TRUE" selects
	    // the row and any other text deselects it; a null value would throw.
	    getEntry(rowIndex).setSelected(
		    Boolean.valueOf(value.toString()).booleanValue());
	}
    }

    public final void addEntry(TableEntry entry) {
	this.entries.add(entry);
	int rowNumber = this.entries.size() - 1;
	// Only the newly appended row is announced, e.g. after the third add, row 2 is reported as
	// inserted.
	fireTableRowsInserted(rowNumber, rowNumber);
    }

    final TableEntry getEntry(int rowIndex) {
	return this.entries.get(rowIndex);
    }

    final void selectAll() {
	for (TableEntry tableEntry : this.entries) {
	    tableEntry.setSelected(Boolean.TRUE);
	}

	// A full data-change event is fired because every row's checkbox may have changed.
	fireTableDataChanged();
    }

    final void deselectAll() {
	for (TableEntry tableEntry : this.entries) {
	    tableEntry.setSelected(Boolean.FALSE);
	}

	fireTableDataChanged();
    }

}
