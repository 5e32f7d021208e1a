/*
 * Action labeled "Edit column description..." that forwards to the presenter's
 * editColumnDescription.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class EditColumnDescriptionAction extends AbstractAction {

    /**
     * Held weakly, so the action alone does not keep the presenter reachable.
     */
    private WeakReference ownerRef;

    public EditColumnDescriptionAction(TableDetailPresenter ctx) {
        ownerRef = new WeakReference<>(ctx);
        putValue(Action.NAME, "Edit column description...");
        putValue(Action.SMALL_ICON, IconManager.getIcon("table_edit.png"));
    }

    public final void actionPerformed(ActionEvent e) {
        TableDetailPresenter ctx = (TableDetailPresenter)ownerRef.get();
        // If the presenter has been collected, the click is ignored.
        if (ctx == null) {
            return;
        }
        ctx.editColumnDescription();
    }
}
