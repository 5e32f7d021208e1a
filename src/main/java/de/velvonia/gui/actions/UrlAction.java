package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorDialogHandler;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action to open a URL in the desktop browser
 *
 */
public final class UrlAction extends AbstractAction {

	/**
	 * @param name the action name
	 * @param value the URL to open
	 */
	public UrlAction(final String name, final String value) {
		putValue(Action.NAME, name);
		// The URL is kept in SHORT_DESCRIPTION, so it also serves as the tooltip and is read back
		// from there when the action fires.
		putValue(Action.SHORT_DESCRIPTION, value);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		String value = (String) getValue(Action.SHORT_DESCRIPTION);

		Desktop desktop = Desktop.getDesktop();

		// Malformed URIs and browse failures both end in the error dialog instead of escaping the
		// event handler.
		try {
			desktop.browse(new URI(value));
		} catch (Exception ex) {
			ErrorDialogHandler.showException(ex);
		}

	}
}
