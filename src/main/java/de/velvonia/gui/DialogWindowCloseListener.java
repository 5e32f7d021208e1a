/*
 * Handles the dialog's close box like Cancel: it hides the dialog, marks it cancelled and disposes
 * it, matching SelectionDialog.cancel().
 */
package de.velvonia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowCloseListener extends WindowAdapter {
	
	private SelectionDialog dialog=null;
	
	DialogWindowCloseListener(SelectionDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public final void windowClosing(WindowEvent evt) {
		dialog.setVisible(false);
		dialog.cancelled=true;
		dialog.dispose();
	}
	
}
