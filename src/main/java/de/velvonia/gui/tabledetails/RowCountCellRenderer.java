package de.velvonia.gui.tabledetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is an implementation of the
 * <code>javax.swing.table.TableCellRenderer</code> interface
 * and is used to render cells containing rowcount information for
 * a table. This class not only displayes the numerical data but
 * displays additional information for the special values
 * <tt>-1</tt> (not counted), <tt>-2</tt> (being counted) and
 * <tt>-3</tt> (error).
 */
final class RowCountCellRenderer
		extends DefaultTableCellRenderer {

	/** the current normal font for the component */
	private static Font normalFont = null;

	/** the current italic font for the component */
	private static Font italicFont = null;

	/** the normal foreground color the component */
	private static Color normalColor = null;

	/** the dimmed color of the component */
	private static Color dimmedColor = null;

	/**
	 * Creates a new instance of that cell-renderer and
	 * sets the horizontal alignment property to
	 * <code>SwingConstants.RIGHT</code> to get the
	 * numerical data right aligned within its cell.
	 */
	RowCountCellRenderer() {
		super();
		this.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * This method prepares the renderer for a table and
	 * returns the component to be used for rendering the
	 * cell.
	 *
	 * @param table the <code>JTable</code> being rendered
	 * @param value the value to assign to the cell
	 * @param isSelected true if cell is selected
	 * @param hasFocus true if cell has focus
	 * @param row the row of the cell to render
	 * @param col the column of the cell to render
	 * @return the component to be used for rendering
	 */
	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int col) {

		final Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		// Null cells are rendered by the superclass alone, with no font or color changes.
		if (value != null) {
			// The fields are static, so the fonts and colors are captured once from the first
			// non-null cell and shared by every instance.
			if (RowCountCellRenderer.italicFont == null) {
				RowCountCellRenderer.normalFont = ret.getFont();
				RowCountCellRenderer.italicFont = ret.getFont().deriveFont(Font.ITALIC);
				RowCountCellRenderer.normalColor = ret.getForeground();
				// The dimmed color is derived from the normal foreground, so placeholder states
				// stay readable in any look and feel.
				RowCountCellRenderer.dimmedColor = RowCountCellRenderer.normalColor.brighter();
			}
			if (value instanceof Number) {
				Number number = (Number) value;
				// Formats with the default locale's grouping. For example, 1234567 becomes
				// "1,234,567" in an English locale.
				setValue(NumberFormat.getNumberInstance().format(value));
				// Only intValue() is compared, so any Number subtype works. The values -1, -2 and
				// -3 replace the formatted text with a status label.
				if (number.intValue() == -1) {
					setText("Not counted");
					ret.setFont(RowCountCellRenderer.italicFont);
					ret.setForeground(RowCountCellRenderer.dimmedColor);
				} else if (number.intValue() == -2) {
					setText("Being counted...");
					ret.setFont(RowCountCellRenderer.italicFont);
					ret.setForeground(RowCountCellRenderer.dimmedColor);
				} else if (number.intValue() == -3) {
					setText("Error");
					ret.setFont(RowCountCellRenderer.italicFont);
					ret.setForeground(RowCountCellRenderer.dimmedColor);
				} else {
					// Any other value restores the normal font and color. This is needed because
					// the same component is reused for every cell and may still carry the italic
					// settings.
					ret.setFont(RowCountCellRenderer.normalFont);
					ret.setForeground(RowCountCellRenderer.normalColor);
				}
			}
		}
		return ret;
	}
}
