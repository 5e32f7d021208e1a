/*
 * Action labelled SQL Update that creates a SqlExporter for its result panel and calls the general
 * export method with ExportType.SQL_UPDATE and true; SqlUpdateMenuAction passes false instead.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.db.exporter.ExportType;
import workbench.gui.actions.WbAction;

// ------------------------------------------------------------------------------------------------------------
public final class SqlUpdateAction extends WbAction
{
    // --------------------------------------------------------------------------------------------------------
    private ResultTablePanel panel;


    // --------------------------------------------------------------------------------------------------------
    public SqlUpdateAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("SQL Update");
    }


    // --------------------------------------------------------------------------------------------------------
    public final boolean hasCtrlModifier() { return true; }

    /**
     * Unlike the insert and delete actions, this one reports only Ctrl as a modifier, not Shift.
     */
    public final boolean hasShiftModifier() { return false; }


    // --------------------------------------------------------------------------------------------------------

    public final void executeAction(ActionEvent e)
    {
        // A new exporter is made for each invocation, so nothing is carried over from earlier
        // runs.
        SqlExporter sqlExporter = new SqlExporter(this.panel);

        boolean copyToClipboard = false;
        // Only a mouse-triggered event with Ctrl held sets the clipboard flag; keyboard use always
        // leaves it false.
        if(invokedByMouse(e))
            copyToClipboard = isCtrlPressed(e);

        sqlExporter.export(ExportType.SQL_UPDATE, true, copyToClipboard);
    }


    // --------------------------------------------------------------------------------------------------------
}
