/*
 * Menu action that calls createQueryTable on its table-list node each time it fires.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class RebuildIndexesAction extends AbstractAction {

	/**
	 * The weak reference does not keep the node reachable; once the node is collected, get returns
	 * null and firing does nothing.
	 */
	private final WeakReference tableRef;
	private static final Icon rebuildIcon = IconManager.getIcon("index.png");

	RebuildIndexesAction(final TableListNode tableNode) {
		tableRef = new WeakReference(tableNode);
		putValue(Action.NAME, "Rebuild indexes for selected table(s)");

		putValue(Action.SMALL_ICON, rebuildIcon);
	}

	@Override
	public final void actionPerformed(final ActionEvent ev) {
		TableListNode t = (TableListNode) tableRef.get();
		if (t != null) {

			t.createQueryTable();
		}

	}
}
