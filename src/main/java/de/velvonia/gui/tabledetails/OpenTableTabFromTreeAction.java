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
final class OpenTableTabFromTreeAction
		extends AbstractAction {

	OpenTableTabFromTreeAction() {
		super("Open in new tab", IconManager.getIcon("table.png"));
	}

	/**
	 * This method is called when the action is invoked.
	 * It creates a new <code>TableListNode</code> for the
	 * selected tree node and opens it in a new tab, unless
	 * the node's view is already open.
	 */
	@Override
	public final void actionPerformed(final ActionEvent ae) {
		try {
			// Expects a selected node holding a TableListNode. A missing selection or another user
			// object type ends in the error dialog below.
			IxDBTreeNode node = MainController.getInstance().connectionTree.getSelectedNode();
			TableListNode n = (TableListNode) node.getUserObject();
			if (node == n.getIxDBTreeNode()) {
				return; // already open
			}
			TableListNode tablesPanel = new TableListNode(n.usesRootNode(), node);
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
