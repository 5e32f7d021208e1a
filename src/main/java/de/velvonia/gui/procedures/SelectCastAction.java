/*
 * Context-menu action that builds a SELECT script for the procedure selected in the view's grid.
 * buildSelectScript wraps each result column as CAST(name AS VARCHAR(255)), the script opens in a
 * new SQL editor, and errors go to an error dialog.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import workbench.db.ProcedureDefinition;
import workbench.storage.RowData;

final class SelectCastAction extends AbstractAction {

    private ProceduresView view = null;

    public SelectCastAction(ProceduresView view) {
        super("Create SELECT script with CAST to VARCHAR()...", IconManager.getIcon("sqlplain.png"));
        this.view = view;

    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            int rowSelectedIndex = this.view.resultsPanel.grid.getSelectedRow();
            // With no row selected, no script is built.
            if (rowSelectedIndex == -1) {
                return;
            }

            //get the selected table row object
            RowData row = view.resultsPanel.grid.getDataStore().getRow(rowSelectedIndex);
            ProcedureDefinition ldef = (ProcedureDefinition) row.getUserObject();
            // The leading space in the post text separates the column name from AS.
            String script = this.view.buildSelectScript(ldef, "CAST"," AS VARCHAR(255)");

            this.view.openInEditor(script);

            
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }        
    }    
}
