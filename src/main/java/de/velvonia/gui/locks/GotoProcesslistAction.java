/*
 * Menu action that asks the main controller to show the "Processlist" management data for the PID
 * selected in the lock view; selectedPid gives null when no row is selected.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class GotoProcesslistAction extends AbstractAction {
    private static final Icon icon = IconManager.getIcon("processinfo.png");
    private LockTableView view;

    GotoProcesslistAction(LockTableView lockTableView) {
        view = lockTableView;

        putValue(Action.NAME, "Goto Processlist for PID");
        putValue(Action.SMALL_ICON, icon);
        view = lockTableView;
    }

    public final void actionPerformed(ActionEvent e) {
		// The PID is read when the action fires, not when it is built.
		MainController.getInstance().selectManagementData("Processlist", view.selectedPid());
    }
}
