/*
 * Copies a row-header selection into the main result table. While the header selection is still
 * adjusting, the table gets the span from the first to the last selected header row, across all of
 * its columns.
 */
package de.velvonia.gui.controls;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {
	private ResultTablePanel panel;

	
	RowSelectionListener(ResultTablePanel panel) {
		this.panel = panel;
	}

	public final void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			int[] selection = panel.rowHeaderTable.getSelectedRows();
			if (null != selection && selection.length > 0) {
				final int[] rows = selection;
				// The table is updated later on the event thread with the rows captured now;
				// header rows 2, 3 and 7 select the whole span 2 to 7.
				SwingUtilities.invokeLater( () -> {
				panel.table.requestFocus();
				
				panel.table.setRowSelectionInterval(rows[0], rows[rows.length - 1]);
				panel.table.setColumnSelectionInterval(0, (panel.table.getColumnCount() - 1));
				} );
			}
		}
	}
}
