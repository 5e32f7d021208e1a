/*
 * Swing action labelled "Does not begin with..." that asks the presenter for a NOT LIKE filter
 * clause, reusing the begins-with icon.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NotBeginsWithFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public NotBeginsWithFilterAction(TableDetailPresenter presenter) {
        super("Does not begin with...");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filterStartsWith.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        // Same "%" argument as the begins-with action; only the operator differs.
        grid.buildFilterClause("NOT LIKE", "%");
    }
}
