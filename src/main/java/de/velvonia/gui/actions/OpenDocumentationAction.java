/*
 * Opens the documentation home page of the selected server's web server in the desktop browser. It
 * acts only when the selected tree node is a ConnectionTreeNode whose server reports a web server,
 * and builds the address by appending a fixed DocBook path to that server's web server URL. Any
 * failure is printed and also reported on the navigator label together with the server's logical
 * name.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action to open the server documentation in the browser
 */
public final class OpenDocumentationAction extends AbstractAction {

	private static final Icon helpIcon = IconManager.getIcon("help.png");

	public OpenDocumentationAction() {
		putValue(Action.NAME, "Open Documentation...");
		putValue(Action.SMALL_ICON, helpIcon);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		MessageDisplay navigator = MainController.getInstance().navigator;

		// Any other selection, including none, ends the action silently because instanceof is
		// false for null.
		if (!(MainController.getInstance().connectionTree.getSelectedNode() instanceof ConnectionTreeNode)) {
			return;
		}

		ConnectionTreeNode ictn = (ConnectionTreeNode) MainController.getInstance().connectionTree.getSelectedNode();

		try {

			Server s = ictn.getServer();

			if (s.hasWebserver()) {

				// The fixed path is appended as it stands, with no separator added between it and
				// the web server URL.
				StringBuilder url = new StringBuilder();
				url.append(s.getWebserverUrl());
				url.append("/csp/docbook/DocBook.UI.HomePageZen.cls");

				Desktop desktop = Desktop.getDesktop();
				desktop.browse(new URI(url.toString()));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// The label text joins the server's logical name and the exception message, so a
			// failure is visible without the console.
			navigator.setLabelText("Error while opening Documentation on " + ictn.getServer().getLogicalName() + " ! Error:" + ex.getMessage());
		}

	}
}
