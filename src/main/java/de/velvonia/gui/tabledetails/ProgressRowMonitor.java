/*
 * Row-action monitor that forwards row progress to a progress handle. Only setCurrentRow, which
 * reports "loaded N", and jobFinished, which finishes the handle, act on anything. The other
 * callbacks do nothing, and the monitor type is fixed at 2.
 */
package de.velvonia.gui.tabledetails;

import org.netbeans.api.progress.ProgressHandle;

import workbench.storage.RowActionMonitor;

final class ProgressRowMonitor implements RowActionMonitor {
	private ProgressHandle progressHandle;

	ProgressRowMonitor(FilterQueryWorker worker,
			ProgressHandle handle) {
		progressHandle = handle;
	}

	public void setMonitorType(int aType) {
	}

	public int getMonitorType() {
		return 2;
	}

	public void saveCurrentType(String aLabel) {
	}

	public void restoreType(String typeLabel) {
	}

	public void setCurrentObject(String aPkString, long anIndex, long aTotalRows) {
	}

	public void setCurrentRow(long currentRow, long totalRows) {
		progressHandle.progress("loaded " + currentRow);
	}

	public void jobFinished() {
		progressHandle.finish();
	}
}
