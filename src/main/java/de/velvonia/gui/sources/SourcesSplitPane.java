/*
 * Vertical split pane with the source list and its toolbar on top and a tabbed code area below,
 * starting at an even split. Its fields are package-visible so SourceListView and the loaders
 * reach them directly. codePanel stays null until the first source is loaded.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.controls.TabbedPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXSearchField;
import org.jdesktop.swingx.JXSearchField.SearchMode;

final class SourcesSplitPane extends JSplitPane {

	JToolBar toolBar = new JToolBar();
	
	private JPanel listPanel = new JPanel();
	ResultTablePanel sourceList;
	/* search field in tool bar */
	JXSearchField searchField;
	
	TabbedPanel sourceCode = new TabbedPanel();
	SourceCodePanel codePanel;
	
	SourcesSplitPane() {
		super();
		sourceList = new ResultTablePanel();
		searchField = new JXSearchField();
		searchField.setSearchMode(SearchMode.REGULAR);
		listPanel.setLayout(new BorderLayout());
		listPanel.add(toolBar, BorderLayout.NORTH);
		listPanel.add(sourceList, BorderLayout.CENTER);
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		setTopComponent(listPanel);
		setBottomComponent(sourceCode);
		// A proportional divider location takes effect only once the pane has a size; before
		// layout this call can have no visible effect.
		setDividerLocation(0.5);
	}
	
}
