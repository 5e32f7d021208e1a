/*
 * Loads the selected database's details into its NamespaceView once a selection change settles,
 * ignoring the intermediate adjusting events; any exception goes to the error dialog.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.ErrorDialogHandler;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NamespaceSelectionListener implements ListSelectionListener {
	private NamespaceView view;

	NamespaceSelectionListener(NamespaceView namespaceView) {
        view = namespaceView;
	}

	public final void valueChanged(ListSelectionEvent event) {
		try {
			if (!event.getValueIsAdjusting())
				view.loadSelectedDatabase();
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}
}
