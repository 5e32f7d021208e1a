/*
 * Fetches the table's triggers in the background through the server-specific manager from the
 * connection manager, then shows the result set in the triggers table for the given tab kind.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

final class TriggersWorker extends BackgroundTask {

	private TableDetailPresenter ctx;
	private int kind;

	TriggersWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}

	protected final Object doInBackground() {
        DbConnectionManager mgr = MainController.getInstance().getConnectionManager();
        // The server picks the manager, and the connection name, schema and table name select the
        // triggers.
        ResultSet rs = mgr.getManager(ctx.server).getTriggers(ctx.connectionName, ctx.table.getSchema(), ctx.table.getName());
		return rs;
	}

	protected final void done() {
		try {
			ResultSet rs = (ResultSet) get();
			ctx.showResultSet(ctx.detailTabs.triggersTable, kind, rs);
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			// A failed query or display is only printed, and the triggers table is not updated.
			ex.printStackTrace();
		}
	}
}
