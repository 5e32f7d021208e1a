/*
 * Shows a byte array as a hex table: each row holds 16 bytes as two-digit hex columns, then a text
 * column with those bytes as characters. setData swaps in the bytes and refreshes the model.
 * onRowRangeSelected lets a row header select whole rows.
 */
package de.velvonia.gui.controls;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Hex grid of a byte array: 16 byte columns a row, then the row's characters.
 */
final class ResultTable2 extends JTable {
	private static final long serialVersionUID = 1L;
	static final int BYTES_PER_ROW = 16;
	private byte[] data = new byte[0];

	private final AbstractTableModel hexModel = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			// The row count rounds up. For example, 20 bytes gives (20+15)/16 = 2 rows, and the
			// second row shows 4 bytes with 12 empty cells.
			return (data.length + BYTES_PER_ROW - 1) / BYTES_PER_ROW;
		}

		public int getColumnCount() {
			return BYTES_PER_ROW + 1;
		}

		@Override
		public String getColumnName(int col) {
			// The byte columns are headed by their offset within the row in hex, 00 to 0F.
			return col < BYTES_PER_ROW ? String.format("%02X", col) : "Text";
		}

		public Object getValueAt(int row, int col) {
			int start = row * BYTES_PER_ROW;
			if (col < BYTES_PER_ROW) {
				// The mask makes the byte unsigned, so -1 shows as FF rather than a negative
				// number.
				return start + col < data.length ? String.format("%02X", data[start + col] & 0xFF) : "";
			}
			StringBuilder text = new StringBuilder(BYTES_PER_ROW);
			for (int i = start; i < Math.min(start + BYTES_PER_ROW, data.length); i++) {
				char c = (char) (data[i] & 0xFF);
				// Only printable ASCII, codes 32 to 126, is shown as itself. Every other byte
				// appears as a dot.
				text.append(c >= 32 && c < 127 ? c : '.');
			}
			return text.toString();
		}
	};

	ResultTable2() {
		setModel(hexModel);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		for (int i = 0; i < BYTES_PER_ROW; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(28);
		}
		getColumnModel().getColumn(BYTES_PER_ROW).setPreferredWidth(150);
	}

	final void setData(byte[] bytes) {
		// null is stored as an empty array, so the model never has to check for null and shows
		// zero rows.
		data = bytes == null ? new byte[0] : bytes;
		hexModel.fireTableDataChanged();
	}

	/** Selects the rows the row header marks, first to last. */
	final void onRowRangeSelected(int first, int last) {
		// Out-of-range requests are ignored. When a range is valid, every column is selected too,
		// so whole rows stand out.
		if (first >= 0 && last < getRowCount()) {
			setRowSelectionInterval(first, last);
			setColumnSelectionInterval(0, getColumnCount() - 1);
		}
	}
}
