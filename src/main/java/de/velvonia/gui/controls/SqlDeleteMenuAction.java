/*
 * Menu action that starts disabled and calls exportSqlDelete on a new SqlExporter with false as
 * the first argument, unlike SqlDeleteAction, which passes true.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.actions.WbAction;

// ------------------------------------------------------------------------------------------------------------
final class SqlDeleteMenuAction extends WbAction
{
    // --------------------------------------------------------------------------------------------------------
    private ResultTablePanel panel;


    // --------------------------------------------------------------------------------------------------------
    public SqlDeleteMenuAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("SQL Delete");
        // While disabled, the action does not fire from its menu item; something else has to call
        // setEnabled(true) on it.
        this.setEnabled(false);
    }


    // --------------------------------------------------------------------------------------------------------
    public final boolean hasCtrlModifier(){ return true; }

    public final boolean hasShiftModifier(){ return true;}


    // --------------------------------------------------------------------------------------------------------

    public final void executeAction(ActionEvent e)
    {
        // A fresh exporter is made for each invocation, so no state is carried over between runs.
        SqlExporter sqlExporter = new SqlExporter(this.panel);

        boolean copyToClipboard = false;
        // Only a mouse click with Ctrl held sets the clipboard flag; keyboard use leaves it false.
        if(invokedByMouse(e))
            copyToClipboard = isCtrlPressed(e);

        sqlExporter.exportSqlDelete(false, copyToClipboard);
    }


    // --------------------------------------------------------------------------------------------------------
}
