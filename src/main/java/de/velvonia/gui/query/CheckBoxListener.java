/*
 * Calls the panel's updateResultAsGrid on every item state change, select and deselect alike;
 * clear drops the panel reference.
 */
package de.velvonia.gui.query;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxListener implements ItemListener {
	private SqlAnalyzerPanel parent;

	CheckBoxListener(SqlAnalyzerPanel parent) {
		super();
		this.parent = parent;
	}

	public final void itemStateChanged(ItemEvent e) {
		parent.updateResultAsGrid();
	}

	final void clear() {
		parent = null;
	}
}
