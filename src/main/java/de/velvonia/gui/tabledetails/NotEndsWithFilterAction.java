/*
 * Swing action labelled "Does not end with..." that asks the presenter for a NOT LIKE filter
 * clause, sharing the ends-with icon.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NotEndsWithFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public NotEndsWithFilterAction(TableDetailPresenter presenter) {
        super("Does not end with...");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filterEndsWith.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        // Passes the same "%%%" argument as the ends-with action, with the operator negated.
        grid.buildFilterClause("NOT LIKE", "%%%");
    }
}
