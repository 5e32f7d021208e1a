/*
 * Panel for a server's tasks, with a tasks tab and a history tab, each filled from a %SYSTEM
 * table. open builds the split pane, presenter and actions once, hooks up the tab, mouse and
 * selection listeners, and loads the tasks. The presenter can ask for a reload through the
 * reloadTasks callback. The flags loaded and historyLoaded make each table query at most once
 * until they are reset, and close clears both.
 */
package de.velvonia.gui.tasks;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JComponent;

public final class TasksView extends AbstractNamespacePanel {

	public TasksView() {
		_node = new TaskTreeNode();
	}

	TaskSplitPane content = null;

	public final JComponent open(IxDBTreeNode treeNode) {
		if (treeNode == null)
			return content;
		if (content == null) {
			_isActivated = true;
			content = new TaskSplitPane();
			// The presenter must exist before TaskActions, whose constructor stores itself into
			// model.actions.
			model = new TaskPresenter(_myConnectionTreeNode.getServer(),
					content.detailsPanel);
			TaskActions actions = new TaskActions(content, model);
			// The callback clears loaded first so that loadTasks really queries again.
			model.reloadTasks = () -> { loaded = false; loadTasks(); };
			content.tabbedPane.addChangeListener(new TasksTabListener(this));
			content.tasksTable.getTable2().addMouseListener(new TasksMouseListener(this));

			content.tasksTable.getTable2().getSelectionModel()
					.addListSelectionListener(new TaskSelectionListener(this));
			loadTasks();
		}
		return content;
	}

	private boolean loaded = false;

	/**
	 * loaded is set only when the query succeeds, so a failure is tried again on the next call.
	 */
	private void loadTasks() {
		if (loaded)
			return;
		try {
			DbConnectionManager mgr = MainController.getInstance()
					.getConnectionManager();
			ResultSet rs = mgr.executeQuery2(_myConnectionTreeNode.getServer(),
					"SELECT * FROM %SYSTEM.Task");
			content.tasksTable.setResultSet(rs);
			loaded = true;
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}

	}
	
	/**
	 * Shows the context menu at the mouse position only for the platform's popup trigger, and
	 * consumes that event.
	 */
	final void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) return;
		content.contextMenu.show(e.getComponent(), e.getX(), e.getY());
		e.consume();
	}

	TaskPresenter model = null;
	private boolean historyLoaded = false;

	/**
	 * Index 0 is the tasks tab and any other index the history tab. Once history has loaded it is
	 * not queried again until close resets the flag.
	 */
	final void loadHistory() {
		if (content.tabbedPane.getSelectedIndex() == 0) {
			loadTasks();
			return;
		}
		if (!historyLoaded) {
			try {
				DbConnectionManager mgr = MainController.getInstance()
						.getConnectionManager();
				ResultSet rs = mgr
						.executeQuery2(_myConnectionTreeNode.getServer(),
								"SELECT * FROM %SYSTEM.TaskHistory");
				content.historyTable.setResultSet(rs);
				historyLoaded = true;
			} catch (Exception e) {
				ErrorDialogHandler.showException(e);
			}

		}

	}
	
	@Override
	public final void close(Session session) {
		// Only drops the pane and resets both flags; the next open with a node creates a new pane,
		// presenter and listeners.
		if (content == null) return;
		content = null;
		loaded = false;
		historyLoaded = false;
	}

	public final String toString() {
		return "Tasks";
	}

}
