package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JDialog;

/**
 * Manages mapped tables once a federated db is available
 * - Currently there is the INFORMATION displayed 'How to create mapped tables'
 */
public final class ServerManagementDialog {
	/**
	 * 
	 * Show the Management dialog for a certain cache server.
	 * The dialog shows the possibilities for this server which are currently available
	 * 
	 * 
	 * @param server	server to manage
	 */
	public static void showDialog(final Server server) {
		// A new panel per call, so button listeners are never attached twice to the same buttons.
		final MappedTablesPanel C_Main = new MappedTablesPanel();
		
		String currentTitle = C_Main.titledPanel.getTitle();
		// The base title already ends with a space, so e.g. server "SRV1" gives "Manage mapped
		// tables on Server  SRV1" with two spaces.
		currentTitle = currentTitle + " " + server.getLogicalName();
		C_Main.titledPanel.setTitle(currentTitle);
		
		final JDialog dialog = new JDialog(MainController.getInstance().getFrame());

		C_Main.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});

		C_Main.createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Without a webserver the create button does nothing.
					if (server.hasWebserver()) {
						StringBuilder sb = new StringBuilder();
						sb.append(server.getWebserverUrl()).append("/csp/sys/mgr/UtilSysNamespaces.csp");
						Desktop desktop = Desktop.getDesktop();
						desktop.browse(new URI(sb.toString()));
					}
				} catch (Exception e3) {
					e3.printStackTrace();
					// Any failure, including a platform without browse support or a malformed URI,
					// is reported only in the navigator status label.
					MainController.getInstance().navigator.setLabelText("Error while opening Systemsmanagement Portal on " + server.getLogicalName()+ " ! Error:" + e3.getMessage());
				}
			}
		});

		dialog.add(C_Main);
		// pack() before centering so the dialog's size is known when it is positioned.
		dialog.pack();

		SqlDlUtils.centerWindow(dialog);

		dialog.setVisible(true);
	}
}
