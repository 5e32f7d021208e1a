/*
 * Action listener that runs the presenter's filter query on every action event, ignoring the
 * event's source and command.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener implements ActionListener {

    private TableDetailPresenter grid;
    
    
    ToolbarActionListener(TableDetailPresenter presenter) {
        grid = presenter;
    }
    
    
    public final void actionPerformed(final ActionEvent event) {
        grid.runFilterQuery();
    }
}
