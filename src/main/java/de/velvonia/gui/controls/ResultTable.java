/*
 * A result grid that keeps a companion table, passed to the constructor, in step with its row
 * count. The companion gets a RowCountTableModel, and a listener on this table's current model
 * copies the row count across on each model event and whenever the model is replaced. Renderers
 * are registered per column class: date, time, timestamp and string columns render through
 * ResultCellRenderer with NullAwareStringValue, numbers use ResultTablePanel's number format when
 * one is set, and byte arrays use BlobColumnRenderer.
 */
package de.velvonia.gui.controls;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.CheckBoxProvider;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.IconValues;
import org.jdesktop.swingx.renderer.MappedValue;
import org.jdesktop.swingx.renderer.StringValues;

import workbench.gui.renderer.BlobColumnRenderer;

final class ResultTable extends JXTable {
	JXTable resultTable;

	/**
	 * Stretches the table to the viewport height only while its rows need less room than the
	 * parent; taller results keep their preferred height and scroll.
	 */
	@Override
	public final boolean getScrollableTracksViewportHeight() {
		return getPreferredSize().height < getParent().getHeight();
	}

	private TableModelListener modelListener;

	ResultTable(JXTable resultTable) {
		setFillsViewportHeight(false);
		// The cast requires that the companion still holds the RowCountTableModel installed below.
		this.modelListener = event -> ((RowCountTableModel) ResultTable.this.resultTable.getModel()).setRowCount(ResultTable.this.getModel().getRowCount());
		this.resultTable = resultTable;
		this.resultTable.setModel(new RowCountTableModel(0));
		// Dates and times are edited as text (yyyy-MM-dd, HH:mm:ss); the model converts the text.
		setDefaultEditor(java.util.Date.class, new javax.swing.DefaultCellEditor(new javax.swing.JTextField()));
	}

	@Override
	public final void setModel(TableModel t) {
		// The JTable constructor calls setModel before this class's fields are assigned, so that
		// first call sees no previous model and a null companion table.
		if (getModel() != null) getModel().removeTableModelListener(this.modelListener);
		super.setModel(t);
		t.addTableModelListener(this.modelListener);
		// The count is synced at once because replacing the model fires no event on the new model
		// for the listener to see.
		if ((this.resultTable != null) && (this.resultTable.getModel() != null))
			((RowCountTableModel) this.resultTable.getModel()).setRowCount(t.getRowCount());
	}

	@Override
	protected final void createDefaultRenderers() {
		// Each renderer is built by its LazyValue on first lookup and then replaces its entry, so
		// one instance serves every column of that class.
		this.defaultRenderersByColumnClass = new UIDefaults(8, 0.75F);
		this.defaultRenderersByColumnClass.put(Object.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer());
		this.defaultRenderersByColumnClass.put(Icon.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(new MappedValue(StringValues.EMPTY, IconValues.ICON), 0));

		this.defaultRenderersByColumnClass.put(ImageIcon.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(new MappedValue(StringValues.EMPTY, IconValues.ICON), 0));

		this.defaultRenderersByColumnClass.put(Boolean.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(new CheckBoxProvider()));
		// JTable looks renderers up by column class and falls back to superclasses, so Timestamp
		// finds its own entry while other java.util.Date subclasses use the java.util.Date one.
		this.defaultRenderersByColumnClass.put(Date.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(new NullAwareStringValue(ResultTablePanel.dateFormat)));

		this.defaultRenderersByColumnClass.put(java.util.Date.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(new NullAwareStringValue(ResultTablePanel.dateFormat)));

		this.defaultRenderersByColumnClass.put(Timestamp.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(new NullAwareStringValue(ResultTablePanel.timestampFormat)));

		this.defaultRenderersByColumnClass.put(Time.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(new NullAwareStringValue(ResultTablePanel.timeFormat)));

		this.defaultRenderersByColumnClass.put(byte[].class, (UIDefaults.LazyValue) defaults -> new BlobColumnRenderer());
		// The branch is fixed when the renderers are created. A Long column has no entry of its
		// own and resolves through its superclass to Number; 4 is SwingConstants.RIGHT.
		if (ResultTablePanel.numberFormatValue != null) {
			this.defaultRenderersByColumnClass.put(Number.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(ResultTablePanel.numberFormatValue, 4));
			this.defaultRenderersByColumnClass.put(Double.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(ResultTablePanel.numberFormatValue, 4));

			this.defaultRenderersByColumnClass.put(Float.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(ResultTablePanel.numberFormatValue, 4));

			this.defaultRenderersByColumnClass.put(BigDecimal.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(ResultTablePanel.numberFormatValue, 4));

			this.defaultRenderersByColumnClass.put(BigInteger.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(ResultTablePanel.numberFormatValue, 4));

			this.defaultRenderersByColumnClass.put(Integer.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(ResultTablePanel.numberFormatValue, 4));
		} else {

			this.defaultRenderersByColumnClass.put(Number.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(StringValues.NUMBER_TO_STRING, 4));

			this.defaultRenderersByColumnClass.put(Double.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(StringValues.NUMBER_TO_STRING, 4));

			this.defaultRenderersByColumnClass.put(Float.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(StringValues.NUMBER_TO_STRING, 4));

			this.defaultRenderersByColumnClass.put(BigDecimal.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(StringValues.NUMBER_TO_STRING, 4));

			this.defaultRenderersByColumnClass.put(BigInteger.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(StringValues.NUMBER_TO_STRING, 4));

			this.defaultRenderersByColumnClass.put(Integer.class, (UIDefaults.LazyValue) defaults -> new DefaultTableRenderer(StringValues.NUMBER_TO_STRING, 4));
		}
		this.defaultRenderersByColumnClass.put(String.class, (UIDefaults.LazyValue) defaults -> new ResultCellRenderer(new NullAwareStringValue()));
	}

	/**
	 * Detaches the row-count listener from the current model and releases the companion table and
	 * all cached renderers.
	 */
	public final void dispose() {
		if (getModel() != null) getModel().removeTableModelListener(this.modelListener);
		this.resultTable = null;
		this.modelListener = null;
		this.defaultRenderersByColumnClass.clear();
	}
}
