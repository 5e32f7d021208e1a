/*
 * Swing action, labelled "Begins with..." with its own icon, that asks the table detail presenter
 * for a LIKE filter clause.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BeginsWithFilterAction extends AbstractAction {

    private TableDetailPresenter grid;
    
    
    public BeginsWithFilterAction(TableDetailPresenter presenter) {
        super("Begins with...");
        grid = presenter;
        
        putValue(AbstractAction.SMALL_ICON, 
            IconManager.getIcon("filterStartsWith.png"));
    }
    
    
    public final void actionPerformed(ActionEvent event) {
        // Only the "%" argument sets it apart from the "%%" and "%%%" variants.
        grid.buildFilterClause("LIKE", "%");
    }
}
