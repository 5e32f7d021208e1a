package de.velvonia.gui.globals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

final class OpenGlobalViewerAction extends AbstractAction {

	private GlobalBrowser browser;

	OpenGlobalViewerAction(final GlobalBrowser browser, final String string) {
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
		// Acts on the selected row, which must hold a ValueTreeNode. The new browser shares this
		// browser's _node and server node and filters by the node's value.
		final int row = this.browser.searchPanel.treeTable.getSelectedRow();
		final TreePath path = this.browser.searchPanel.treeTable
				.getPathForRow(row);
		final ValueTreeNode nodeToShow = (ValueTreeNode) path
				.getLastPathComponent();
		new GlobalBrowser(nodeToShow.value, this.browser._node, this.browser._myConnectionTreeNode);
	}
}
