/*
 * When the selection settles, takes the Integer id from column 0 of the selected row and has the
 * presenter load that task. An empty selection, row -1, does nothing.
 */
package de.velvonia.gui.tasks;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TaskSelectionListener implements ListSelectionListener {

	private TasksView view;

	TaskSelectionListener(TasksView view) {
		this.view = view;
	}

	public final void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
				int row = view.content.tasksTable.getTable2().getSelectedRow();
				if (row < 0) return;
				Integer id = (Integer) view.content.tasksTable.getTable2().getModel().getValueAt(row, 0);
				view.model.loadTask(id.intValue());
		}
	}
  
}
