/*
 * Menu action that starts disabled and calls the general export method of a new SqlExporter with
 * ExportType.SQL_UPDATE and false, unlike SqlUpdateAction, which passes true.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.db.exporter.ExportType;
import workbench.gui.actions.WbAction;

// ------------------------------------------------------------------------------------------------------------
final class SqlUpdateMenuAction extends WbAction
{
    // --------------------------------------------------------------------------------------------------------
    private ResultTablePanel panel;


    // --------------------------------------------------------------------------------------------------------
    public SqlUpdateMenuAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("SQL Update");
        // While disabled, the action does not fire from its menu item; something else has to call
        // setEnabled(true) on it.
        this.setEnabled(false);
    }


    // --------------------------------------------------------------------------------------------------------
    public final boolean hasCtrlModifier() { return true; }

    /**
     * Only Ctrl is reported as a modifier here, not Shift, matching SqlUpdateAction.
     */
    public final boolean hasShiftModifier() { return false; }


    // --------------------------------------------------------------------------------------------------------

    public final void executeAction(ActionEvent e)
    {
        SqlExporter sqlExporter = new SqlExporter(this.panel);

        boolean copyToClipboard = false;
        // Only a mouse click with Ctrl held sets the clipboard flag; keyboard use leaves it false.
        if(invokedByMouse(e))
            copyToClipboard = isCtrlPressed(e);

        sqlExporter.export(ExportType.SQL_UPDATE, false, copyToClipboard);
    }


    // --------------------------------------------------------------------------------------------------------
}
