/*
 * Base renderer for property grid cells. Subclasses such as ColorRenderer override setValue to
 * format the text, while this class sets the background of unselected cells.
 */
package de.velvonia.gui.controls.propertygrid.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a property value as its text; striped, every other row is slightly darker.
 */
public class ObjectRenderer extends DefaultTableCellRenderer
{
    private boolean striped = true;

    public final void setStriped(boolean striped)
    {
        this.striped = striped;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the selection background that the superclass set.
        if (!isSelected && table != null)
        {
            Color background = table.getBackground() != null ? table.getBackground() : UIManager.getColor("Table.background");
            // With striping on, odd rows (1, 3, 5 and so on) get the darker colour, so row 0, the
            // first row, is plain. When the table has no background, the look-and-feel default is
            // used instead.
            setBackground(striped && row % 2 == 1 && background != null ? background.darker() : background);
        }
        return this;
    }
}
