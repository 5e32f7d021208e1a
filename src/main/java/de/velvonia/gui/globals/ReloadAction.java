/*
 * Reloads the selected node. It removes all of the node's children through the model and puts back
 * its loading placeholder. It then starts a LoadWorker that queries the node's value in the
 * namespace named by the parent of _node, and queues a tree refresh.
 */
package de.velvonia.gui.globals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

final class ReloadAction extends AbstractAction {

	private GlobalBrowser browser;

	ReloadAction(final GlobalBrowser browser, final String string, final Icon icon) {
		super(string, icon);
		this.browser = browser;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		final int row = this.browser.searchPanel.treeTable.getSelectedRow();
		final TreePath path = this.browser.searchPanel.treeTable.getPathForRow(row);
		final ValueTreeNode nodeToReload = (ValueTreeNode) path.getLastPathComponent();

		// node and selectedNode are the same object as nodeToReload.
		final ValueTreeNode node = nodeToReload;
		final BrowserTreeTableModel model = this.browser.treeModel;
		final ValueTreeNode selectedNode = nodeToReload;

		// remove children; each removal shifts the rest to index 0
		final int children = nodeToReload.getChildCount();
		// The child count is read once before the loop, because getChildCount shrinks as each
		// child is removed.
		for (int i = 0; i < children; i++) {
			model.removeNodeFromParent((MutableTreeTableNode) selectedNode.
					getChildAt(0));
		}
		// Cleared, and the node is queried again below its placeholder.
		selectedNode.loaded = false;
		// The placeholder goes in at index 0 so that LoadWorker.done can remove it before adding
		// the fresh children.
		model.insertNodeInto(selectedNode.loadingNode, selectedNode, 0);
		// The max-nodes text is parsed here. Non-numeric text throws NumberFormatException after
		// the children are already gone.
		new GlobalBrowser.LoadWorker(this.browser, selectedNode.value, selectedNode, model, this.browser._node.getParent().toString(),
				Integer.parseInt(this.browser.searchPanel.maxNodesField.getText())).execute();

		// refresh the tree
		SwingUtilities.invokeLater(() -> {
		    // This runs later on the event thread and shows the cleared node with its placeholder.
		    // LoadWorker.done fires its own structure change once the children arrive.
		    ReloadAction.this.browser.treeModel.fireStructureChanged(node);
		    ReloadAction.this.browser.searchPanel.treeTable
		            .setExpandsSelectedPaths(true);
		});
	}
}
