/*
 * Resolves a server and a namespace, then opens an ExportWizard for that pair. The server comes
 * from the tree selection or, when none is selected, from a modal list of all configured servers
 * with the one named by the "lastServer" preference preselected. The namespace comes from a
 * selected NamespaceNode or else from a second modal list, which reuses the dialog object when the
 * server list was shown. Under an evaluation license the chosen server must pass isServerAllowed.
 * Cancelling either dialog, or ending with a null or blank namespace, returns without a wizard;
 * exceptions are only printed to standard error.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ExportWizard;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces2.NamespaceNode;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;

public final class BulkExportWizardAction extends AbstractAction {

	public BulkExportWizardAction() {
		putValue(Action.NAME, "Bulk export wizard...");
		putValue(Action.SHORT_DESCRIPTION, "open a dialog to manage bulk export data");
		putValue(Action.SMALL_ICON, IconManager.getIcon("text_exports.png"));
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {

			IxDBTreeNode selectedNode = MainController.getInstance().connectionTree.getSelectedNode();
			Server server = MainController.getSelectedServer();

			SelectionDialog dialog = null;

			// The server dialog is built only here, so dialog stays null when the tree already
			// supplies a server and the namespace step must then create its own.
			if (server == null) {
				// no server selected

				dialog = new SelectionDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);

				Group[] groups = MainController.getInstance().userPreferences.getGroups();

				List<Server> serverList = SqlDlUtils.flattenServers(groups);
				String lastUsedServer = MainController.getInstance().preferences.get("lastServer", "");
				Server selectedServer = null;

				DefaultListModel<Server> defaultListModel = new DefaultListModel<>();
				for (Server s : serverList) {
					// Matching ignores case and compares the logical name; if several servers
					// match, the last one in the flattened list wins because selectedServer is
					// overwritten.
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
					// A confirmed choice is written back to "lastServer" so the next run
					// preselects it.
					if (-1 != dialog.list.getSelectedIndex()) {
						server = (Server) dialog.list.getSelectedValue();
						MainController.getInstance().preferences.put("lastServer", server.toString());
					}
				}

			}

			// check server limit of the license
			if (MainController.getInstance().cacheSettings.isEvaluation()) {
				// This check covers both sources of the server, tree or dialog; a refused server
				// shows the expiry warning and ends the action before any namespace is listed.
				if (!MainController.getInstance().cacheSettings.isServerAllowed(server)) {
					MainController.getInstance();
					LicenseManager.showExpiryWarning();
					return;
				}
			}

			String namespace = null;

			// A selected NamespaceNode supplies the namespace through its toString and skips the
			// second dialog entirely.
			if ((selectedNode != null) && (selectedNode instanceof NamespaceNode)) {
				// namespace was selected in server tree
				namespace = selectedNode.toString();
			} else {

				// no Namespace Node selected in Tree
				List<String> namespaces = MainController.getInstance().getConnectionManager().listNamespaces(server);

				// Reuse the server dialog if it was shown, otherwise create one now for the
				// namespace step.
				if (dialog == null) {
					dialog = new SelectionDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);
				}

				SqlDlUtils.populateNamespaces(namespaces, dialog);

				// The lambda needs effectively final copies because server and dialog are both
				// reassigned earlier in the method.
				final Server s = server;
				final SelectionDialog finaldialog = dialog;
				dialog.refreshButton.addActionListener(
						arg0 -> SqlDlUtils.loadServerNamespaces(s, finaldialog)
				);

				// The remembered namespace is kept per server under "<logicalName>/lastNamespace",
				// e.g. "DEV/lastNamespace"; an empty value falls back to preselecting the first
				// row.
				String selectedNamespace = MainController.getInstance().preferences.get(server.getLogicalName() + "/lastNamespace", "");
				if (selectedNamespace.length() == 0) {
					dialog.list.getSelectionModel().setSelectionInterval(0, 0);
				} else {
					dialog.list.setSelectedValue(selectedNamespace, true);
				}

				// JDBC connections label the list as databases, all others as namespaces; only the
				// prompt text differs.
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
						namespace = (String) dialog.list.getSelectedValue();
					}

				}

			}

			// Ends silently when no row was chosen or the choice is blank, e.g. "  " trims to
			// length 0.
			if ((namespace == null) || (namespace.trim().length() == 0)) {
				return;
			}

			ExportWizard wizard = new ExportWizard(server, namespace);
			wizard.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
