/*
 * Copies the text of the single selected cell of the panel's table to the clipboard. The action is
 * bound to Ctrl+C.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import workbench.gui.actions.WbAction;

/**
 * Copies the value of the selected cell to the clipboard (Ctrl+C); null copies as an empty text.
 */
final class CopyCellAction extends WbAction
{
    private ResultTablePanel panel;

    CopyCellAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("Copy cell");
        putValue(SMALL_ICON, IconManager.getIcon("page_copy.png"));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        putValue(ACTION_COMMAND_KEY, "copycell");
    }

    public final void executeAction(ActionEvent e)
    {
        int row = this.panel.getTable2().getSelectedRow();
        int col = this.panel.getTable2().getSelectedColumn();
        // With no selected row or column the action does nothing, so the clipboard keeps its old
        // contents.
        if (row == -1 || col == -1)
            return;
        // The selected view indexes are passed unchanged to the panel's getValueAt2. A null value
        // is copied as an empty string rather than "null".
        Object value = this.panel.getValueAt2(row, col);
        ClipboardHelper.copyToClipboard(value == null ? "" : value.toString());
    }
}
