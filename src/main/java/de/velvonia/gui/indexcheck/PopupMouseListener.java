/*
 * Forwards pressed, clicked and released mouse events from the scanner trees to
 * SqlScannerTab.showPopupMenu. That method shows a menu only when the event is the platform's
 * popup trigger, which different platforms raise on different ones of these events.
 */
package de.velvonia.gui.indexcheck;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener extends MouseAdapter
{
    private SqlScannerTab owner;

    PopupMouseListener(SqlScannerTab tab)
    {
        super();
        owner = tab;
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        SqlScannerTab.showPopupMenu(e);
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        SqlScannerTab.showPopupMenu(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        SqlScannerTab.showPopupMenu(e);
    }
}
