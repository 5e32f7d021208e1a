/*
 * Action labelled "Add New Task" that asks the TaskPresenter to start a new task; TaskActions
 * binds it to the add item.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AddTaskAction extends AbstractAction {

	private TaskPresenter model;

	
	public AddTaskAction(TaskPresenter model) {
		this.model = model;
		putValue(NAME, "Add New Task");
	}

	public final void actionPerformed(ActionEvent e) {
		model.newTask();
	}

}
