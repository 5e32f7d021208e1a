package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import workbench.gui.components.DataStoreTableModel;

final class RestoreValuesListener implements ActionListener {

    private TableDetailPresenter grid;
    
    
    RestoreValuesListener(TableDetailPresenter presenter) {
        grid = presenter;
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        DataStoreTableModel model = 
            (DataStoreTableModel)grid.detailTabs.dataTable.getTableModel();
        // The cast assumes the data table uses a DataStoreTableModel; any other model throws
        // ClassCastException.
        model.getDataStore().restoreOriginalValues();
        // The grid (and its sorter) learn of the removed new rows and restored values.
        model.fireTableDataChanged();
    }
}
