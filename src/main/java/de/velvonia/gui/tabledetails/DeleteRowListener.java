/*
 * Deletes the table's selected row through its DataStoreTableModel when an action fires, showing
 * any failure in an error dialog.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import workbench.gui.components.DataStoreTableModel;

import de.velvonia.gui.ErrorDialogHandler;

final class DeleteRowListener implements ActionListener {

    private TableDetailPresenter grid;
    
    
    DeleteRowListener(TableDetailPresenter presenter) {
        grid = presenter;
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        DataStoreTableModel model = 
            (DataStoreTableModel)grid.detailTabs.dataTable.getTableModel();
        
        // With no selection the index is -1, so nothing is deleted.
        if(grid.detailTabs.dataTable.getSelectedRowIndex() == -1)
            return;
        
        try {
            // The index is read again here; failures surface as a dialog instead of escaping the
            // event handler.
            model.deleteRow(grid.detailTabs.dataTable.getSelectedRowIndex(), false);
        } catch(Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }
}
