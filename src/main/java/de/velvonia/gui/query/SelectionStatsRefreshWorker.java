/*
 * Background task that recomputes the label's selection statistics off the event thread; the label
 * submits it when a column selection change settles.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.BackgroundTask;

final class SelectionStatsRefreshWorker extends BackgroundTask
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

	SelectionStatsRefreshWorker( SelectionStatusLabel statusLabel )
	{
		super();
		this.statusLabel = statusLabel;
	}

}
