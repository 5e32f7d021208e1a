/*
 * Turns a double click on its component into a call to the panel's toggleAutoPopup with a null
 * event; single and triple clicks do nothing.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter {
	private SqlAnalyzerPanel parent;

	DoubleClickListener(SqlAnalyzerPanel parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			parent.toggleAutoPopup((ActionEvent) null);
		}
	}
}
