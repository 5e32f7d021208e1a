/*
 * Background task that fetches a result set from the connection manager's index query for the
 * presenter's table. When done, it shows the result in the DDL table under the given tab kind.
 * Errors from the query or from showing the rows are only printed.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

final class DdlWorker extends BackgroundTask
{
	private TableDetailPresenter ctx;
	private int kind;
			
	DdlWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}

	protected final Object doInBackground() {
		ResultSet rs = MainController.getInstance().getConnectionManager().getIntersystemsIndexes2(
				ctx.server, ctx.connectionName, ctx.table.getSchema(), ctx.table.getName());
		return rs;
	}

	protected final void done()
	{
		try 
		{
			ResultSet rs = (ResultSet)get();
			ctx.showResultSet(ctx.detailTabs.ddlTable, kind, rs);
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			ex.printStackTrace();
		}
	}
}
