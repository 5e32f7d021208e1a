/*
 * Finds which database table a result panel's data comes from. resolveTable parses the SQL that
 * produced the panel's DataStore into its tables. With several tables, a dialog lets the user pick
 * one, and the result is null if the dialog is cancelled. With one table, the DataStore's update
 * table is used, or else that table; with none, the result is null. copyStream is a separate
 * static helper for copying streams.
 */
package de.velvonia.gui.controls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.gui.components.SelectTablePanel;
import workbench.gui.components.ValidatingDialog;
import workbench.resource.ResourceMgr;
import workbench.storage.DataStore;
import workbench.util.Alias;
import workbench.util.SqlUtil;

/**
 * identifier resolver for selected SQL tables which has been found in the select
 * clause
 * 
 */
class TableIdentifierResolver {
	public TableIdentifierResolver(ResultTablePanel panel) {
		super();
		this.panel = panel;
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Holds the in monitor and then the out monitor for the whole copy, and closes neither
		// stream.
		synchronized (in) {
			synchronized (out) {
				byte[] buffer = new byte[256];
				while (true) {
					// A read may return fewer than 256 bytes; only the bytes actually read are
					// written.
					int bytesRead = in.read(buffer);
					if (bytesRead == -1) break;
					out.write(buffer, 0, bytesRead);
				}
			}
		}
	}

	private ResultTablePanel panel;

	public TableIdentifier resolveTable() {
		if (panel == null) { return null; }
		DataStore store = panel.getDataStore2();
		if (store == null) { return null; }
		String table = null;
		String sql = store.getGeneratingSql();
		TableIdentifier identify = null;
		WbConnection dbConnection = store.getOriginalConnection();
		// Parses the generating SQL with the store's own connection, so names are read the way
		// that database reads them.
		List<Alias> tables = SqlUtil.getTables(sql, false, dbConnection);
		if (tables.size() > 1) {
			List<String> tableList = new ArrayList<String>(tables.size());
			for (Alias tab : tables) {
				tableList.add(tab.getObjectName());
			}
			final SelectTablePanel selector = new SelectTablePanel(tableList);
			// The dialog lists the tables by object name only, and the chosen name is turned back
			// into an identifier below.
			boolean ok = ValidatingDialog.showConfirmDialog(SwingUtilities.getWindowAncestor(this.panel), selector, ResourceMgr.getString("MsgSelectTableTitle"));
			if (ok) {
				table = selector.getSelectedTable();
			}
			// Stays null when the dialog is cancelled or no table was selected.
			if (table != null) {
				identify = new TableIdentifier(table, dbConnection);
			}
		} else if (tables.size() == 1) {
			// prefer the update table of the DataStore, else use the single table of the statement
			identify = store.getUpdateTable();
			if (identify == null) {
				identify = new TableIdentifier(tables.get(0).getObjectName(), dbConnection);
			}
		}
		return identify;
	}
}
