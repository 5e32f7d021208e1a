/*
 * Opens the license dialog over the main frame, centred, with the license currently held in
 * cacheSettings applied to it before it becomes visible.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.license.LicenseDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action to open the license dialog
 *
 */
public final class LicenseAction extends AbstractAction {

	public LicenseAction() {
		putValue(Action.NAME, "Manage License...");
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		LicenseDialog dialog;
		// Centring and applyLicense both run before setVisible so the dialog first appears
		// positioned and already showing the current license.
		SqlDlUtils.centerWindow(dialog = new LicenseDialog((Frame) MainController.getInstance().getFrame(), true));
		dialog.applyLicense(MainController.getInstance().cacheSettings.getLicense());
		dialog.setVisible(true);
	}
}
