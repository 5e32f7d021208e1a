package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;

import java.sql.SQLException;
import java.sql.Statement;

import org.netbeans.api.progress.ProgressHandle;

import workbench.db.TableIdentifier;
import workbench.storage.DataStore;

/**
 * Loads the data tab: SELECT * of the presenter's table with the filter text as WHERE clause,
 * limited to the max rows and max chars of the data tab.
 */
final class FilterQueryWorker extends BackgroundTask {
	private final TableDetailPresenter presenter;
	private final String filter;

	FilterQueryWorker(TableDetailPresenter presenter, String filter) {
		this.presenter = presenter;
		this.filter = filter;
	}

	@Override
	protected final Object doInBackground() throws Exception {
		ProgressHandle handle = ProgressHandle.createHandle("loading data of " + presenter.table.getQualifiedName(), this);
		handle.start();
		handle.switchToIndeterminate();
		try (Statement stmt = presenter.getConnectionDetail().getConnection().createStatement()) {
			// the limits are hints: a driver that refuses them (sqlsheet) still reads the table
			try {
				stmt.setMaxRows(parse(presenter.detailTabs.dataPanel.maxRowsField.getText()));
				stmt.setMaxFieldSize(parse(presenter.detailTabs.dataPanel.maxCharsField.getText()));
			} catch (SQLException ignored) {
			}
			String sql = presenter.buildSelect(filter);
			DataStore ds = new DataStore(stmt.executeQuery(sql), true, new ProgressRowMonitor(this, handle));
			ds.setGeneratingSql(sql);
			ds.setUpdateTable(new TableIdentifier(presenter.table.getSchema(), presenter.table.getName()));
			return ds;
		} finally {
			handle.finish();
		}
	}

	private static int parse(String text) {
		try {
			return Math.max(0, Integer.parseInt(text.trim()));
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected final void done() {
		try {
			presenter.detailTabs.dataTable.setDataStore((DataStore) get(), true);
			// setDataStore shows the rows later on the event thread; what waits for them runs after.
			if (presenter.afterDataLoad != null) {
				javax.swing.SwingUtilities.invokeLater(presenter.afterDataLoad);
			}
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		} finally {
			presenter.dataLoading = false;
			presenter.afterDataLoad = null;
		}
	}
}
