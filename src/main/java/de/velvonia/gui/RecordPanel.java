/*
 * Builds a read-only form for one row of a result table, with one labelled, wrapping text area per
 * column. The text area of the given column gets the keyboard focus.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import workbench.gui.components.DataStoreTableModel;
import workbench.gui.renderer.BlobColumnRenderer;

/**
 * One row of a result as a form: a label and the value of each column, the given column focused.
 */
public final class RecordPanel extends JPanel {

	public RecordPanel(DataStoreTableModel model, int row, int col) {
		super(new BorderLayout());
		JPanel form = new JPanel(new GridBagLayout());
		JTextArea focused = null;
		// Column i fills grid row i, so the labels and fields line up in model column order.
		for (int i = 0; i < model.getColumnCount(); i++) {
			Object value = model.getValueAt(row, i);
			String text = value == null ? "" : value.toString();
			// A binary value goes through the renderer with a null table. The text it shows then
			// matches the grid cell, not the array's default toString.
			if (value instanceof byte[]) {
				// A binary value reads as the result grid's byte[] renderer shows it.
				BlobColumnRenderer blob = new BlobColumnRenderer();
				blob.getTableCellRendererComponent(null, value, false, false, row, i);
				text = blob.getDisplayValue();
			}
			JTextArea field = new JTextArea(text);
			field.setEditable(false);
			field.setLineWrap(true);
			field.setColumns(40);
			// The label column has weight 0 and the field column has weight 1.0 with horizontal
			// fill, so any extra width goes to the values.
			form.add(new JLabel(model.getColumnName(i)), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 8), 0, 0));
			form.add(new JScrollPane(field), new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 4), 0, 0));
			if (i == col) {
				focused = field;
			}
		}
		add(new JScrollPane(form), BorderLayout.CENTER);
		if (focused != null) {
			final JTextArea target = focused;
			// The focus request is queued on the event thread, so it runs after the constructor
			// has returned and the panel can be in a window.
			SwingUtilities.invokeLater(target::requestFocusInWindow);
		}
	}
}
