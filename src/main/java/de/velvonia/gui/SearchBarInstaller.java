/*
 * Places the JIDE search bar for the history view. Opening adds the bar at the bottom of the panel
 * around the tree table and expands the tree; closing removes it. Both re-lay out the panel.
 */
package de.velvonia.gui;

import com.jidesoft.swing.SearchableBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

final class SearchBarInstaller implements SearchableBar.Installer {
	
	private JPanel panel=null;
	private HistoryPanel owner=null;
	
	SearchBarInstaller(HistoryPanel o, JPanel panel) {
		this.owner=o;
		this.panel=panel;
	}

	@Override
	  public void openSearchBar(SearchableBar searchableBar) {
		panel.add(searchableBar, BorderLayout.PAGE_END);
		panel.invalidate();
		panel.revalidate();
		// Rows under collapsed day nodes are not table rows, so the tree is expanded to let the
		// search reach every entry.
		owner.treeTable.expandAll();
	}

	@Override
	  public void closeSearchBar(SearchableBar searchableBar) {
		panel.remove(searchableBar);
		panel.invalidate();
		panel.revalidate();
	}
	
}
