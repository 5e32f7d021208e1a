/*
 * Renders boolean cells of the property grid as a centred check box, reusing this one component
 * for every cell it paints.
 */
package de.velvonia.gui.controls.propertygrid.renderers;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a boolean property as a check box.
 */
public final class BooleanRenderer extends JCheckBox implements TableCellRenderer
{
    public BooleanRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A null or non-Boolean value shows as unchecked.
        setSelected(Boolean.TRUE.equals(value));
        // The background follows the table's selection colour, so a selected row stays highlighted
        // behind the box.
        if (table != null)
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
