/*
 * Menu action that starts a new TuneTablesTask for its table-list node each time it fires.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class TuneTablesAction extends AbstractAction {

	/**
	 * The node is held weakly; once it has been collected, get returns null and firing does
	 * nothing.
	 */
	private final WeakReference tableRef;
	private static final Icon tuneIcon = IconManager.getIcon("tunetable.png");

	TuneTablesAction(final TableListNode tableNode) {
		this.tableRef = new WeakReference(tableNode);
		this.putValue(Action.NAME, "Tune table for all tables");
		this.putValue(Action.SMALL_ICON, tuneIcon);
		this.putValue(Action.SHORT_DESCRIPTION,
				"Tune table calculate the column selectivity for a all tables in namespace");
	}

	@Override
	public final void actionPerformed(final ActionEvent ev) {
		TableListNode t = (TableListNode) this.tableRef.get();
		if (t != null) {
			// Each click builds and starts a fresh task for the same node.
			TuneTablesTask c = new TuneTablesTask(t);
			c.execute();
		}

	}
}
