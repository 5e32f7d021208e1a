package de.velvonia.gui.controls.propertygrid;

import javax.swing.table.TableCellRenderer;

/**
 * Finds the cell renderer for a value type of the property grid.
 */
public interface RendererFactory
{
    TableCellRenderer getRenderer(Class dataType);
}
