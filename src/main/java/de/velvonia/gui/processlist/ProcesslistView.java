/*
 * Panel that lists a server's processes and lets the user inspect or terminate them. open builds
 * the details panel and popup menu once, loads the list, and wires row selection to
 * showProcessVariables. The menu actions call back into showSource, showProcessVariables,
 * selectedPid and terminateSelected; each reads the selected model row, whose column 0 holds the
 * pid, and queries the tree node's server through the connection manager. The loaded flag stops
 * loadProcesses from querying again until refresh, terminateSelected or close clears it.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.actions.RefreshAction;
import de.velvonia.gui.syntax.formatter.Highlighter;
import de.velvonia.gui.syntax.formatter.HighlighterRegistry;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Rectangle;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

public final class ProcesslistView extends AbstractNamespacePanel {

	public ProcesslistView() {
		// _node is set at construction, so it exists before open is first called.
		_node = new ProcessNode(this);
	}

	private ProcesslistDetails details = null;

	/**
	 * A null node returns the current details, which is null before the first open and after
	 * close. The first call with a node builds everything; later calls return the same panel
	 * without reloading.
	 */
	public final JComponent open(IxDBTreeNode tblItem) {
		if (tblItem == null)
			return details;
		if (details == null) {
			_isActivated = true;
			details = new ProcesslistDetails();
			details.hideToolbar();
			// Must run after details is assigned, because loadProcesses writes its rows into
			// details.topComponent.
			loadProcesses();
			_popupmenu = new JPopupMenu();
			_popupmenu.add(new RefreshAction(this));
			_popupmenu.add(new ShowSourceAction(this));
			_popupmenu.add(new ShowVariablesAction(this));
			_popupmenu.addSeparator();
			_popupmenu.add(new ShowPidAction(this));
			_popupmenu.addSeparator();
			_popupmenu.add(new TerminateAction(this));
			details.topComponent.setPopupMenu(_popupmenu);
			details.topComponent.getSelectionModel().addListSelectionListener(
					event -> {
							// Only the settled selection is acted on, so dragging across rows
							// loads variables once instead of once per intermediate row.
							if (!event.getValueIsAdjusting())
								showProcessVariables();
			});
		}
		return details;
	}

	/**
	 * Selects and scrolls to the first row whose view column 0 equals the given pid, which must be
	 * a String. If no row matches, the selection is cleared and "not found" is shown; null does
	 * nothing.
	 */
	public final void selectData(Object data) {
		if (data == null) return;
		String pid = (String)data;
		int count = details.topComponent.getRowCount();
		for (int i = 0; i < count; i++) {
			Object value = details.topComponent.getTable2().getValueAt(i, 0);
			if (value != null)
				if (value.equals(pid)) {
					details.topComponent.getSelectionModel().setSelectionInterval(i, i);
					// includeSpacing true gives the row's full cell bounds, which
					// scrollRectToVisible then brings into view.
					Rectangle objekt = details.topComponent.getTable2().getCellRect(i, 0, true);
					details.topComponent.scrollRectToVisible(objekt);	
					return;
				}
		}
		details.topComponent.getTable2().clearSelection();
		MainController.getInstance().navigator.showMessage("not found");
	}

	private boolean loaded = false;

	/**
	 * The result set is closed right after it is handed to the table. loaded is set only when the
	 * whole load succeeds, so a failed load is tried again on the next call.
	 */
	private void loadProcesses() {
		if (loaded)
			return;
		try {
			Server conn = _myConnectionTreeNode.getServer();
			DbConnectionManager mgr = MainController.getInstance().getConnectionManager();
			ResultSet rs = mgr.getProcessList2(conn);
			details.topComponent.setResultSet(rs);
			rs.close();
			loaded = true;
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}

	}

	@Override
	public final void close(Session session) {
		if (details == null)
			return;
		details.topComponent.clearMouseListeners();
		details.topComponent.getTable2().remove(_popupmenu);
		_popupmenu = null;
		details = null;
		loaded = false;
		
	}

	public final String toString() {
		return "Processlist";
	}

	/**
	 * Clearing the flag first makes loadProcesses query again instead of returning at once. It
	 * needs open to have run, since the rows are written into details.
	 */
	public final void refresh() {
		loaded = false;
		loadProcesses();		
	}

	/**
	 * Takes the pid from model column 0 of the selected row. A row of -1 means no selection, and
	 * nothing happens. After the call the list is reloaded and the server's reply is shown.
	 */
	public final void terminateSelected() {
		// An exception from the terminate call or from the reload goes to the error dialog, and
		// the success message is then skipped.
		try {
			 int selRow = details.topComponent.getSelectedModelRow();
			if (selRow == -1)
				return;
			TableModel tableModel = details.topComponent.getTableModel();
			String pid = (String) tableModel
					.getValueAt(selRow, 0);
			Server conn = _myConnectionTreeNode
					.getServer();
			DbConnectionManager xm = MainController
					.getInstance().getConnectionManager();
			String result = xm.getManager(conn).terminateProcess(pid);
			// loaded is cleared so the reload really queries the server and the list reflects its
			// state after termination.
			loaded = false;
			loadProcesses();
			MainController.getInstance().navigator.showMessage("Pid:" + pid + " terminated ("
					+ result + ")");
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

	/**
	 * Model columns 3 and 4 hold the namespace and routine. A routine starting with "CacheSql" or "%sqlcq"
	 * shows its last SQL, highlighted. Any other routine shows its .INT source; for example,
	 * routine "ABC" loads "ABC.INT".
	 */
	public final void showSource() {
		try {
			int row = details.topComponent.getSelectedModelRow();
			if (row == -1) return;
			TableModel tableModel = details.topComponent.getTableModel();
			// A null default keeps an empty cell as null instead of the text "null", so the null
			// checks below see missing values.
			String ns = java.util.Objects.toString(tableModel.getValueAt(row, 3), null);
			String rtn = java.util.Objects.toString(tableModel.getValueAt(row, 4), null);
			Server conn = _myConnectionTreeNode.getServer();
			// With no routine the code view keeps whatever it showed before.
			if (rtn == null)
				return;

			if (rtn.startsWith("CacheSql") || rtn.startsWith("%sqlcq")) {
				DbConnectionManager xm = MainController.getInstance()
						.getConnectionManager();
				String sql = xm.getCachedQueryInfoDetail2(conn, ns,
						rtn);
				Highlighter highlighter = HighlighterRegistry.getInstance().getHighlighter();
				// Null or empty SQL shows a placeholder instead of an empty editor.
				if (sql != null && sql.length() > 0)
					details.codeView.setCode(highlighter.highlight(sql));
				else
					details.codeView.setCode("<no sql code available>");
			} else { 
				// Only the source lookup falls back to %SYS; the SQL branch passes the namespace
				// as found, even when it is null.
				if (ns == null) ns = "%SYS";
				String cls = rtn + ".INT";
				DbConnectionManager xm = MainController.getInstance()
						.getConnectionManager();
				String source = xm.getSourceCode2(conn, ns, cls);
				if (source != null)
					details.codeView.setCode(source);
				else
					details.codeView.setCode("<no sourcecode available>");
			}
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

	/**
	 * Returns the text of model column 0 for the selected row, or null when nothing is selected or
	 * that cell is null. The row index is used against the table model, not the view.
	 */
	public final String selectedPid() {
		int row = details.topComponent.getSelectedModelRow();
		if (row == -1) {
			return null;
		}
		Object value = details.topComponent.getTableModel().getValueAt(row, 0);
		if (value != null) {
			return value.toString();
		}
		return null;
	}

	/**
	 * Called both by the selection listener and by the menu action; with no selected pid it
	 * returns quietly. Column widths are fitted after each load.
	 */
	public final void showProcessVariables() {
		try {
			String pid = selectedPid();
			if (pid == null) {
				return;
			}
			Server conn = _myConnectionTreeNode.getServer();
			DbConnectionManager xm = MainController.getInstance().getConnectionManager();
			ResultSet rs = xm.getManager(conn).getProcessVariables(pid);
			details.variablesView.setResultSet(rs);
			details.variablesView.fitColumnsToData();
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

}
