/*
 * Reveals a server's CPF entry in the connection tree: it expands the connection node, then each
 * management child, and opens every CpfTreeNode found directly beneath. The node is the event
 * source when that is a ConnectionTreeNode, otherwise the tree's selected connection node; with
 * neither, nothing happens.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ManagementTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.cpf.CpfTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * {@link Action} to display Cache-Server CPF Node
 */
public final class ViewCpfAction extends AbstractAction {

	public ViewCpfAction() {

		putValue(Action.NAME, "View Server cpf file ...");
		putValue(Action.SHORT_DESCRIPTION, "View Server cpf file");
		this.putValue(Action.SMALL_ICON, IconManager.getIcon("config.png"));

	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		if (e.getSource() instanceof ConnectionTreeNode) {

			// invoked with a connection node as source
			ConnectionTreeNode connectionTreeNode = (ConnectionTreeNode) e.getSource();

			expandServerNodes(connectionTreeNode);

		} else {

			// otherwise use the selected connection node
			ConnectionTreeNode ctn = MainController.getInstance().connectionTree.getSelectedConnectionNode();

			if (ctn != null) {
				expandServerNodes(ctn);
			}

		}

	}

	/**
	 * The first expansion happens at once, while the child scan is queued with invokeLater so it
	 * runs in a later event-thread task, after the current event and the expansion requested here
	 * have been handled.
	 */
	private static void expandServerNodes(final ConnectionTreeNode connectionTreeNode) {

		// expand server node
		MainController.getInstance().connectionTree.expandNode(connectionTreeNode);

		SwingUtilities.invokeLater(() ->
		{
			// expand management node
			int nodes = connectionTreeNode.getChildCount();
			for (int i = 0; i < nodes; i++) {

				TreeNode child = connectionTreeNode.getChildAt(i);

				if (child instanceof ManagementTreeNode) {
					// expand management node
					MainController.getInstance().connectionTree.expandNode((DefaultMutableTreeNode) child);

					// find CPF Node
					int subChildren = child.getChildCount();

					for (int is = 0; is < subChildren; is++) {
						TreeNode sChild = child.getChildAt(is);
						// Every matching child is opened, so several CPF nodes under one
						// management node each get opened in turn.
						if (sChild instanceof CpfTreeNode) {
							// open CPF node
							MainController.getInstance().connectionTree.openCpfNode(sChild);
						}
					}
				}
			}

		});
	}
}
