/*
 * Swing action labelled "Contains..." that, when fired, asks the table detail presenter to build a
 * LIKE filter clause.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ContainsFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public ContainsFilterAction(TableDetailPresenter presenter) {
        super("Contains...");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filterContains.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        // The second argument "%%" is what distinguishes it from the "%" and "%%%" variants.
        grid.buildFilterClause("LIKE", "%%");
    }
}
