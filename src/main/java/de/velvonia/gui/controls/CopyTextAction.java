/*
 * Copies the panel's rows in the plain-text export format by running SqlExporter with
 * ExportType.TEXT.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.db.exporter.ExportType;
import workbench.gui.actions.WbAction;

/**
 * Copies all rows as the text export writes them.
 */
final class CopyTextAction extends WbAction
{
    private ResultTablePanel panel;

    CopyTextAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("Copy as text");
    }

    public final void executeAction(ActionEvent e)
    {
        // Both flags are passed as false. Their meaning is defined by SqlExporter.export.
        new SqlExporter(this.panel).export(ExportType.TEXT, false, false);
    }
}
