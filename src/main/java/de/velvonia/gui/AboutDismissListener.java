/*
 * Closes the About window on any mouse press over it: the window is hidden first, then disposed to
 * release its native resources.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AboutDismissListener extends MouseAdapter {
	
	private AboutWindow window=null;
	
	AboutDismissListener(AboutWindow window) {
		this.window=window;
	}
	
	@Override
	public final void mousePressed(MouseEvent evt) {
		window.setVisible(false);
		window.dispose();
	}
	
}
