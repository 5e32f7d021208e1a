/*
 * Creates the four task actions, binds them to the split pane's items and detail buttons, and
 * registers itself with the presenter so it can toggle them. Only the add action starts enabled.
 * taskShown later enables save and cancel, and enables delete only for a stored task.
 */
package de.velvonia.gui.tasks;

import javax.swing.Action;

final class TaskActions {

	private Action addAction = null;
	private Action deleteAction = null;
	private Action cancelAction = null;
	private Action saveAction = null;

	public TaskActions(TaskSplitPane splitPanel, TaskPresenter model) {
		addAction = new AddTaskAction(model);
		splitPanel.addItem.setAction(addAction);
		deleteAction = new DeleteTaskAction(model);
		deleteAction.setEnabled(false);
		splitPanel.deleteItem.setAction(deleteAction);
		cancelAction = new CancelTaskAction(model);
		cancelAction.setEnabled(false);
		splitPanel.cancelItem.setAction(cancelAction);
		saveAction = new SaveTaskAction(model);
		saveAction.setEnabled(false);
		splitPanel.detailsPanel.okButton.setAction(saveAction);
		// The same cancel action backs both the cancel item and the detail button, so enabling or
		// disabling it updates both controls together.
		splitPanel.detailsPanel.cancelButton.setAction(cancelAction);
		model.actions = this;
	}

	/**
	 * A task is shown: it can be saved or its edits dropped, and deleted once it is stored.
	 */
	final void taskShown(boolean stored) {
		deleteAction.setEnabled(stored);
		cancelAction.setEnabled(true);
		saveAction.setEnabled(true);
	}

}
