/*
 * Background task that recomputes the label's selection statistics off the event thread; the label
 * submits it when a row selection change settles.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.BackgroundTask;

final class SelectionStatsRecalcWorker extends BackgroundTask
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

	SelectionStatsRecalcWorker(SelectionStatusLabel statusLabel)
	{
		super();
		this.statusLabel = statusLabel;
	}

}
