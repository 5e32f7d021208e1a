/*
 * Menu action labelled "Terminate Lock" that deletes the lock selected in the lock view's detail
 * table and reloads the list; without a selected detail row it does nothing.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class TerminateLockAction extends AbstractAction {
	private static final Icon icon = IconManager.getIcon("delete.png");
	private LockTableView view;

	TerminateLockAction(LockTableView lockTableView) {
		view = lockTableView;
		putValue(Action.NAME, "Terminate Lock");
		putValue(Action.SMALL_ICON, icon);
	}

	public final void actionPerformed(ActionEvent e) {
		view.terminateSelectedLock();
	}
}
