/*
 * Forwards every action event from its button to the panel's updateResultNewTab; clear drops the
 * panel reference once the listener is no longer needed.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonListener implements ActionListener {
	private SqlAnalyzerPanel parent;

	ButtonListener(SqlAnalyzerPanel parent) {
		super();
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		parent.updateResultNewTab();
	}
	final void clear() {
		parent = null;
	}
}
