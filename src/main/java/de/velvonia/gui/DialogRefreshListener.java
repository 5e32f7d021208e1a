/*
 * Listener attached to the selection dialog's Refresh button. Its handler leaves the dialog and
 * the list unchanged.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogRefreshListener implements ActionListener {
	
	private SelectionDialog dialog=null;

	DialogRefreshListener(SelectionDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// default: no refresh
	}

}
