/*
 * Opens a new SQL query panel for the server and namespace picked in the connection tree, falling
 * back to modal selection lists for whichever is missing. The server comes from the tree or from a
 * list of all servers with "lastServer" preselected, then passes the evaluation license check. The
 * namespace comes from a selected NamespaceNode or from a list filled by listNamespaces, shown
 * only when that list has rows. The choices are then written to preferences, the toolbar's
 * last-object label is refreshed, and the panel opens next to the selected tree node. Exceptions
 * go to an error dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces2.NamespaceNode;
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

final class NewQueryAction extends AbstractAction {

	NewQueryAction() {
		putValue(Action.NAME, "New Query");
		putValue(Action.SMALL_ICON, IconManager.getIcon("sqlplain.png"));
		putValue(Action.SHORT_DESCRIPTION, "New Query on selected object");
		// Ctrl+Q triggers this action wherever the accelerator is registered.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {

			IxDBTreeNode selectedNode = MainController.getInstance().connectionTree.getSelectedNode();
			Server selSrv = MainController.getSelectedServer();

			SelectionDialog dialog = null;

			// The server dialog is built only when the tree supplies no server, so dialog stays
			// null otherwise.
			if (selSrv == null) {
				// no server selected

				dialog = new SelectionDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);

				Group[] groups = MainController.getInstance().userPreferences.getGroups();

				List<Server> serverList = SqlDlUtils.flattenServers(groups);
				String lastUsedServer = MainController.getInstance().preferences.get("lastServer", "");
				Server selectedServer = null;

				DefaultListModel<Server> defaultListModel = new DefaultListModel<>();
				for (Server s : serverList) {
					// Case-insensitive match on the logical name; with several matches the last
					// one wins.
					if (s.getLogicalName().equalsIgnoreCase(lastUsedServer)) {
						selectedServer = s;
					}
					defaultListModel.addElement(s);
				}
				dialog.list.setModel(defaultListModel);

				if (selectedServer != null) {
					dialog.list.setSelectedValue(selectedServer, true);
				} else {
					dialog.list.getSelectionModel().setSelectionInterval(0, 0);
				}

				dialog.messageLabel.setText("Please select Cache-Server");
				SqlDlUtils.centerWindow(dialog);
				dialog.setVisible(true);

				if (dialog.isCancelled()) {
					return;
				} else {
					if (-1 != dialog.list.getSelectedIndex()) {
						selSrv = (Server) dialog.list.getSelectedValue();
						// Remembered through toString so later runs can preselect it.
						MainController.getInstance().preferences.put("lastServer", selSrv.toString());

					}

				}

			}

			// check server limit of the license
			if (MainController.getInstance().cacheSettings.isEvaluation()) {
				// Applies to servers from the tree and from the dialog alike; a refused server
				// ends the action after the expiry warning.
				if (!MainController.getInstance().cacheSettings.isServerAllowed(selSrv)) {
					MainController.getInstance();
					LicenseManager.showExpiryWarning();
					return;
				}
			}

			String selNmsp = null;

			// A selected NamespaceNode gives the namespace directly and no namespace dialog is
			// shown.
			if ((selectedNode != null) && (selectedNode instanceof NamespaceNode)) {
				// namespace was selected in server tree
				selNmsp = selectedNode.toString();
			} else {

				// no Namespace Node selected in Tree
				List<String> namespaces = MainController.getInstance().getConnectionManager().listNamespaces(selSrv);

				// Reuses the server dialog if one was shown, otherwise creates one for this step.
				if (dialog == null) {
					dialog = new SelectionDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);
				}

				SqlDlUtils.populateNamespaces(namespaces, dialog);

				// Effectively final copies for the refresh lambda, since selSrv and dialog were
				// reassigned above.
				final Server s = selSrv;
				final SelectionDialog extDia = dialog;
				// The refresh button reloads this server's namespaces into the same dialog while
				// it is open.
				dialog.refreshButton.addActionListener(
						arg0 -> SqlDlUtils.loadServerNamespaces(s, extDia)
				);

				// With no namespaces listed the dialog is skipped and selNmsp stays null, so the
				// panel below opens with a null namespace and no lastNamespace is stored.
				if (dialog.list.getModel().getSize() > 0) {

					String selectedNamespace = MainController.getInstance().preferences.get(selSrv.getLogicalName() + "/lastNamespace", "");
					if (selectedNamespace.length() == 0) {
						dialog.list.getSelectionModel().setSelectionInterval(0, 0);
					} else {
						// If the remembered name is no longer in the list, setSelectedValue finds
						// no match and leaves the selection unchanged.
						dialog.list.setSelectedValue(selectedNamespace, true);
					}

					if (s.isJDBCConnection()) {
						dialog.messageLabel.setText("Please select database at " + s.getLogicalName());
					} else {
						dialog.messageLabel.setText("Please select Namespace at " + s.getLogicalName());
					}

					SqlDlUtils.centerWindow(dialog);
					dialog.setVisible(true);

					if (dialog.isCancelled()) {
						return;
					} else {

						if (-1 != dialog.list.getSelectedIndex()) {
							selNmsp = (String) dialog.list.getSelectedValue();
						}

					}

				}

			}

			// Preferences are written before the connection detail is fetched, so the choice is
			// remembered even if opening the query then fails.
			MainController.preferences.put("lastServer", selSrv.toString());
			if (selNmsp != null) {
				MainController.preferences.put(selSrv.getLogicalName() + "/lastNamespace", selNmsp);
			}

			// Runs after both preference writes so the label shows the pair just stored, e.g.
			// "USER@DEV".
			MainController.getInstance().toolBar.settingsAction.updateLastObjectLabel();

			// open new query tab for selected namespace
			IConnectionDetail cd = MainController.getInstance().getConnectionManager().getConnectionDetail2(selSrv, selNmsp);
			SqlAnalyzerPanel sqlPanel = new SqlAnalyzerPanel(cd, selSrv, selNmsp);
			// Unlike LastUsedQueryAction, the selected tree node is handed over with the new
			// panel.
			MainController.getInstance().openPanel(sqlPanel, selectedNode);

		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}
}
