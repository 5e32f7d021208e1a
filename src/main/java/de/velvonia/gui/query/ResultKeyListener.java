/*
 * Calls the panel's updateResultState after each key release in the results; typed and pressed
 * events are ignored, and clear drops the panel reference.
 */
package de.velvonia.gui.query;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ResultKeyListener implements KeyListener {
	private SqlAnalyzerPanel parent;

	ResultKeyListener(SqlAnalyzerPanel parent) {
		super();
		this.parent = parent;
	}

	final void clear() {
		parent = null;
	}

	public final void keyTyped(KeyEvent e) {
	}

	public final void keyPressed(KeyEvent e) {
	}

	public final void keyReleased(KeyEvent e) {
		parent.updateResultState();
	}
}
