package de.velvonia.gui.tabledetails;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the details of the table selected in the table list.
 */
final class TableSelectionListener implements ListSelectionListener {
	private AbstractTablesNodeView view;

	TableSelectionListener(AbstractTablesNodeView view) {
		this.view = view;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			view.selectCurrentTable();
		}
	}
}
