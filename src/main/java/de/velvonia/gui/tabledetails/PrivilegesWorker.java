/*
 * Fetches the privileges for the presenter's table through JDBC metadata in the background, then
 * shows them in the privileges table for the given tab kind.
 */
package de.velvonia.gui.tabledetails;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import de.velvonia.gui.BackgroundTask;
import lombok.SneakyThrows;

final class PrivilegesWorker extends BackgroundTask {
	private TableDetailPresenter ctx;
	private int kind;

	PrivilegesWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}

	@SneakyThrows
	protected final Object doInBackground() {
		DatabaseMetaData dmd = ctx.getConnectionDetail().getWbConnection().getMetadata().getJdbcMetaData();
		// A null catalog means the catalog does not narrow the search, and the schema and table
		// name are passed as patterns.
		ResultSet rs = dmd.getTablePrivileges(null, ctx.table.getSchema(), ctx.table.getName());
		return rs;
	}

	protected final void done() {
		try {
			ResultSet rs = (ResultSet) get();
			ctx.showResultSet(ctx.detailTabs.privilegesTable, kind, rs);
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			// Any failure, including the SQLException carried through get() by SneakyThrows, is
			// only printed.
			ex.printStackTrace();
		}
	}
}
