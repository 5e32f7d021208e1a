/*
 * Puts every row of the panel's table on the clipboard as tab-separated text built by
 * ClipboardHelper.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.actions.WbAction;

/**
 * Copies all rows tab-separated, without the column names.
 */
final class CopyDataAction extends WbAction
{
    private ResultTablePanel panel;

    CopyDataAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("Copy data");
    }

    public final void executeAction(ActionEvent e)
    {
        // false leaves out the header line that CopyWithHeaderAction adds.
        ClipboardHelper.copyToClipboard(ClipboardHelper.tabSeparated(this.panel, false));
    }
}
