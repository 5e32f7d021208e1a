/*
 * Menu action labelled "Refresh", with the F4 accelerator, that calls its lock view's refresh so
 * each use queries the server again.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

final class RefreshLocksAction extends AbstractAction {
	private static final Icon icon = IconManager.getIcon("refresh.png");
	private LockTableView view;

	RefreshLocksAction(LockTableView lockTableView) {
		view = lockTableView;
		putValue(Action.NAME, "Refresh");
		putValue(Action.SMALL_ICON, icon);
		putValue(Action.SMALL_ICON, icon);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F4"));
	}

	public final void actionPerformed(ActionEvent e) {
		view.refresh();
	}
}
