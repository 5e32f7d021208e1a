package de.velvonia.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Closes the About window when it loses the focus.
 */
final class CloseOnFocusLostListener extends FocusAdapter {

	private AboutWindow window = null;

	CloseOnFocusLostListener(AboutWindow window) {
		this.window = window;
	}

	@Override
	public final void focusLost(FocusEvent evt) {
		window.setVisible(false);
		window.dispose();
	}

}
