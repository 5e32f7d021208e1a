/*
 * Opens the options popup when the options button fires, placing it in the toolbar directly below
 * the button by adding the button's height to the button's y position.
 */
package de.velvonia.gui.query;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigMenuListener implements ActionListener {
	private QueryPanel owner;
	ConfigMenuListener(QueryPanel owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		Point p = owner.optionsButton.getLocation();
		owner.configMenu.show(owner.toolBar, (int) p.getX(), (int) p.getY() + owner.optionsButton.getHeight());
	}

	final void clear () {
		owner = null;
	}
}
