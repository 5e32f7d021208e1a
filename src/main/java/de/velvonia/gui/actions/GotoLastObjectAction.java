/*
 * Reselects in the connection tree the path that the application model reports as the last one, by
 * handing its name to selectPathByName. The path is read fresh on each invocation, and any
 * exception from the lookup or the selection is shown in an error dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * selects the last used objects in ServerTree -> ServerNavigator
 */
public final class GotoLastObjectAction extends AbstractAction {

	GotoLastObjectAction() {
		putValue(Action.NAME, "Goto to last object");
		putValue(Action.SMALL_ICON, IconManager.getIcon("select.png"));
		putValue(Action.SHORT_DESCRIPTION, "Goto to last used object in server navigator");
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		try {

			String lastObject = MainController.getInstance().getAppModel().getLastPath();
			MainController.getInstance().connectionTree.selectPathByName(lastObject);

		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}
}
