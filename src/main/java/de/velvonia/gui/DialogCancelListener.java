package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener {
	
	private SelectionDialog dialog=null;

	DialogCancelListener(SelectionDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Cancel closes through cancel(), which sets cancelled to true.
		dialog.cancel();
	}

}
