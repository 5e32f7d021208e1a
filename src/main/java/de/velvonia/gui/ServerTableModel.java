package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Tablemodel listing servers with a check box
 * to select them for import
 *
 */
final class ServerTableModel
extends AbstractTableModel {
	/** list with servers to import */
	private List<Server> servers = null;
	/** boolean selection per server */
	private boolean[] selected = null;
	/** list with columnnames */
	private String[] columnNames = {"Selected","Server-Name","IP Adress","Port","Webserver-Port","Version"};


	/**
	 * create a server table model storing a sever list
	 * and their selection for import
	 *
	 * @param _servers
	 */
	ServerTableModel(ServerImporter _importer, List<Server> _servers) {
		this.servers = _servers;
		// The selection array is sized once from the list, all entries false; the list must keep
		// this size, or indexes no longer match.
		this.selected = new boolean[this.servers.size()];
	}


	/**
	 * get selected servers
	 *
	 * @return list of selected servers
	 */
	final List<Server> getSelectedServers() {
		// Selected servers are returned in list order; an empty list if none is checked.
		List<Server> list = new ArrayList();
		for (int i=0;i<this.servers.size();i++) {
			Server ct = (Server)servers.get(i);
			if (this.selected[i]) {
				list.add(ct);
			}
		}
		return list;
	}

	/**
	 * Get the number of rows of JTable
	 */
	public final int getRowCount() {
		return this.servers.size();
	}

	/**
	 * Get the number of columns
	 */
	public final int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * Get the class of the column: the first column holds the check box
	 */
	public final Class getColumnClass(int columnIndex) {
		// Boolean as the class of column 0 makes JTable render and edit it as a check box.
		if (columnIndex==0)
			return Boolean.class;
		else
			return String.class;
	}

	/**
	 * This method is needed to set the check value to the array
	 */
	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
		// the check box as first argument
		if (columnIndex==0) {
			// Only column 0 is stored; values for other columns are dropped, matching
			// isCellEditable.
			this.selected[rowIndex] = ((Boolean)value).booleanValue();
		}
	}

	/**
	 * Check, if the current column is editable - only the check box column is
	 */
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
	    if (columnIndex==0)
	        return true;
	    return false;
	}

	/**
	 * This method is to build the Table model
	 */
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// the check box as first argument
		if (columnIndex==0) {
			return Boolean.valueOf(this.selected[rowIndex]);
		}
		// Retrieve the columns from the server of the row
		Server server = this.servers.get(rowIndex);
		// Indexes 1 to 5 follow columnNames; any other index yields "?".
		switch (columnIndex) {
		case 1   : {
			return server.getLogicalName();
		}
		case 2   : {
			return server.getIP();
		}
		case 3   : {
			return server.getPort();
		}
		case 4   : {
			return server.getWebserverport();
		}
		case 5   : {
			return server.getVersionInfo();
		}
		}
		return "?";
	}

	/**
	* Returns the header name of the column
	*/
	public final String getColumnName(int _columnIndex) {
		// The index must be within 0 to 5, the length of columnNames.
		return this.columnNames[_columnIndex];
	}

}
