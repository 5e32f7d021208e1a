package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.actions.WbAction;

/**
 * Copies all rows tab-separated, with the column names as the first line.
 */
final class CopyWithHeaderAction extends WbAction
{
    private ResultTablePanel panel;

    CopyWithHeaderAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("Copy with header");
    }

    public final void executeAction(ActionEvent e)
    {
        ClipboardHelper.copyToClipboard(ClipboardHelper.tabSeparated(this.panel, true));
    }
}
