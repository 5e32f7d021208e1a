/*
 * Builds the data tab's panel. A toolbar row holds the edit toggle, add row, delete row, commit,
 * rollback and reload buttons, the max rows and max chars fields, and at the right the filter
 * field and its apply button; a ResultTablePanel sits below it. The controls are public fields so
 * other classes can attach listeners and read the texts. This class only creates, labels and lays
 * them out with a GroupLayout that has separate horizontal and vertical groups.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

final class TableFilterPanel extends JPanel {
	public JButton reloadButton;
	private JLabel filterLabel;
	public JTextField filterField;
	public JButton applyFilterButton;
	public JToggleButton editToggleButton;
	public JButton addRowButton;
	public JButton deleteRowButton;
	public JButton commitButton;
	public JButton rollbackButton;
	public JLabel maxRowsLabel;
	public JTextField maxRowsField;
	private JLabel maxCharsLabel;
	public JTextField maxCharsField;
	public ResultTablePanel resultTable;

	public TableFilterPanel() {
		// Every component is created before any of them is set up, because setLabelFor and the
		// layout groups need the instances.
		this.filterLabel = new JLabel();
		this.filterField = new JTextField();
		this.applyFilterButton = new JButton();
		this.editToggleButton = new JToggleButton();
		this.addRowButton = new JButton();
		this.deleteRowButton = new JButton();
		this.commitButton = new JButton();
		this.rollbackButton = new JButton();
		this.reloadButton = new JButton();
		this.resultTable = new ResultTablePanel();
		this.maxRowsLabel = new JLabel();
		this.maxRowsField = new JTextField();
		this.maxCharsLabel = new JLabel();
		this.maxCharsField = new JTextField();
		// setLabelFor ties the label to the filter field, so that the label's mnemonic moves focus
		// to the field and screen readers take the label as the field's name.
		this.filterLabel.setLabelFor(this.filterField);
		this.filterLabel.setText("Filter:");
		this.applyFilterButton.setIcon(IconManager.getIcon("filter_reapply.png"));
		this.applyFilterButton.setToolTipText("filter and reload");
		this.editToggleButton.setIcon(IconManager.getIcon("table_edit.png"));
		this.editToggleButton.setToolTipText("Press this button to make the table editable");
		this.reloadButton.setToolTipText("Reload table");
		this.reloadButton.setIcon(IconManager.getIcon("table_refresh.png"));
		this.addRowButton.setIcon(IconManager.getIcon("table_row_insert.png"));
		this.addRowButton.setToolTipText("add row");
		this.deleteRowButton.setIcon(IconManager.getIcon("table_row_delete.png"));
		this.deleteRowButton.setToolTipText("delete row");
		this.commitButton.setIcon(IconManager.getIcon("before_change.png"));
		this.commitButton.setToolTipText("commit");
		this.rollbackButton.setIcon(IconManager.getIcon("after_delete.png"));
		this.rollbackButton.setToolTipText("rollback");
		this.maxRowsLabel.setText("Max Rows");
		this.maxCharsLabel.setText("Max Chars");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the toolbar is one sequence: six buttons 22 wide, labels 60 and fields 50
		// wide, then a gap with a preferred width of 50 that can grow without limit and pushes the
		// filter label, the 212-wide filter field and the apply button to the right. The result
		// table spans the full width, with a minimum of 100.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(this.editToggleButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.addRowButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.deleteRowButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.commitButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.rollbackButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.reloadButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.maxRowsLabel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.maxRowsField, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.maxCharsLabel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addComponent(this.maxCharsField, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(50, Short.MAX_VALUE)
					.addComponent(this.filterLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(this.filterField, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(this.applyFilterButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
				.addComponent(this.resultTable, GroupLayout.Alignment.TRAILING, 100, GroupLayout.DEFAULT_SIZE, 32767));
		// Vertically all toolbar controls share one baseline row, and the three text fields stay
		// at their preferred height. The result table fills the height below, with a minimum of
		// 100.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(this.editToggleButton)
						.addComponent(this.addRowButton)
						.addComponent(this.deleteRowButton)
						.addComponent(this.commitButton)
						.addComponent(this.rollbackButton)
						.addComponent(this.reloadButton)
						.addComponent(this.maxRowsLabel)
						.addComponent(this.maxRowsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(this.maxCharsLabel)
						.addComponent(this.maxCharsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(this.filterLabel)
						.addComponent(this.applyFilterButton)
						.addComponent(this.filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(this.resultTable, 100, GroupLayout.DEFAULT_SIZE, 32767)));
		// Several ranges of whole rows can be selected at once. Turning off cell selection also
		// turns off row selection, so row selection is turned back on after it.
		this.resultTable.getTable2().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.resultTable.getTable2().setCellSelectionEnabled(false);
		this.resultTable.getTable2().setRowSelectionAllowed(true);
		// AUTO_RESIZE_LAST_COLUMN makes only the last column take up changes in width.
		this.resultTable.getTable2().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		this.resultTable.getTable2().setHorizontalScrollEnabled(true);
		this.resultTable.setBooleanRenderer();
	}
}
