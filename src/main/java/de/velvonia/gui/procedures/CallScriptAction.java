/*
 * Context-menu action that turns the procedure selected in the view's grid into a CALL script and
 * opens it in a new SQL editor through ProceduresView.openInEditor. The script starts with comment
 * lines that name the procedure and each parameter with its DBMS type, then calls schema.name with
 * one "?" for each IN parameter. Any failure is shown in an error dialog.
 */
package de.velvonia.gui.procedures;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import workbench.db.ColumnIdentifier;
import workbench.db.ProcedureDefinition;
import workbench.storage.RowData;

final class CallScriptAction extends AbstractAction {

    private ProceduresView view = null;

    public CallScriptAction(ProceduresView view) {
        super("Create CALL script...", IconManager.getIcon("sqlplain.png"));
        this.view = view;

    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            int rowSelectedIndex = this.view.resultsPanel.grid.getSelectedRow();
            // With no row selected, the action does nothing.
            if (rowSelectedIndex == -1) {
                return;
            }

            //get the selected table row object
            RowData row = view.resultsPanel.grid.getDataStore().getRow(rowSelectedIndex);
            // The cast requires the row's user object to be a ProcedureDefinition; anything else
            // throws and ends in the error dialog.
            ProcedureDefinition ldef = (ProcedureDefinition) row.getUserObject();
            
            //get parameters
            Server profile = this.view._myConnectionTreeNode.getServer();
            IConnectionDetail profIfc = MainController.getInstance().getConnectionManager().getConnectionDetail2(profile, view._namespaceName);
            // Parameters are read through the connection detail for the view's server and
            // namespace.
            List<ColumnIdentifier> cids = ldef.getParameters(profIfc.getWbConnection());

            StringBuilder script = new StringBuilder();
            script.append("-- CALL for Stored Procedure: ").append(ldef.getDisplayName()).append("\n");
            
            for (ColumnIdentifier cid : cids) {
                if ("IN".equalsIgnoreCase(cid.getArgumentMode())) {
                    script.append("-- IN PARAM : ").append(cid.getDisplayName()).append("  Type: ").append(cid.getDbmsType()).append("\n");
                }else {
                    script.append("-- RESULTSET: ").append(cid.getDisplayName()).append("  Type: ").append(cid.getDbmsType()).append("\n");
                }
            }
            script.append("\n");
            
            script.append("CALL ").append(ldef.getSchema()).append(".").append(ldef.getDisplayName());
            script.append("(");
            // Counts the placeholders already written so that only the first has no leading comma:
            // IN a, RESULTSET r, IN b gives "CALL S.P(?,?)".
            int doComma = 0;
            for (ColumnIdentifier cid : cids) {
                if ("IN".equalsIgnoreCase(cid.getArgumentMode())) {
                    if (doComma > 0 ) {
                        script.append(",?");
                    }else {
                        script.append("?");
                    }
                    doComma++;
                }
            }
            script.append(")");
            this.view.openInEditor(script.toString());
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }        
    }
    
}
