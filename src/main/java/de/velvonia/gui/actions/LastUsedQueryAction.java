/*
 * Opens a new SQL query panel for the server and namespace remembered in preferences, and keeps
 * its own name in step with those preferences. actionPerformed reads "lastServer", resolves it
 * through MainController.getServer, applies the evaluation license check, then reads
 * "<logicalName>/lastNamespace"; an empty or unresolved value at any step ends the action
 * silently. updateLastObjectLabel reads the same two keys and rebuilds the displayed name, so it
 * must be called after other code changes them.
 */
package de.velvonia.gui.actions;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action to open a new query with last used objects
 */
public final class LastUsedQueryAction extends AbstractAction {

	/**
	 * Static, so the text is shared by all instances, while putValue in updateLastObjectLabel
	 * renames only the instance it is called on.
	 */
	private static String lastObjectLabel = "";

	LastUsedQueryAction() {
		putValue(Action.SMALL_ICON, IconManager.getIcon("sqlplain.png"));
		putValue(Action.NAME, "New Query on  Server\\Namespace");
		putValue(Action.SHORT_DESCRIPTION, "New Query on  last used object (Server, Namespace, generic connection)");
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		try {

			String lastServer = MainController.getInstance().preferences.get("lastServer", "");

			// An empty value means no server has been remembered yet.
			if ("".equals(lastServer)) {
				return;
			}

			Server selSrv = MainController.getInstance().getServer(lastServer);
			if (selSrv == null) {
				return;
			}

			// evaluation code
			if (MainController.getInstance().cacheSettings.isEvaluation()) {
				if (!MainController.getInstance().cacheSettings.isServerAllowed(selSrv)) {
					MainController.getInstance();
					LicenseManager.showExpiryWarning();
					return;
				}
			}

			String selNmsp = null;

			selNmsp = MainController.getInstance().preferences.get(selSrv.getLogicalName() + "/lastNamespace", "");
			if ("".equals(selNmsp)) {
				return;
			}

			// open new query tab for selected namespace
			IConnectionDetail cd = MainController.getInstance().getConnectionManager().getConnectionDetail2(selSrv, selNmsp);
			// No tree node is passed to openPanel here, whereas NewQueryAction passes the selected
			// node.
			SqlAnalyzerPanel sqlPanel = new SqlAnalyzerPanel(cd, selSrv, selNmsp);
			MainController.getInstance().openPanel(sqlPanel, null);

		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}

	/**
	 * Updates the action name with the last used server and namespace.
	 */
	public final void updateLastObjectLabel() {

		String lastServer = MainController.getInstance().preferences.get("lastServer", "");
		String selNmsp;

		Server selSrv = MainController.getInstance().getServer(lastServer);
		// When the remembered server no longer resolves, the name keeps its previous text.
		if (selSrv == null) {
			return;
		}

		selNmsp = MainController.getInstance().preferences.get(selSrv.getLogicalName() + "/lastNamespace", "");
		// Example: server "DEV" with namespace "USER" gives "New Query on USER@DEV"; with no
		// remembered namespace it gives "New Query on DEV".
		if ("".equals(selNmsp)) {
			lastObjectLabel = lastServer;
		} else {
			lastObjectLabel = selNmsp + "@" + lastServer;
		}

		putValue(Action.NAME, "New Query on " + lastObjectLabel);
	}
}
