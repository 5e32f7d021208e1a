/*
 * Action labelled "Save" that calls TaskPresenter.saveTask; it starts disabled and taskShown
 * enables it whenever a task is displayed.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveTaskAction extends AbstractAction {

	private TaskPresenter model;

	public SaveTaskAction(TaskPresenter model) {
		this.model = model;
		putValue(NAME, "Save");
	}

	public final void actionPerformed(ActionEvent e) {
		model.saveTask();
	}

}
