/*
 * Calls the panel's updateEditorState after each key release in the editor; typed and pressed
 * events are ignored, and clear drops the panel reference.
 */
package de.velvonia.gui.query;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EditorKeyListener implements KeyListener {
	private SqlAnalyzerPanel parent;

	EditorKeyListener(SqlAnalyzerPanel parent) {
		super();
		this.parent = parent;
	}

	public final void clear() {
		parent = null;
	}

	public final void keyTyped(KeyEvent e) {
	}

	public final void keyPressed(KeyEvent e) {
	}

	public final void keyReleased(KeyEvent e) {
		parent.updateEditorState();
	}
}
