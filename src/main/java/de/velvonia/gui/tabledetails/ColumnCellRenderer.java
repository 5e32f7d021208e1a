/*
 * Renders the FK column of the column list. The cell shows only an icon that marks foreign-key
 * columns, and a tooltip lists the tables tied to that column.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ColumnCellRenderer extends DefaultTableCellRenderer {

    public final Component getTableCellRendererComponent(JTable table,
												   Object value,

                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The text is cleared because the cell value is a DBTableColumn object, not display text.
		label.setText(null);
		if (value instanceof DBTableColumn)
		{
			DBTableColumn col = (DBTableColumn)value;
			if (col.isForeignKeyColumn())
			{
				label.setIcon(IconManager.getIcon("f_key.png"));
			}
			else
			{
				label.setIcon(IconManager.getIcon("empty.gif"));
			}
			
			if (col.hasFkTables())
			{
				// Tables A and B give "<html><br>A<br>B</html>", so the tooltip shows one name per
				// line.
				StringBuilder result = new StringBuilder("<html>");
                for (String name : col.getFkTables()) {
					result.append("<br>").append(name);
				}
				result.append("</html>");
				label.setToolTipText(result.toString());
			}
		}
		
		return label;
	}
}
