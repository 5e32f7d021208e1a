/*
 * Lists a server's locks in a ControlsPanel, where resultTable holds the locks and controlPanel
 * shows details of the selected one. open builds the panel once, loads the locks and wires the
 * popup menus and a selection listener. refresh and selectData reload from the server, and
 * terminateSelectedLock deletes a lock picked in the detail table and reloads. close drops the
 * panel so the next open builds it again.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ControlsPanel;
import de.velvonia.gui.DbConnectionManager;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Rectangle;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public final class LockTableView extends AbstractNamespacePanel {
	/**
	 * Null until the first open with a node and again after close; the methods other than open and
	 * close expect it to be set.
	 */
	private ControlsPanel lockTable = null;
	private boolean loaded = false;

	public LockTableView() {
		_node = new LockTableTreeNode(this);
	}

	public final JComponent open(IxDBTreeNode node) {
		if (node == null)
			return lockTable;						//Just reopen the node

		if (lockTable == null) {					//excute only by first opening
			_isActivated = true;

			lockTable = new ControlsPanel();
            lockTable.init();

			loadLockTable();

			final LockTableView view = this;

			// Refresh and go-to-processlist go on the lock list's menu. Terminate goes on the
			// detail table's menu, because it acts on the detail row.
			_popupmenu = new JPopupMenu();
			_popupmenu.add(new RefreshLocksAction(this));
			_popupmenu.add(new GotoProcesslistAction(this));

			// Update the lock detail table when a lock is selected
			lockTable.resultTable.getSelectionModel().addListSelectionListener(
					event -> {
						// Only the final event of a selection change counts. Details are fetched
						// only when isServerVersionGreater50 holds and a lock row is selected, and
						// their result set is closed after it is handed to the control panel.
						if (!event.getValueIsAdjusting())
							try {
								Server server;
								if ((server = view._myConnectionTreeNode.getServer()).isServerVersionGreater50() && view.selectedPid() != null){
									DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();
									String pid = view.selectedPid();
									ResultSet resultSet = connectionManager.getManager(server).getLockDetail(pid);
									view.lockTable.controlPanel.setResultSet(resultSet);
									resultSet.close();
								}
							} catch (Exception e) {
								ErrorDialogHandler.showException(e);
							}
					}
			);
			JPopupMenu tablePopupMenu = new JPopupMenu();
			tablePopupMenu.add(new TerminateLockAction(this));

			lockTable.resultTable.setPopupMenu(_popupmenu);
            lockTable.controlPanel.setPopupMenu(tablePopupMenu);
        }

		return lockTable;
	}

	/**
	 * Loads the current locks, then selects and scrolls to the first row whose column 0 equals the
	 * PID. A null key does nothing; no match clears the selection and shows a message. The key must
	 * be a String.
	 */
	public final void selectData(Object key) {
		if (key != null) {
			loadLockTable();
			// the loaded list reaches the table in a later event of the event thread: search it then
			SwingUtilities.invokeLater(() -> selectLoaded((String) key));
		}
	}

	/**
	 * Scans column 0 of the lock rows in order. For PID "42" and rows "17" and "42" it selects row
	 * 1 and scrolls it into view.
	 */
	private void selectLoaded(String pid) {
		int rows = lockTable.resultTable.getRowCount();

		for (int i = 0; i < rows; i++) {
			Object o = lockTable.resultTable.getTable2().getValueAt(i, 0);

			if (o != null && o.equals(pid)) {
				lockTable.resultTable.getSelectionModel().setSelectionInterval(i, i);
				Rectangle rect = lockTable.resultTable.getTable2().getCellRect(i, 0, true);
				lockTable.resultTable.scrollRectToVisible(rect);
				return;
			}
		}

		lockTable.resultTable.getTable2().clearSelection();
		MainController.getInstance().navigator.showMessage("No locks for PID:" + pid);
	}

	private void loadLockTable() {
		try {
			Server server = _myConnectionTreeNode.getServer();
			ResultSet resultSet = MainController.getInstance().getConnectionManager().getLocks2(server);
			lockTable.resultTable.setResultSet(resultSet);
			lockTable.resultTable.fitColumnsToData();
			// The result set is closed once it has been handed to the table.
			resultSet.close();
        } catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

	public final void close(Session session) {
		if (lockTable == null)
			return;

		lockTable.resultTable.clearMouseListeners();
		lockTable.resultTable.getTable2().remove(_popupmenu);
		_popupmenu = null;
		lockTable = null;
	}


	public final String toString() {
		return "Locktable";
	}

	public final void refresh() {
		loaded = false;
		loadLockTable();
	}

	/**
	 * Returns column 0 of the selected lock's model row, or null when nothing is selected.
	 */
	public final String selectedPid() {
		int i = lockTable.resultTable.getSelectedModelRow();
		if (i == -1) {
			return null;
		}
		TableModel model = lockTable.resultTable.getTableModel();
		return (String) model.getValueAt(i, 0);
	}
	/**
	 * Works on the detail table, not the lock list: column 0 of its selected row is the key passed
	 * to deleteOneLock. With no detail row selected nothing happens. A failed delete shows the
	 * error, and the list is still reloaded.
	 */
	public final void terminateSelectedLock() {
        TableModel model = lockTable.controlPanel.getTableModel();
        int i = lockTable.controlPanel.getSelectedModelRow();
        if (i == -1)
            return;
        String key = (String) model.getValueAt(i, 0);
        Server server = _myConnectionTreeNode.getServer();
        try {
            MainController.getInstance().getConnectionManager().getManager(server).deleteOneLock(key);
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }
        refresh();
    }
}
