/*
 * Loads full column details for the presenter's table in the background and passes them to the
 * table object, then refreshes the column panel.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;

final class ColumnDetailsWorker extends BackgroundTask {

	private TableDetailPresenter ctx;
	
	ColumnDetailsWorker(TableDetailPresenter ctx) {
		this.ctx = ctx;
	}
	
	protected final Object doInBackground() {
		ResultSet rs = MainController.getInstance().getConnectionManager().getIntersystemsTableColumn2(
				ctx.server, ctx.connectionName, ctx.table.getSchema(), ctx.table.getName());
		ctx.table.loadColumnDetails(rs);
		// No result is handed on; done() only refreshes the column panel.
		return null;
	}
	
	protected final void done() {
		ctx.detailTabs.columnPanel.refresh();
	}
}
