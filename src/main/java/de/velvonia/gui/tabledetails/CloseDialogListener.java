/*
 * Hides the presenter's dialog when its action fires, without disposing it, so the same dialog can
 * be shown again.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

	private TriggerEditorDialog presenter;

	CloseDialogListener(TriggerEditorDialog presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		presenter.dialog.setVisible(false);
	}
}
