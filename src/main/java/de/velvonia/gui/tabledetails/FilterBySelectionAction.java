/*
 * Swing action labelled "Filter by selection" that delegates to the presenter's applyInFilter; its
 * counterpart for excluding the selection calls applyNotInFilter and uses the same icon.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FilterBySelectionAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public FilterBySelectionAction(TableDetailPresenter presenter) {
        super("Filter by selection");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filter.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        grid.applyInFilter();
    }
}
