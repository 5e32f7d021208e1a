/*
 * Writes the data grid's data store to the database through the presenter's connection when
 * triggered, and shows any failure in an error dialog.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.velvonia.gui.ErrorDialogHandler;
import workbench.gui.components.DataStoreTableModel;

final class SaveDataListener implements ActionListener
{
	private TableDetailPresenter ctx;
	
	SaveDataListener(TableDetailPresenter ctx)
	{
		this.ctx = ctx;
	}
	
	public final void actionPerformed(ActionEvent e) {
		try {
			DataStoreTableModel model = (DataStoreTableModel)ctx.detailTabs.dataGrid.getModel();
			model.getDataStore().updateDb(ctx.connectionDetail.getWbConnection(), null);
		} catch (Exception ex) {
			// Any exception, checked or unchecked, is reported in a dialog rather than passed to
			// the caller.
			ErrorDialogHandler.showException(ex);
		}
	}
}
