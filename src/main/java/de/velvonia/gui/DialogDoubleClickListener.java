package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogDoubleClickListener extends MouseAdapter {

	private SelectionDialog dialog=null;
	
	DialogDoubleClickListener(SelectionDialog d) {
		this.dialog=d;
	}
	
	@Override
	public final void mouseClicked(MouseEvent evt) {
		// Only a double click closes the dialog, through confirm(), which leaves cancelled
		// unchanged.
		if(evt.getClickCount()==2) {
			dialog.confirm();
		}
	}
	
}
