/*
 * Background task that fills a HistoryStore from a file. Lines are collected until a blank line,
 * and each block is parsed into a HistoryItem and added, while the lock on the store's entries
 * list is held. done() then sorts the entries, records the cutoff time, clears quiet and fires one
 * change.
 */
package de.velvonia.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;

import org.netbeans.api.progress.ProgressHandle;

final class HistoryLoadTask extends BackgroundTask {
	
	private File file=null;

	private HistoryStore history=null;
	
	
	HistoryLoadTask(HistoryStore s, File file) {
		this.file=file;
		this.history=s;
	}
	
	@Override
	protected final Object doInBackground() {
		ProgressHandle progress = ProgressHandle.createHandle("load history elements", this);
		progress.start();
		progress.switchToIndeterminate();
		// quiet is set before any add and cleared only in done(), so it stays true for the whole
		// load.
		history.quiet=true;
		FileReader fileReader=null;
		BufferedReader reader=null;
		StringBuilder sb = new StringBuilder();
		try {
			synchronized(history.entries) {
				fileReader = new FileReader(file);
				reader = new BufferedReader(fileReader);
				while(reader.ready()) {
					String line=reader.readLine();
					// an empty line terminates one history entry
					if(line.trim().length()==0) {
						// A block that fails to parse or to add is dropped and reading goes on. A
						// block is handed to parse only when a blank line follows it.
						try {
							HistoryItem item=HistoryItem.parse(sb.toString());
							history.add(item);
						} catch(Throwable ignore) {
						}
						sb.setLength(0);
						continue;
					}
					sb.append(line).append('\n');
				}
			}
			return(null);
		} catch(Throwable ignore) {
			return(null);
		} finally {
			// Each close has its own catch, so a reader that was never opened, or a failing close,
			// still lets progress.finish() run.
			try {
				reader.close();
			} catch(Throwable ignore) {}
			try {
				fileReader.close();
			} catch(Throwable ignore) {}
			progress.finish();
		}
	}
	
	@Override
	protected final void done() {
		// The class-wide sort mode is set before Collections.sort, which orders the list by
		// HistoryItem's own compareTo.
		HistoryItem.setSortMode(0, true);
		Collections.sort(history.entries);
		history.cutoff=System.currentTimeMillis();
		history.quiet=false;
		// the listeners (the SQL History tree) hear of the loaded entries
		history.fireChanged();
	}
	
}
