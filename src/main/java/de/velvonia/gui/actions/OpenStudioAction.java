/*
 * Calls CacheLauncher.openStudio with no arguments each time it fires; neither the event nor the
 * tree selection is passed along. The constructor is package-private, so only classes in this
 * package can create it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * {@link Action} to start Caché Studio for Node
 */
final class OpenStudioAction extends AbstractAction {

	/**
	 * constructor with default values
	 */
	OpenStudioAction() {
		putValue(Action.NAME, "Open Caché Studio...");
		putValue(Action.SMALL_ICON, IconManager.getIcon("cstudio.png"));
		putValue(Action.SHORT_DESCRIPTION, "Open Caché Studio");
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		CacheLauncher.openStudio();
	}

}
