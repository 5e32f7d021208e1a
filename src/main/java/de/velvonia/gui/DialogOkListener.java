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
		// Ok closes through confirm(), so cancelled stays as it was.
		dialog.confirm();
	}
	
}
