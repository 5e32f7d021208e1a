/*
 * Streams a server's cpf file into a CpfView's text area on a background thread. The constructor
 * takes the server from the view's connection node. doInBackground asks that server's manager for
 * the file, reads it line by line, appends each line to the text area and advances a Swing
 * progress monitor, while a NetBeans progress handle shows indeterminate activity. done closes the
 * monitored stream afterwards.
 */
package de.velvonia.gui.cpf;

import de.velvonia.core.IDbManager;
import de.velvonia.gui.MainController;
import de.velvonia.gui.BackgroundTask;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import org.netbeans.api.progress.ProgressHandle;

final class CpfLoadTask extends BackgroundTask {

	/**
	 * Kept as a field so done can close it; it stays null if loading fails before it is created.
	 */
	private ProgressMonitorInputStream progressStream = null;
	private Server server;
	private CpfView view;

	CpfLoadTask(CpfView cpfView) {
		view = cpfView;
		server = view._myConnectionTreeNode.getServer();
	}

	protected final Object doInBackground() {
		ProgressHandle ph = ProgressHandle.createHandle("load remote cpf file", this);
		ph.start();
		ph.switchToIndeterminate();
		IDbManager manager = MainController.getInstance().getConnectionManager().getManager(server);
		InputStream cpfReader;
		try {
			cpfReader = manager.loadCpfFile();
			progressStream
					= new ProgressMonitorInputStream(
							MainController.getInstance().getFrame(), "loading cpf file",
					cpfReader);
			ProgressMonitor progressMonitor = progressStream.getProgressMonitor();

			BufferedReader bReader = new BufferedReader(new InputStreamReader(
					cpfReader));

			progressMonitor.setMillisToDecideToPopup(0);
			progressMonitor.setMillisToPopup(0);
			progressMonitor.setMinimum(0);
			// The maximum is the byte count available at this moment, while progress counts the
			// characters of each line without its line break: lines of 10 and 20 characters give a
			// progress of 30.
			progressMonitor.setMaximum(cpfReader.available());

			String line;
			int progress = 0;

			// Reading stops at the end of the stream or as soon as the user cancels the monitor
			// dialog.
			while (((line = bReader.readLine()) != null)
					&& !progressMonitor.isCanceled()) {
				progress += line.length();
				progressMonitor.setProgress(progress);
				view.textArea.append(line + "\n");
			}

		} catch (Exception e) {
			// A failure is only printed, and the lines already appended stay in the text area.
			e.printStackTrace();
		} finally {	// finish of this node handle
			// Runs on success and on failure, so the handle is finished either way.
			ph.finish();
		}
		return null;
	}

	protected final void done() {
		try {
			if (progressStream != null)
				progressStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
