/*
 * Background task that runs the label's statistics update on a worker thread and returns no
 * result.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.BackgroundTask;

final class SelectionStatsWorker extends BackgroundTask
{

	// overrides BackgroundTask

	@Override
	protected final Object doInBackground()
	{
		statusLabel.updateStatus();
		return null;
	}

	// private
	private SelectionStatusLabel	statusLabel;

	// constructor

	SelectionStatsWorker( SelectionStatusLabel statusLabel )
	{
		super();
		this.statusLabel = statusLabel;
	}

}
