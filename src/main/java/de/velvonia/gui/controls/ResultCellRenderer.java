/*
 * Table cell renderer built on the SwingX renderer framework: each call loads one shared cell
 * context with the cell's data and lets a ResultLabelProvider configure and return its label.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.AbstractRenderer;
import org.jdesktop.swingx.renderer.ComponentProvider;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.TableCellContext;

public final class ResultCellRenderer extends AbstractRenderer implements TableCellRenderer {

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The same context object is reused for every cell, so each call overwrites the previous
		// cell's value, position and selection state.
		this.cellContext.installContext(table, value, row, column, isSelected, hasFocus, true, true);
		JComponent rendererComponent = this.componentController.getRendererComponent(this.cellContext);
		// Drops the value from the shared context once the label is configured, so the context
		// does not keep the last rendered value referenced.
		this.cellContext.replaceValue(null);
		return rendererComponent;
	}

	private TableCellContext cellContext = new TableCellContext();

	public ResultCellRenderer() {
		// A null provider makes AbstractRenderer fall back to createDefaultComponentProvider.
		this((ComponentProvider<?>) null);
	}

	private ResultCellRenderer(ComponentProvider<?> provider) {
		super(provider);
	}

	public ResultCellRenderer(StringValue stringValue) {
		this(new ResultLabelProvider(stringValue));
	}

	public ResultCellRenderer(StringValue stringValue, int alignment) {
		this(new ResultLabelProvider(stringValue, 4));
	}

	@Override
	protected final ComponentProvider<?> createDefaultComponentProvider() {
		return new ResultLabelProvider();
	}
}
