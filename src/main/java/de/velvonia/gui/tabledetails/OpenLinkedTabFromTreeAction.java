package de.velvonia.gui.tabledetails;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class is an implementation of the
 * <code>javax.swing.Action</code> interface and
 * represents the "Open in new tab" action for the
 * node selected in the connection tree.
 */
final class OpenLinkedTabFromTreeAction
		extends AbstractAction {

	OpenLinkedTabFromTreeAction() {
		super("Open in new tab", IconManager.getIcon("table.png"));
	}

	/**
	 * This method is called when the action is invoked.
	 * It creates a new <code>LinkedTablesTab</code> for the
	 * selected tree node and opens it in a new tab, unless
	 * the node has no view or its view is already open.
	 */
	@Override
	public final void actionPerformed(final ActionEvent ae) {
		try {
			// Depends on the current tree selection, not on the view that built the menu.
			IxDBTreeNode node = MainController.getInstance().connectionTree.getSelectedNode();
			// A node without a user object is ignored. A user object of another type ends in the
			// error dialog below.
			LinkedTablesTab n = (LinkedTablesTab) node.getUserObject();
			if (n == null) {
				return;
			}
			if (node == n.getIxDBTreeNode()) {
				return; // already open
			}
			LinkedTablesTab tablesPanel = new LinkedTablesTab(n.usesRootNode(), node);
			tablesPanel.init(n.getConnectionNode(), n.getNamespaceName());
			// The new view replaces the old one as the node's user object, so the next invocation
			// compares against the new view.
			node.setUserObject(tablesPanel);
			MainController.getInstance().openPanel(tablesPanel, node);
		} catch (final Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}
}
