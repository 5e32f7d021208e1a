/*
 * Context-menu action that opens the selected node's value in a new NodeValuePanel tab. The new
 * panel's list-mode toggle is matched to the first tab's panel, and the panel is filled through
 * the manager for this browser's server.
 */
package de.velvonia.gui.globals;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

final class OpenValueTabAction extends AbstractAction {

	private GlobalBrowser browser;

	OpenValueTabAction(final GlobalBrowser browser, final String string) {
		super(string);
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
		final ValueTreeNode nodeToShow = (ValueTreeNode) path.getLastPathComponent();

		NodeValuePanel nodePanel = new NodeValuePanel();
		try {
			// getComponentAt(0) throws when there are no tabs, and the cast fails when the first
			// tab is not a NodeValuePanel. Either way the new panel keeps its default mode.
			final NodeValuePanel firstNodePanel = (NodeValuePanel) this.browser.searchPanel.tabs
					.getComponentAt(0);
			if (nodePanel.listModeToggle.isSelected() != firstNodePanel.listModeToggle
					.isSelected()) {
				// doClick(0) flips the toggle at once and runs its listeners as a real click
				// would.
				nodePanel.listModeToggle.doClick(0);
			}
		} catch (final Exception ex) {
			// if the first tab can not cast to a NodeValuePanel, just ignore it.
		}

		// The tab title and the node field both show the node's full reference value.
		this.browser.searchPanel.tabs.add(nodeToShow.value, nodePanel);
		nodePanel.nodeField.setText(nodeToShow.value);
		nodePanel.setNodeValue(nodeToShow.detail, MainController
				.getInstance().getConnectionManager().getManager(this.browser._myConnectionTreeNode.getServer()));
	}
}
