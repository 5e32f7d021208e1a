/*
 * Runs on every tab change; TasksView.loadHistory then loads whichever table belongs to the
 * selected tab.
 */
package de.velvonia.gui.tasks;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TasksTabListener implements ChangeListener {

	private TasksView view;

	TasksTabListener(TasksView view) {
		this.view = view;
	}

	public final void stateChanged(ChangeEvent e) {
		view.loadHistory();
	}

}
