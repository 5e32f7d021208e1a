/*
 * Panel for editing a trigger's body: an editable text area between two read-only marker fields,
 * which show BEGIN/END for SQL triggers and braces otherwise. loadTrigger fills the area and picks
 * the markers. saveTrigger writes back only the area's text, so the markers are never stored in
 * the trigger.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.metaengine.schema.DBTrigger;

import javax.swing.JPanel;

final class TriggerCodePanel
		extends JPanel {

	public TriggerCodePanel() {
		initComponents();
	}

	private javax.swing.JTextField beginField;
	private javax.swing.JTextField endField;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JTextArea codeArea;

	private void initComponents() {

		beginField = new javax.swing.JTextField();
		endField = new javax.swing.JTextField();
		scrollPane = new javax.swing.JScrollPane();
		codeArea = new javax.swing.JTextArea();

		// The markers are for display only; the body is typed between them.
		beginField.setEditable(false);
		beginField.setText("BEGIN");

		endField.setEditable(false);
		endField.setText("END");

		codeArea.setColumns(20);
		codeArea.setRows(5);
		scrollPane.setViewportView(codeArea);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// All three components stretch to the panel's width, with a preferred width of 512 pixels.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(beginField,
				javax.swing.GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).addComponent(endField,
				javax.swing.GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).addComponent(scrollPane,
				javax.swing.GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE));
		// Vertically: the begin marker at its preferred height, then the scroll pane, which alone
		// takes any extra height (279 preferred), then the end marker.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(beginField,
				javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(scrollPane,
				javax.swing.GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(endField,
				javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.PREFERRED_SIZE)));
	}

	/**
	 * Updates this panel with data of the given trigger.
	 */
	final void loadTrigger(DBTrigger trigger) {
		codeArea.setText(trigger.getTrigger_code());

		// Any other language value, null included, gets braces, since calling equals on the
		// constant is null-safe.
		if ("LANGUAGE SQL".equals(trigger.getLanguageIs())) {
			beginField.setText("BEGIN");
			endField.setText("END");
		} else {
			beginField.setText("{");
			endField.setText("}");
		}
	}

	/**
	 * Updates the given trigger with data from this panel.
	 *
	 * @param trigger
	 */
	final void saveTrigger(DBTrigger trigger) {
		trigger.setTrigger_code(codeArea.getText());
	}
}
