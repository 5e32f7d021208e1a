package de.velvonia.gui.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Right click on the grid opens the context menu (the copy menu on a cell of a model), a double
 * click opens the cell value in the data inspector.
 */
final class TableMouseListener extends MouseAdapter
{
    private ResultTablePanel panel;

    TableMouseListener(ResultTablePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
            this.panel.openCellValue();
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
            return;
        // The clicked cell joins the selection, unless it is selected already.
        JTable table = this.panel.getTable2();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        if (row != -1 && col != -1 && !table.isCellSelected(row, col))
            table.changeSelection(row, col, false, false);
        this.panel.showCopyPopup(e);
    }
}
