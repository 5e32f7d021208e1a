/*
 * Action labeled "Create Trigger..." that calls showDependencies on its presenter when fired. It
 * holds the presenter through a weak reference, so the action does not keep it reachable; once the
 * presenter is collected, firing the action does nothing.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class CreateTriggerAction extends AbstractAction {
	
    private WeakReference ownerRef;

    CreateTriggerAction(TableDetailPresenter ctx) {
        ownerRef = new WeakReference<>(ctx);
        putValue(Action.NAME, "Create Trigger...");
        putValue(Action.SMALL_ICON, IconManager.getIcon("after_insert.png"));
    }

    public final void actionPerformed(ActionEvent e) {
        TableDetailPresenter ctx = (TableDetailPresenter)ownerRef.get();
        if (ctx == null) {
            return;
        }
        ctx.showDependencies();
    }
}
