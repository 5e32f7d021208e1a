/*
 * Vertical split pane with a result table on top and a scrollable text editor below, its divider
 * starting 200 pixels down. The editor shows placeholder text until SqlGatewayView writes the
 * selected row's details into it.
 */
package de.velvonia.gui.sqlgateway;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

final class SqlGatewayDetails extends JSplitPane {
	
	ResultTablePanel topPanel = new ResultTablePanel();
	JScrollPane bottomScroll = new JScrollPane();
	JEditorPane editor = new JEditorPane();
	
	public SqlGatewayDetails() {
		super();
		bottomScroll.getViewport().add(editor, null);
		editor.setText("Database details");
		this.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.setTopComponent(topPanel);
		this.setBottomComponent(bottomScroll);
		this.setDividerLocation(200);
	}

}
