/*
 * Change listener that reloads the presenter's selected tab whenever its source reports a change,
 * turning any exception into an error dialog so it does not escape the Swing event handler.
 */
package de.velvonia.gui.tabledetails;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import de.velvonia.gui.ErrorDialogHandler;

final class RefreshChangeListener implements ChangeListener {

    private TableDetailPresenter grid;
    
    
    RefreshChangeListener(TableDetailPresenter presenter) {
        grid = presenter;
    }
    
    
    public final void stateChanged(ChangeEvent event) {
        try {
            grid.loadSelectedTab();
        } catch(Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }
}
