/*
 * Action labelled "Delete" that deletes the current task through TaskPresenter; it stays disabled
 * until TaskActions.taskShown reports a stored task.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteTaskAction extends AbstractAction {

	private TaskPresenter model;

	public DeleteTaskAction(TaskPresenter model) {
		this.model = model;
		putValue(NAME, "Delete");
	}

	
	public final void actionPerformed(ActionEvent e) {
		model.deleteTask();
	}

}
