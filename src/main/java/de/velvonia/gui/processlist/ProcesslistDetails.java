/*
 * Browser panel whose bottom half is a tab strip placed at the bottom edge. One tab holds a table
 * for process variables and the other a code editor for routine source or SQL. ProcesslistView
 * fills both, and it fills the inherited top component with the process list.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.BaseBrowserPanel;
import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JTabbedPane;

final class ProcesslistDetails extends BaseBrowserPanel {

	CodeEditor codeView = new CodeEditor();
	ResultTablePanel variablesView = new ResultTablePanel();
	private JTabbedPane tabs = new JTabbedPane();

	ProcesslistDetails() {
		super();
		this.reload();
		tabs.setTabPlacement(JTabbedPane.BOTTOM);
		tabs.add("Process variables", variablesView);
		tabs.add("Routine code or SQL", codeView);
		setBottomComponent(tabs);
	}

}
