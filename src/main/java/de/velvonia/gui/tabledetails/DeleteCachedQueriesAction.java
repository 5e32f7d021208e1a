/*
 * Menu action that calls deleteCachedQueries on its TableListNode. The node is held through a weak
 * reference, so a fired action whose node has already been collected does nothing.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class DeleteCachedQueriesAction extends AbstractAction {
	
	private static final Icon deleteIcon =  IconManager.getIcon("delete.png");

	private final WeakReference ownerRef;
	
	DeleteCachedQueriesAction(final TableListNode owner) {
		this.ownerRef = new WeakReference(owner);
		putValue(Action.NAME, "Delete Cached Queries"  );
		putValue(Action.SMALL_ICON, deleteIcon);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		final TableListNode owner = (TableListNode) this.ownerRef.get();
		if (owner != null) {
			owner.deleteCachedQueries();
		}
	}
}
