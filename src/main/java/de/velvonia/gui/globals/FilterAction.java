/*
 * Popup-menu action that puts the selected row's value into the browser's search field and runs
 * the filter on it. The selected row must hold a ValueTreeNode.
 */
package de.velvonia.gui.globals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreePath;

final class FilterAction extends AbstractAction {

	private GlobalBrowser browser;

	FilterAction(final GlobalBrowser browser, final String string, final Icon icon) {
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
		final ValueTreeNode nodeToShow = (ValueTreeNode) path.getLastPathComponent();
		this.browser.searchPanel.searchField.setText(nodeToShow.value);
		// applyFilterText loads only when the text starts with '^', so a value without that prefix
		// leaves the tree as it is.
		this.browser.applyFilterText();
	}
}
