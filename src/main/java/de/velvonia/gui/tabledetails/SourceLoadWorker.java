/*
 * Background task that builds the table's DDL script off the event thread and then hands the text
 * to the source tab in done().
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;

import java.util.concurrent.ExecutionException;

final class SourceLoadWorker extends BackgroundTask {
	private TableDetailPresenter owner;

	SourceLoadWorker(TableDetailPresenter owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground() {
		return this.owner.buildScript();
	}

	@Override
	protected final void done() {
		try {
			String source = (String) this.get();
			this.owner.detailTabs.showSource(source);
		} catch (InterruptedException | ExecutionException exception) {
			// A failed or interrupted build is only printed, and showSource is not called.
			exception.printStackTrace();
		}
	}
}
