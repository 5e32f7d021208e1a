/*
 * Always asks for server and namespace through one modal SelectionDialog shown twice: first with
 * every configured server, then, after its list model is replaced, with the chosen server's
 * namespaces. Under an evaluation license the overall connection limit is checked before any
 * dialog, and the chosen server must pass isServerAllowed before namespaces are listed. Each
 * choice is written to preferences as soon as it is made and the toolbar's last-object label is
 * refreshed, then a query panel opens with no tree node. Cancelling, an empty selection or a blank
 * namespace ends silently; exceptions go to an error dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.KeyStroke;

/**
 * Action to open a new query panel
 */
public final class NewQueryWithDialogAction extends AbstractAction {

	public NewQueryWithDialogAction() {
		putValue(Action.NAME, "New Query (with select dialog)");
		putValue(Action.SMALL_ICON, IconManager.getIcon("sqlplain.png"));
		putValue(Action.SHORT_DESCRIPTION, "Open new Query with a Dialog for object selection");
		// Ctrl+O triggers this action wherever the accelerator is registered.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		// check overall connection limit of the license
		if (MainController.getInstance().cacheSettings.isEvaluation()) {
			if (MainController.getInstance().cacheSettings.isOverConnectionLimit()) {
				MainController.getInstance();
				LicenseManager.showExpiryWarning();
				return;
			}
		}

		try {

			// The same dialog instance serves the server step and the namespace step;
			// fillServerList swaps its model in between.
			SelectionDialog namespaceDialog = new SelectionDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);

			Group[] groups = MainController.getInstance().userPreferences.getGroups();

			List<Server> serverList = SqlDlUtils.flattenServers(groups);
			String lastUsedServer = MainController.getInstance().preferences.get("lastServer", "");
			Server selectedServer = null;

			DefaultListModel<Server> defaultListModel = new DefaultListModel<>();
			for (Server s : serverList) {
				// Case-insensitive match on the logical name; with several matches the last one
				// wins.
				if (s.getLogicalName().equalsIgnoreCase(lastUsedServer)) {
					selectedServer = s;
				}
				defaultListModel.addElement(s);
			}
			namespaceDialog.list.setModel(defaultListModel);

			if (selectedServer != null) {
				namespaceDialog.list.setSelectedValue(selectedServer, true);
			} else {
				namespaceDialog.list.getSelectionModel().setSelectionInterval(0, 0);
			}

			namespaceDialog.messageLabel.setText("Please select Caché-Server");
			SqlDlUtils.centerWindow(namespaceDialog);
			namespaceDialog.setVisible(true);

			if (namespaceDialog.isCancelled()) {
				return;
			}

			// Confirming with no row selected ends the action just like cancelling.
			if (-1 == namespaceDialog.list.getSelectedIndex()) {
				return;
			}

			Server s = (Server) namespaceDialog.list.getSelectedValue();

			// The listener is added after the server step so refresh reloads namespaces of the
			// server just chosen; s2 is the effectively final copy the lambda needs.
			final Server s2 = s;
			namespaceDialog.refreshButton.addActionListener(
					event -> refreshNamespaces(s2, namespaceDialog)
			);

			// Stored before the license check, so a refused server is still preselected next time.
			MainController.getInstance().preferences.put("lastServer", s.toString());
			MainController.getInstance().toolBar.settingsAction.updateLastObjectLabel();

			// check server limit of the license
			if (MainController.getInstance().cacheSettings.isEvaluation()) {
				if (!MainController.getInstance().cacheSettings.isServerAllowed(s)) {
					MainController.getInstance();
					LicenseManager.showExpiryWarning();
					return;
				}
			}

			List<?> namespaces = MainController.getInstance().getConnectionManager().listNamespaces(s);
			// Replaces the server rows with the namespace names and reveals the refresh button.
			fillServerList(namespaces, namespaceDialog);

			String selectedNamespace = MainController.getInstance().preferences.get(s2.getLogicalName() + "/lastNamespace", "");

			// Preselect the remembered namespace for this server, or the first row when none is
			// stored.
			if (selectedNamespace.length() == 0) {
				namespaceDialog.list.getSelectionModel().setSelectionInterval(0, 0);
			} else {
				namespaceDialog.list.setSelectedValue(selectedNamespace, true);
			}

			if (s2.isJDBCConnection()) {
				namespaceDialog.messageLabel.setText("Please select database at " + s2.getLogicalName());
			} else {
				namespaceDialog.messageLabel.setText("Please select Namespace at " + s2.getLogicalName());
			}

			SqlDlUtils.centerWindow(namespaceDialog);
			namespaceDialog.setVisible(true);
			String namespace = null;

			if (namespaceDialog.isCancelled()) {
				return;
			}

			if (-1 == namespaceDialog.list.getSelectedIndex()) {
				return;
			}

			namespace = (String) namespaceDialog.list.getSelectedValue();

			// Guards against a blank entry, e.g. "  " trims to length 0.
			if ((namespace == null) || (namespace.trim().length() == 0)) {
				return;
			}

			// The namespace is stored only once it is known to be non-blank.
			MainController.preferences.put(s2.getLogicalName() + "/lastNamespace", namespace);

			MainController.getInstance().toolBar.settingsAction.updateLastObjectLabel();

			// open new query tab for selected namespace
			IConnectionDetail cd = MainController.getInstance().getConnectionManager().getConnectionDetail2(s2, namespace);
			SqlAnalyzerPanel sqlPanel = new SqlAnalyzerPanel(cd, s2, namespace);
			MainController.getInstance().openPanel(sqlPanel, null);

		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}

	}

	/**
	 * Each element is converted with toString, so the list always holds plain strings, matching
	 * the String cast on selection and the remembered name passed to setSelectedValue. An empty
	 * input leaves the dialog with no rows.
	 */
	private static void fillServerList(final List<?> list, final SelectionDialog namespaceDialog) {
		namespaceDialog.showRefreshButton();
		DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		for (Object o : list) {
			defaultListModel.addElement(o.toString());
		}
		namespaceDialog.list.setModel(defaultListModel);
	}

	/**
	 * reloadNamespaces runs first so listNamespaces returns the reloaded set; if either call
	 * throws, an error dialog appears and the current rows stay as they were.
	 */
	private void refreshNamespaces(final Server server, final SelectionDialog namespaceDialog) {

		try {
			MainController.getInstance().getConnectionManager().reloadNamespaces(server); // refresh list here
			List<?> namespaces = MainController.getInstance().getConnectionManager().listNamespaces(server);
			fillServerList(namespaces, namespaceDialog);
		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}

	}

}
