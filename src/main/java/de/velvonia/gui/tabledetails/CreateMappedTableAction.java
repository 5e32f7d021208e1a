/*
 * Menu action that, when fired, asks its TableListNode to create a mapped table. The node is held
 * only through a weak reference, so the action does not keep it alive.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class CreateMappedTableAction extends AbstractAction {

    private static final Icon MAPPED_TABLE_ICON = IconManager.getIcon("mapped_table.png");

    private WeakReference ownerRef;

    CreateMappedTableAction(TableListNode n) {
        this.ownerRef = new WeakReference(n);
        putValue(Action.NAME, "Create mapped table ...");
        putValue(Action.SMALL_ICON, MAPPED_TABLE_ICON);
        putValue(
                Action.SHORT_DESCRIPTION,
                "Create a new table that data storage is mapped to selected table.\nThe data access on the new table are redirected to the original data storage");
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Once the node has been collected the reference yields null and the action does nothing.
        TableListNode owner = (TableListNode) this.ownerRef.get();
        if (owner != null) {
            owner.createMappedTable();
        }
    }
}
