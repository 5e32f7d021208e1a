/*
 * Selection listener that refreshes the detail text once a selection change settles and ignores
 * intermediate adjusting events. Any exception from the refresh is shown in an error dialog
 * instead of reaching Swing.
 */
package de.velvonia.gui.sqlgateway;

import de.velvonia.gui.ErrorDialogHandler;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SqlGatewayListener implements ListSelectionListener {

	private SqlGatewayView view;
	
	SqlGatewayListener(SqlGatewayView view) {
		this.view = view;
	}
	
	
	public final void valueChanged(ListSelectionEvent e) {
		try {
		if (!e.getValueIsAdjusting())
			view.refreshDetails();
		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}

}
