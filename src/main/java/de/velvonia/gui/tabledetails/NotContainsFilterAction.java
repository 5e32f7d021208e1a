/*
 * Swing action labelled "Does not contain..." that asks the presenter for a NOT LIKE filter
 * clause, sharing the contains icon.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NotContainsFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public NotContainsFilterAction(TableDetailPresenter presenter) {
        super("Does not contain...");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filterContains.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        // Mirrors the contains action's "%%" argument with the negated operator.
        grid.buildFilterClause("NOT LIKE", "%%");
    }
}
