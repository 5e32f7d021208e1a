/*
 * Loads the table's imported and exported foreign keys through JDBC DatabaseMetaData in one
 * background pass, then fills the two key tables of the foreign-key tab. The first load for a tab
 * kind uses the one-argument populate, and later loads pass false. The shared tabDataLoaded flag
 * records which case applies.
 */
package de.velvonia.gui.tabledetails;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import de.velvonia.gui.BackgroundTask;
import lombok.SneakyThrows;

final class ForeignKeysWorker extends BackgroundTask {

	private TableDetailPresenter ctx;
	private int kind;

	ForeignKeysWorker(TableDetailPresenter ctx, int kind) {
		this.ctx = ctx;
		this.kind = kind;
	}

	@SneakyThrows
	protected final Object doInBackground() {
		DatabaseMetaData dmd = ctx.getConnectionDetail().getWbConnection().getMetadata().getJdbcMetaData();
		// The catalog comes from the live connection, and the schema and table name narrow the
		// search.
		ResultSet importedKeys = dmd.getImportedKeys(dmd.getConnection().getCatalog(), ctx.table.getSchema(), ctx.table.getName());
		ResultSet exportedKeys = dmd.getExportedKeys(dmd.getConnection().getCatalog(), ctx.table.getSchema(), ctx.table.getName());
		// Both result sets travel in one array, imported at index 0 and exported at index 1,
		// matching the unpacking in done().
		return new Object[] { importedKeys, exportedKeys };
	}

	protected final void done() {
		try {
			Object[] resultSets = (Object[]) get();
			ResultSet importedKeys = (ResultSet) resultSets[0];
			ResultSet exportedKeys = (ResultSet) resultSets[1];

			if (ctx.tabDataLoaded[kind]) {
				ctx.detailTabs.foreignKeys.importedKeysTable.populate(importedKeys, false);
			} else {
				ctx.detailTabs.foreignKeys.importedKeysTable.populate(importedKeys);
			}
			// The flag is set only after both tables are filled, so both see the same first-load
			// state.
			if (ctx.tabDataLoaded[kind]) {
				ctx.detailTabs.foreignKeys.exportedKeysTable.populate(exportedKeys, false);
			} else {
				ctx.detailTabs.foreignKeys.exportedKeysTable.populate(exportedKeys);
				ctx.tabDataLoaded[kind] = true;
			}
		} catch (InterruptedException | ExecutionException | SQLException ex) {
			ex.printStackTrace();
		}
	}
}
