package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class represents a <code>javax.swing.Action</code> for
 * duplicating a table (schema and data) on the database server.
 */
final class DuplicateTableAction
		extends AbstractAction {

	/**
	 * Weak reference, so the action does not keep the table node from being garbage-collected.
	 */
	private final WeakReference tableRef;

	/**
	 * Creates a new instance of that action for the
	 * given table node.
	 *
	 * @param tableNode the node the action works on
	 */
	DuplicateTableAction(final TableListNode tableNode) {
		tableRef = new WeakReference(tableNode);
		putValue(Action.NAME, "Duplicate table on db server...");
		putValue(Action.SHORT_DESCRIPTION,
				"Duplicate table (schema & data). This action is executed on the Caché server.");
		putValue(Action.SMALL_ICON, IconManager.getIcon("database_table.png"));
	}

	@Override
	public final void actionPerformed(final ActionEvent ae) {
		TableListNode tableNode = (TableListNode) tableRef.get();
		// Does nothing once the node has been collected, e.g. after its view was closed.
		if (tableNode != null) {
			tableNode.dropSelectedTables();
		}
	}
}
