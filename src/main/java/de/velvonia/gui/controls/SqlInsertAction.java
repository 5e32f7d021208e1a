/*
 * Action labelled SQL Insert that creates a SqlExporter for its result panel and calls
 * exportSqlInsert with true as the first argument; SqlInsertMenuAction makes the same call with
 * false.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.actions.WbAction;

// ------------------------------------------------------------------------------------------------------------
public final class SqlInsertAction extends WbAction
{
    // --------------------------------------------------------------------------------------------------------
    private ResultTablePanel panel;


    // --------------------------------------------------------------------------------------------------------
    public SqlInsertAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("SQL Insert");
    }


    // --------------------------------------------------------------------------------------------------------
    public final boolean hasCtrlModifier(){ return true; }

    public final boolean hasShiftModifier(){ return true;}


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

        sqlExporter.exportSqlInsert(true, copyToClipboard);
    }


    // --------------------------------------------------------------------------------------------------------
}
