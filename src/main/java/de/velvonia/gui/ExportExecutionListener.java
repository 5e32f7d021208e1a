/*
 * Runs when a table export finishes: on Windows it opens Explorer with the exported file
 * highlighted, then closes the exclusive connection the wizard opened for the export.
 */
package de.velvonia.gui;

import java.io.IOException;

import workbench.db.WbConnection;
import workbench.interfaces.DbExecutionListener;

final class ExportExecutionListener implements DbExecutionListener {

    private TableCopyDialog exporter;

    private ExportWizard wizard;

    ExportExecutionListener(ExportWizard wizard, TableCopyDialog exporter) {
	this.wizard = wizard;
	this.exporter = exporter;
    }

    @Override
    public final void executionStart(WbConnection connection, Object arg1) {

    }

    @Override
    public final void executionEnd(WbConnection connection, Object arg1) {

	if (CacheLauncher.isWindows()) {
	    try {
		String path = this.exporter.getFilePath();

		// The "/select," prefix makes Explorer open the containing folder with the file
		// highlighted.
		new ProcessBuilder(new String[] { "explorer.exe",
			"/select," + path }).start();

	    } catch (IOException e) {
		ErrorDialogHandler.showException(e);
	    }
	}

	MainController.getInstance().getConnectionManager();

	// The connection is closed whether or not opening Explorer failed.
	DbConnectionManager.closeQuietly(this.wizard.connection);
    }

}
