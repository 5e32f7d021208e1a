/*
 * Border for row-header cells that reserves 2 pixels on the right and draws a vertical line there
 * in the grid colour of the row header's table.
 */
package de.velvonia.gui.controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

final class GridLineBorder extends EmptyBorder {
	private static final long serialVersionUID = 1L;
    private RowHeaderList gridTable;

    public GridLineBorder(RowHeaderList gridTable) {
        super(0
                , 0, 0,
                2);
        this.gridTable = gridTable;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int
                rite = x + width - this.right;
        g.setColor(gridTable.table.getGridColor());
        g.drawLine(rite, y, rite, y + height);
    }
}
