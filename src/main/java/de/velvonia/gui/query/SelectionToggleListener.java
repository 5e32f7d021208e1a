/*
 * Shows the execution plan tab through the panel's view when its item becomes selected and removes
 * it when deselected.
 */
package de.velvonia.gui.query;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionToggleListener implements ItemListener {
	private SqlAnalyzerPanel parent;

	SelectionToggleListener(SqlAnalyzerPanel parent) {
		super();
		this.parent = parent;
	}

	public final void itemStateChanged(ItemEvent e) {
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		parent.view.setPlanVisible(selected);
	}

	final void clear() {
		parent = null;
	}
}
