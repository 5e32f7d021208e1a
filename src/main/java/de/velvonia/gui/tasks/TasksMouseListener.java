/*
 * Forwards press, click and release to TasksView.showPopup, because the event that counts as the
 * popup trigger differs between platforms.
 */
package de.velvonia.gui.tasks;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TasksMouseListener extends MouseAdapter {

	private TasksView view;

	TasksMouseListener(TasksView view) {
		this.view = view;
	}

	public final void mousePressed(MouseEvent e) {
		view.showPopup(e);
	}

	public final void mouseClicked(MouseEvent e) {
		view.showPopup(e);
	}

	public final void mouseReleased(MouseEvent e) {
		view.showPopup(e);
	}

}
