/*
 * Table model that reads its rows straight from a Vector shared with JournalLoader, which adds
 * LogLine entries to it. It has a fixed eight columns, and each cell is the LogLine field at the
 * column's index, or an empty string when the line is shorter.
 */
package de.velvonia.gui.logviewer;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

final class LogTableModel extends DefaultTableModel {

    /**
     * Only the reference is kept, so entries added later to the same Vector appear after the next
     * table change event.
     */
    private Vector rows;

    LogTableModel(Vector rows) {
        this.rows = rows;
    }

    @Override
    public int getRowCount() {
        // wird bereits vom Konstruktor der Oberklasse aufgerufen, bevor rows gesetzt ist
        return rows == null ? 0 : rows.size();
    }

    @Override
    public int getColumnCount() {
        // Fixed at eight, matching the names below; lines with more fields show only their first
        // eight.
        return 8;
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return "?";
        } else if (column == 1) {
            return "File";
        } else if (column == 2) {
            return "?";
        } else if (column == 3) {
            return "?";
        } else if (column == 4) {
            return "?";
        } else if (column == 5) {
            return "Date";
        } else if (column == 6) {
            return "?";
        } else if (column == 7) {
            return "?";
        } else {
            // Any column outside 0 to 7 is rejected.
            throw new IllegalStateException();
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Every element of the Vector must be a LogLine, otherwise this cast fails.
        final LogLine line = (LogLine) rows.get(row);

        // A shorter line, e.g. one whose trailing fields are empty, shows empty cells.
        return column < line.fields.size() ? line.fields.get(column) : "";
    }
}
