/*
 * Swing action labelled "Ends with..." that asks the table detail presenter to build a LIKE filter
 * clause.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EndsWithFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public EndsWithFilterAction(TableDetailPresenter presenter) {
        super("Ends with...");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filterEndsWith.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        // Differs from the begins-with and contains actions only in passing "%%%" instead of "%"
        // or "%%".
        grid.buildFilterClause("LIKE", "%%%");
    }
}
