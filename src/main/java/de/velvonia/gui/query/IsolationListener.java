package de.velvonia.gui.query;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the isolation level chosen in the combo to the panel's connection. Remove the listener
 * from the combo before clear() drops the panel reference.
 */
final class IsolationListener implements ItemListener {
	private SqlAnalyzerPanel parent;

	IsolationListener(SqlAnalyzerPanel parent) {
		this.parent = parent;
	}

	final void clear() {
		parent = null;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			parent.applyIsolation(e);
		}
	}
}
