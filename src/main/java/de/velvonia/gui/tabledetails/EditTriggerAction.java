package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * The action for editing a trigger.
 */
final class EditTriggerAction extends AbstractAction {

    /**
     * Held weakly so this action does not keep the presenter reachable.
     */
    private WeakReference gridRef;
    
    
    /**
     * Constructs a new action.
     *
     * @param presenter The table detail presenter object.
     */
    EditTriggerAction(final TableDetailPresenter presenter) {
        gridRef = new WeakReference(presenter);
        putValue(AbstractAction.NAME, "Edit Trigger");
        putValue(AbstractAction.SMALL_ICON, IconManager.getIcon("after_insert.png"));
    }
    
    
    /**
     * Invoked when an action occurs.
     *
     * @param event The action event.
     */
    public final void actionPerformed(final ActionEvent event) {
        TableDetailPresenter presenter;
        
        // Once the presenter has been collected, the action does nothing.
        if((presenter = (TableDetailPresenter)gridRef.get()) != null)
            presenter.loadTrigger();
    }
    
}
