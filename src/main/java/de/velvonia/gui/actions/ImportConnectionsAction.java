/*
 * Creates a new ServerImporter on each invocation and runs importCacheServers to bring locally
 * known connections into the application. Unlike most neighbouring actions it catches no
 * exceptions, so failures propagate to the caller.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ServerImporter;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class ImportConnectionsAction extends AbstractAction {

	/**
	 * Loaded once at class initialisation and shared by every instance.
	 */
	private static final Icon importIcon = IconManager.getIcon("server_add.png");

	ImportConnectionsAction() {
		putValue(Action.NAME, "Import Caché & IRIS connections...");
		putValue(Action.SMALL_ICON, importIcon);
		putValue(Action.LONG_DESCRIPTION, "Import local known Caché & IRIS connections into SQL Data Lens");
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		ServerImporter importer;
		(importer = new ServerImporter()).importCacheServers();
	}
}
