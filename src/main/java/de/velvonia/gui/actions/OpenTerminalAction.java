package de.velvonia.gui.actions;

import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * {@link Action} to start a terminal session for a node
 */
final class OpenTerminalAction extends AbstractAction {

	/**
	 * constructor with default values
	 */
	OpenTerminalAction() {
		putValue(Action.NAME, "Open Caché Terminal...");
		putValue(Action.SMALL_ICON, IconManager.getIcon("cterm.png"));
		putValue(Action.SHORT_DESCRIPTION, "Open Caché Terminal");
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Neither the event nor the tree selection is passed on; which server the terminal opens
		// for is decided inside CacheLauncher.
		CacheLauncher.openTerminal();
	}

}
