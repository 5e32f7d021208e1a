/*
 * Action labelled "Cancel" that drops the current edit through TaskPresenter.cancelEdit;
 * TaskActions starts it disabled and shares it between two controls.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelTaskAction extends AbstractAction {

	private TaskPresenter model;

	public CancelTaskAction(TaskPresenter model) {
		this.model = model;
		putValue(NAME, "Cancel");
	}

	public final void actionPerformed(ActionEvent e) {
		model.cancelEdit();
	}

}
