/*
 * Routes a press of the Activate button to the dialog's submitActivation, which disposes the
 * dialog and hands the pasted text on.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActivateListener implements ActionListener {

    private ManActivationDialog owner;

    ActivateListener(final ManActivationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.submitActivation();
    }

}
