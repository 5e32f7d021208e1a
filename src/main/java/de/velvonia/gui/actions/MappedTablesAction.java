/*
 * Opens the server management dialog for the server of one connection node. The node is the event
 * source when the action is fired with a ConnectionTreeNode as source, otherwise the tree's
 * selected connection node; with neither, an information message asks the user to select a server.
 * Exceptions while opening the dialog are printed to standard error, not shown to the user.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerManagementDialog;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Action to manage mapped tables of a server
 */
public final class MappedTablesAction extends AbstractAction {

	/**
	 * Loaded once at class initialisation and shared by every instance.
	 */
	private static final Icon mappedTablesIcon = IconManager.getIcon("mapped_table.png");

	/**
	 * constructor with default values
	 */
	public MappedTablesAction() {
		putValue(Action.NAME, "Manage mapped tables ...");
		putValue(Action.SHORT_DESCRIPTION, "Manage mapped tables");
		putValue(Action.SMALL_ICON, mappedTablesIcon);

	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		// Fired with a node as source, the action works on that node regardless of the current
		// tree selection.
		if (e.getSource() instanceof ConnectionTreeNode) {

			// invoked with a connection node as source
			ConnectionTreeNode connectionTreeNode = (ConnectionTreeNode) e.getSource();

			manageMappedTables(connectionTreeNode);

		} else {
			// otherwise use the selected connection node
			ConnectionTreeNode ctn = MainController.getInstance().connectionTree.getSelectedConnectionNode();

			if (ctn != null) {
				manageMappedTables(ctn);
			} else {
				JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Please select a Caché Server", "No Caché Server selected", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * open manage table dialog
	 */
	private static void manageMappedTables(final ConnectionTreeNode connectionTreeNode) {

		// getServer runs outside the try, so an exception from it propagates to actionPerformed's
		// caller instead of being printed.
		Server server = connectionTreeNode.getServer();

		try {

			new ServerManagementDialog();
			ServerManagementDialog.showDialog(server);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
