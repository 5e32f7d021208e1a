/*
 * Action labelled Text that exports the result panel through SqlExporter.export with
 * ExportType.TEXT, taking the header and clipboard flags from the event that triggered it.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.db.exporter.ExportType;
import workbench.gui.actions.WbAction;

final class TextExportAction extends WbAction
{
    // --------------------------------------------------------------------------------------------------------
    private ResultTablePanel panel;


    // --------------------------------------------------------------------------------------------------------
    TextExportAction(ResultTablePanel resultTablePanel)
    {
        super();
        this.panel = resultTablePanel;
        this.setMenuText("Text");
    }


    // --------------------------------------------------------------------------------------------------------
    public final boolean hasCtrlModifier()
    {
        return true;
    }
    public final boolean hasShiftModifier() { return true; }


    // --------------------------------------------------------------------------------------------------------
    public final void executeAction(ActionEvent e)
    {
        // A new exporter is made for each invocation, so nothing is carried over between runs.
        SqlExporter sqlExporter = new SqlExporter(this.panel);
        boolean outputHeader = true;

        boolean copyToClipboard = false;
        // From the keyboard the header is written and the clipboard flag stays false. A mouse
        // click with Shift drops the header and with Ctrl sets the clipboard flag, so Ctrl+Shift
        // gives clipboard output without a header.
        if(invokedByMouse(e))
        {
            outputHeader = !isShiftPressed(e);
            copyToClipboard = isCtrlPressed(e);
        }

        sqlExporter.export(ExportType.TEXT, outputHeader, copyToClipboard);
    }


    // --------------------------------------------------------------------------------------------------------
}
