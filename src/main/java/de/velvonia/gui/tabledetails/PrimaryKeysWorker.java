/*
 * Reads the primary-key columns of the presenter's table through JDBC metadata in the background,
 * then shows the result set in the primary-keys table for the given tab kind.
 */
package de.velvonia.gui.tabledetails;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import de.velvonia.gui.BackgroundTask;
import lombok.SneakyThrows;

final class PrimaryKeysWorker extends BackgroundTask {

	private TableDetailPresenter ctx;
	private int kind;
	
	PrimaryKeysWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}
	
	@SneakyThrows
	protected final Object doInBackground() {
		DatabaseMetaData dmd = ctx.getConnectionDetail().getWbConnection().getMetadata().getJdbcMetaData();
		// The catalog comes from the current connection, unlike the null catalog used for indexes
		// and privileges.
		ResultSet rs = dmd.getPrimaryKeys(dmd.getConnection().getCatalog(), ctx.table.getSchema(), ctx.table.getName());
		return rs;
	}
	
	protected final void done() {
		try {
			ResultSet rs = (ResultSet) get();
			ctx.showResultSet(ctx.detailTabs.primaryKeysTable, kind, rs);
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			// Failures, including a metadata error rethrown through get(), are only printed.
			ex.printStackTrace();
		}
	}
}
