package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogOkListener implements ActionListener {
	
	private SelectionDialog dialog=null;
	
	DialogOkListener(SelectionDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Ok closes through cancel(), so confirmed stays as it was.
		dialog.cancel();
	}
	
}
