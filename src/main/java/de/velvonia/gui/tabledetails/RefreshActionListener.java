package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh button of the table list: reloads the list from the database.
 */
final class RefreshActionListener implements ActionListener {
	private AbstractTablesNodeView view;

	RefreshActionListener(AbstractTablesNodeView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		view.runLoad(true);
	}
}
