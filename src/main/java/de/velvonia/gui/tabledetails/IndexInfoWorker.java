/*
 * Reads index information for the presenter's table from JDBC metadata in the background, then
 * shows it in the index-info table for the given tab kind.
 */
package de.velvonia.gui.tabledetails;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import de.velvonia.gui.BackgroundTask;
import lombok.SneakyThrows;

final class IndexInfoWorker extends BackgroundTask {

	private TableDetailPresenter ctx;
	private int kind;
	
	IndexInfoWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}
	
	/**
	 * Lombok's SneakyThrows lets the checked SQLException escape undeclared, so it reaches done()
	 * through get().
	 */
	@SneakyThrows
	protected final Object doInBackground() {
		DatabaseMetaData dmd = ctx.getConnectionDetail().getWbConnection().getMetadata().getJdbcMetaData();
		// A null catalog leaves the catalog out of the search. unique=false returns all indexes,
		// not only unique ones, and approximate=false asks for exact statistics.
		ResultSet rs = dmd.getIndexInfo(null, ctx.table.getSchema(), ctx.table.getName(), false, false);
		return rs;
	}
	
	protected final void done() {
		try {
			ResultSet rs = (ResultSet) get();
			ctx.showResultSet(ctx.detailTabs.indexInfoTable, kind, rs);
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			ex.printStackTrace();
		}
	}
}
