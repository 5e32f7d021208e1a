package de.velvonia.gui.controls;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import workbench.gui.actions.WbAction;

/**
 * Offers all rows as SQL INSERT, UPDATE, DELETE or DELETE+INSERT statements in a small menu at
 * the mouse.
 */
final class CopySqlAction extends WbAction
{
    private final ResultTablePanel panel;
    private final JPopupMenu menu = new JPopupMenu();

    CopySqlAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("Copy as SQL");
        // The menu actions start disabled; UPDATE and DELETE check the key columns when chosen.
        WbAction[] actions = { new SqlInsertMenuAction(panel), new SqlUpdateMenuAction(panel),
            new SqlDeleteMenuAction(panel), new SqlDeleteInsertMenuAction(panel) };
        for (WbAction action : actions)
        {
            action.setEnabled(true);
            menu.add(action);
        }
    }

    public final void executeAction(ActionEvent e)
    {
        Point p = this.panel.getMousePosition(true);
        this.menu.show(this.panel, p == null ? 0 : p.x, p == null ? 0 : p.y);
    }
}
