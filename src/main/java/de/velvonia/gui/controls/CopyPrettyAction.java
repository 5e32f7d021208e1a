/*
 * Menu action that formats the selected cells of a result panel as a bordered text table and puts
 * that text on the system clipboard. The formatter is built and filled on the calling thread, and
 * only the clipboard write is handed to WbSwingUtilities.invoke as a lambda.
 */
package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import workbench.gui.WbSwingUtilities;
import workbench.gui.actions.WbAction;

// ------------------------------------------------------------------------------------------------------------
public final class CopyPrettyAction extends WbAction
{
    // --------------------------------------------------------------------------------------------------------
    private ResultTablePanel panel;


    // --------------------------------------------------------------------------------------------------------
    CopyPrettyAction(ResultTablePanel panel)
    {
        super();
        this.panel = panel;
        this.setMenuText("Copy pretty formatted");
    }


    // --------------------------------------------------------------------------------------------------------
    public final boolean hasCtrlModifier(){ return true; }

    /**
     * Together with hasCtrlModifier, both Ctrl and Shift are reported to WbAction as modifiers of
     * this action.
     */
    public final boolean hasShiftModifier(){ return true; }


    // --------------------------------------------------------------------------------------------------------

    public final void executeAction(ActionEvent actionEvent)
    {
        TextTableFormatter tableFormatter = new TextTableFormatter(this.panel, true, true);
        // Has to run before getText, which renders the table once and caches the result, so cells
        // added later would be missing.
        tableFormatter.fillTable();

        WbSwingUtilities.invoke(() ->
        {
            StringSelection stringSelection = new StringSelection(tableFormatter.getText());
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Here the selection itself is passed as clipboard owner; the ownership callback of
            // StringSelection does nothing.
            clipboard.setContents(stringSelection, stringSelection);
        });
    }


    // --------------------------------------------------------------------------------------------------------
}
