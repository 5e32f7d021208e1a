/*
 * Shows one address row beside each row of a ResultTable2 and keeps that count in step through the
 * table model listener. Every selection change here is passed to table.onRowRangeSelected as a
 * range with the lower row first, so clicking the header selects those rows in the table.
 */
package de.velvonia.gui.controls;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * row header list to show bytes addresses in hex/bit display
 * 
 */
final class RowHeaderList extends JList implements TableModelListener {
	private static final long serialVersionUID = 1L;
	ResultTable2 table;
	private HexAddressListModel model;
	static final Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);

	public RowHeaderList(ResultTable2 tbl) {
		super();
		table = tbl;
		this.model = new HexAddressListModel();
		this.setModel(model);
		// Not focusable, so keyboard focus stays in the table.
		this.setFocusable(false);
		Font font = table.getFont();
		this.setFont(font);
		// The same height as the table rows keeps each address beside its row.
		this.setFixedCellHeight(tbl.getRowHeight());
		this.setCellRenderer(new RightAlignRenderer(this));
		this.setBorder(new GridLineBorder(this));
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		syncModelSize();
		tbl.getModel().addTableModelListener(this);
	}

	@Override
	public final void addSelectionInterval(final int anchor, final int lead) {
		super.addSelectionInterval(anchor, lead);
		// Example: dragging up from row 7 to row 3 gives anchor 7 and lead 3, which are passed as
		// the range 3 to 7.
		final int first_row = Math.min(anchor, lead);
		final int second_row = Math.max(anchor, lead);
		table.onRowRangeSelected(first_row, second_row);
	}

	@Override
	public final void removeSelectionInterval(final int index0, final int index1) {
		super.removeSelectionInterval(index0, index1);
		// The range comes from the list's current anchor and lead, not from the removed indices.
		final int anchor = getAnchorSelectionIndex(), lead = getLeadSelectionIndex();
		table.onRowRangeSelected(Math.min(anchor, lead), Math.max(anchor, lead));
	}

	@Override
	public final void setSelectionInterval(final int anchor, final int lead) {
		super.setSelectionInterval(anchor, lead);
		final int first_row = Math.min(anchor, lead);
		final int second_row = Math.max(anchor, lead);
		// A range reaching past the last table row is not passed on; with an empty table the one
		// header row is never passed.
		if (second_row < table.getRowCount()) {
			table.onRowRangeSelected(first_row, second_row);
		}
	}

	private void syncModelSize() {
		if (table.getRowCount() != model.getSize()) {
			// The model keeps at least one row, so an empty table still shows one header entry.
			model.setRowCount(Math.max(1, table.getRowCount()));
		}
	}

	@Override
	public final void tableChanged(TableModelEvent e) {
		syncModelSize();
	}
}
