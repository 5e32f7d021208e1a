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
 * represents the "Open in new tab" action for a
 * given <code>LinkedTablesTab</code>.
 */
final class OpenLinkedTabAction
		extends AbstractAction {

	/**
	 * The view whose node, connection node and namespace are used to build the new tab.
	 */
	private LinkedTablesTab tab;

	OpenLinkedTabAction(final LinkedTablesTab tab) {
		super("Open in new tab", IconManager.getIcon("table.png"));
		this.tab = tab;
	}

	/**
	 * This method is called when the action is invoked.
	 * It creates a new <code>LinkedTablesTab</code> for the
	 * connection node of the associated tab and opens it
	 * in a new tab.
	 */
	@Override
	public final void actionPerformed(final ActionEvent ae) {
		try {

			// Uses this view's own folder node rather than the tree selection.
			final IxDBTreeNode node = tab.getIxDBTreeNode();
			LinkedTablesTab tablesPanel = new LinkedTablesTab(tab.usesRootNode(), node);
			tablesPanel.init(tab.getConnectionNode(), tab.getNamespaceName());

			// No check for an already open view is made here, unlike the tree-selection actions.
			// The new view replaces the node's user object.
			node.setUserObject(tablesPanel);
			MainController.getInstance().openPanel(tablesPanel, node);
		} catch (final Exception ex) {
			ErrorDialogHandler.showException(ex);
		}
	}
}
