/*
 * Runnable that shows a modal error dialog for a failed license activation; the license check
 * queues it on the Swing event thread. The error details come from the result's activation method,
 * or from the request's activation step when that method is null.
 */
package de.velvonia.gui.license;

import com.licensing.License;
import de.velvonia.gui.MainController;

import javax.swing.JOptionPane;

final class TrialErrorDialog implements Runnable {

	private License r, request;

	TrialErrorDialog(License r, License request) {
		this.r = r;
		this.request = request;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		String msg = "Trial license error. Please contact sales@licensing.example to get a trail key by mail.\nError details: ";
		if (r.getActivationMethod() != null) {
			msg = msg + r.getActivationMethod().toString();
		} else {
			msg = msg + request.getActivationStep().toString();
		}
		JOptionPane.showMessageDialog(
			MainController.getInstance().getFrame(),
			msg,
			"Trial license error",
			JOptionPane.ERROR_MESSAGE
		);
	}
	
}
