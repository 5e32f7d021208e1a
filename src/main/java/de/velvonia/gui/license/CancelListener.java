/*
 * Closes the activation dialog by disposing it, without reading the input or calling the
 * activation handler.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    private ManActivationDialog owner;

    CancelListener(final ManActivationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.dispose();
    }

}
