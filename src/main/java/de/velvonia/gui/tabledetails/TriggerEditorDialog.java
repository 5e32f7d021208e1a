package de.velvonia.gui.tabledetails;

import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.metaengine.schema.DBTrigger;

import java.sql.Connection;

import javax.swing.JDialog;

/**
 * Edits a trigger in three tabs (Trigger, Code, DDL). Saving executes the trigger's CREATE text on
 * the given connection.
 */
final class TriggerEditorDialog {

	JDialog dialog = null;
	private EditTabsPanel tabs;
	private TriggerEditorPanel triggerPanel;
	private TriggerCodePanel codePanel;
	private javax.swing.JTextArea ddlArea;
	/**
	 * The trigger being edited: a new one for show(schema, table), the loaded one for
	 * show(DBTrigger).
	 */
	DBTrigger trigger = new DBTrigger();
	Connection connection;
	/** The name of the edited trigger, dropped before its new CREATE text runs; null for a new one. */
	String replaces;
	/** The CREATE text of the edited trigger as it was loaded, run again when its new text fails. */
	String replacedDdl;
	/** Whether saving an edited trigger drops it first. */
	boolean replaceEdited;
	/** Run after a successful save (reloads the Triggers tab). */
	Runnable onSaved;

	public TriggerEditorDialog(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Opens the dialog for editing an existing trigger.
	 * @param trigger
	 */
	public final void show(DBTrigger trigger) {
		// The dialog is built once and reused, so repeated calls share the same panels.
		createDialog();

		this.trigger = trigger;
		this.replaces = replaceEdited ? trigger.getCompleteTriggerName() : null;
		this.replacedDdl = trigger.getCREATEText();
		this.triggerPanel.loadFromTrigger(this.trigger);
		this.codePanel.loadTrigger(this.trigger);

		SqlDlUtils.centerWindow(dialog);
		dialog.setVisible(true);
	}

	/**
	 * Opens the dialog for editing a new trigger.
	 * @param schema  the schema of the table
	 * @param table  the name of the table
	 */
	public final void show(String schema, String table) {
		createDialog();

		this.trigger = new DBTrigger();
		this.replaces = null;
		this.trigger.setTableSchema(schema);
		this.trigger.setTableName(table);
		this.triggerPanel.loadFromTrigger(trigger);
		this.codePanel.loadTrigger(trigger);

		SqlDlUtils.centerWindow(dialog);
		dialog.setVisible(true);
	}

	/**
	 * Creates the in-memory dialog used for editing triggers if not already created.
	 */
	private void createDialog() {
		// A non-null tabs marks the dialog as already built.
		if (tabs != null) {
			return;
		} //already created.

		tabs = new EditTabsPanel();

		triggerPanel = new TriggerEditorPanel();
		// Tab order matters: onTabChanged() maps indexes 0, 1 and 2 to the Trigger, Code and DDL
		// tabs.
		tabs.tabs.add("Trigger", triggerPanel);

		codePanel = new TriggerCodePanel();
		tabs.tabs.add("Code", new javax.swing.JScrollPane(codePanel));

		ddlArea = new javax.swing.JTextArea();
		tabs.tabs.add("DDL", new javax.swing.JScrollPane(ddlArea));

		dialog = new JDialog(MainController.getInstance().getFrame(), "Edit Trigger");
		dialog.add(tabs);
		dialog.setSize(800, 600);

		tabs.tabs.addChangeListener(new TabChangeListener(this));

		tabs.cancelButton.addActionListener(new CloseDialogListener(this));
		tabs.saveButton.addActionListener(new ExecuteDdlListener(this));
	}

	/**
	 * Handles change of the selected tab.
	 */
	final void onTabChanged() {
		int tabIndex = tabs.tabs.getSelectedIndex();

		switch (tabIndex) {
			case 0:
				// Nothing is applied when the Trigger tab is selected again.
				break;
			case 1:	// code tab
				// The Trigger tab is applied first, so the markers reflect its current values; the
				// code is kept first, so it survives the reload.
				codePanel.saveTrigger(trigger);
				triggerPanel.applyToTrigger(trigger);
				codePanel.loadTrigger(trigger);
				break;
			case 2:	// DDL tab
				ddlArea.setText(getCREATEText());
				break;
		}
	}

	/**
	 * Both panels are written into the trigger before the CREATE text is generated, so the DDL
	 * includes edits from either tab.
	 */
	final String getCREATEText() {
		codePanel.saveTrigger(trigger);
		triggerPanel.applyToTrigger(trigger);
		return trigger.getCREATEText();
	}
}
