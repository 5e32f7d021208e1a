/*
 * Panel listing a server's SQL Gateway connections in a table, with the selected row's fields
 * rendered as text below it. open builds the split pane and listener once and loads the rows, and
 * the listener calls refreshDetails whenever the selection settles. close unhooks and disposes the
 * table and drops every reference, so a later open starts afresh.
 */
package de.velvonia.gui.sqlgateway;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.namespaces.NamespaceView;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

public final class SqlGatewayView extends AbstractNamespacePanel  {

	public SqlGatewayView() {
		_node = new SqlGatewayNode();
	}

	private SqlGatewayDetails details = null;
	private SqlGatewayListener listener;
	public final JComponent open(IxDBTreeNode node) {
		if (node == null) 
			return details;
		if (details == null) {
			_isActivated = true;
			details = new SqlGatewayDetails();
			listener = new SqlGatewayListener(this);
			loadServerInfo();
			// The listener is attached only after loading, so selection events fired while the
			// table is being filled never reach refreshDetails.
			details.topPanel.getSelectionModel().addListSelectionListener(listener);
		}
		return details;
	}

	public final void refresh() {
		loaded = false;
		loadServerInfo();
	}

	/**
	 * With no selection the editor keeps its last text; otherwise NamespaceView.detailText formats
	 * the selected model row.
	 */
	final void refreshDetails() {
		int row =  details.topPanel.getSelectedModelRow();
		TableModel model = details.topPanel.getTableModel();
		if (row != -1)
			details.editor.setText(NamespaceView.detailText(model, row, 0));
	}
	
	/**
	 * Once a load succeeds this stays true until close or refresh, so later calls from open
	 * return at once.
	 */
	private boolean loaded = false;
	
	
	private void loadServerInfo() {
		if (loaded) return;
		try {
	 		Server conn = _myConnectionTreeNode
					.getServer();
	 		DbConnectionManager mgr = MainController.getInstance().getConnectionManager();
	 		ResultSet rs = mgr.getSQLGatewayConnections2(conn);
			details.topPanel.setResultSet(rs);
			// Columns are sized to the newly loaded rows before the result set is closed.
			details.topPanel.fitColumnsToData();
			rs.close();
			loaded = true;
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
		
		
	}

	
	@Override
	public final void close(Session session) {
		if (details == null) return;
		details.topPanel.clearMouseListeners();
		// The listener is removed before the table is disposed, so no selection event reaches
		// refreshDetails on a panel being torn down.
		details.topPanel.getSelectionModel().removeListSelectionListener(listener);
		details.topPanel.disposeTable();
		details.remove(details.topPanel);
		details.remove(details.bottomScroll);
		details.bottomScroll = null;
		details.editor = null;
		details.topPanel = null;
		details = null;
		// Cleared so the next open loads the rows again.
		loaded = false;
	}

	public final String toString() {
		return "SQL Gateway";
	}


}
