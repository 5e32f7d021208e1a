/*
 * Menu action that hands the selected connection tree node to the tree's server editor.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditServerAction extends AbstractAction {
	EditServerAction() {
		putValue(NAME, "Edit...");
		putValue(SHORT_DESCRIPTION, "edit connection data from selected server\\connection");
		putValue(SMALL_ICON, IconManager.getIcon("edit.png"));
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// The selected node is cast without a check, so this action only works while a
		// ConnectionTreeNode is selected.
		ConnectionTreeNode selectedNode = (ConnectionTreeNode) MainController.getInstance()
				.connectionTree.getSelectedNode();
		MainController.getInstance().connectionTree.editServer(selectedNode);
	}
}
