/*
 * Background task that bulk-loads the table details of one namespace on a server and then saves
 * that namespace asynchronously. doInBackground does the loading while a progress indicator runs.
 * done afterwards tells the panel's table model that its data changed and refits the columns,
 * unless the task was cancelled.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultTablePanel;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.table.AbstractTableModel;

import org.netbeans.api.progress.ProgressHandle;

final class TableDetailsWorker
		extends de.velvonia.gui.BackgroundTask {

	private final Server server;
	private final Namespace namespace;
	private final ResultTablePanel panel;

	TableDetailsWorker(Server server, Namespace namespace, ResultTablePanel panel) {
		this.server = server;
		this.namespace = namespace;
		this.panel = panel;
	}

	@Override
	protected final Object doInBackground() {
		final ProgressHandle handle = ProgressHandle.createHandle("load table details for " + server, this);
		handle.start();
		handle.switchToIndeterminate();

		try {
			DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();
			connectionManager.getManager(server).doBulkLoadTableDetails(namespace);
			connectionManager.saveNamespaceAsync(server, namespace);
		} catch (InterruptedException e) {
			cancel();
		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		} finally {
			// The progress indicator is finished on every path, including errors and interrupts.
			handle.finish();
		}
		return null;
	}

	@Override
	protected final void done() {
		if (isCancelled()) {
			return;
		}

		try {
			((AbstractTableModel) panel.getTableModel()).fireTableDataChanged();
			panel.fitColumnsToData();
		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}
}
