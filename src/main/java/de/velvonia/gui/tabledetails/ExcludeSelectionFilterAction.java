/*
 * Swing action labelled "Filter excluding selection" that, when fired, hands the work to the
 * presenter's applyNotInFilter; it shares the plain filter icon with the filter-by-selection
 * action.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExcludeSelectionFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public ExcludeSelectionFilterAction(TableDetailPresenter presenter) {
        super("Filter excluding selection");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filter.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        grid.applyNotInFilter();
    }
}
