/*
 * Action labeled "DROP TRIGGER" that calls dropTrigger on its presenter. The presenter is held
 * weakly, so this action does not keep it alive, and firing after the presenter has been collected
 * is a no-op.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class DropTriggerAction extends AbstractAction {

    private WeakReference ownerRef;

    DropTriggerAction(TableDetailPresenter ctx) {
        ownerRef = new WeakReference<>(ctx);
        putValue(Action.NAME, "DROP TRIGGER");
        putValue(Action.SMALL_ICON, IconManager.getIcon("after_insert.png"));
    }

    public final void actionPerformed(ActionEvent e) {
        TableDetailPresenter ctx = (TableDetailPresenter)ownerRef.get();
        if (ctx != null) {
            ctx.dropTrigger();
        }
    }
}
