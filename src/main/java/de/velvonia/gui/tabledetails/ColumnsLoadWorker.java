/*
 * Fetches column metadata for the presenter's table as a result set in the background. When done,
 * it hands the result to the presenter to show in the columns table under the given tab kind.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

final class ColumnsLoadWorker extends BackgroundTask
{
	private TableDetailPresenter ctx;
	/**
	 * Tab index passed through to showResultSet.
	 */
	private int kind;
			
	ColumnsLoadWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}

	protected final Object doInBackground() 
	{
		ResultSet rs = MainController.getInstance().getConnectionManager().getIntersystemsTableColumn2(
				ctx.server, ctx.connectionName, ctx.table.getSchema(), ctx.table.getName());
		return rs;
	}

	protected final void done() 
	{
		try {
			ResultSet rs = (ResultSet)get();
			ctx.showResultSet(ctx.detailTabs.columnsTable, kind, rs);
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			// Failures are only printed, and showResultSet is not called.
			ex.printStackTrace();
		}
	}
}
