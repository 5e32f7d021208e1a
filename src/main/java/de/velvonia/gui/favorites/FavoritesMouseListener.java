package de.velvonia.gui.favorites;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands presses to the panel (double-click, and the popup trigger on most platforms) and releases
 * that are the popup trigger (on Windows).
 */
final class FavoritesMouseListener extends MouseAdapter {

	private FavoritesPanel panel;

	FavoritesMouseListener(FavoritesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.handleMouse(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) panel.handleMouse(e);
	}
}
