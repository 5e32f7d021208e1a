package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to showManualActivation on the owning dialog.
 */
final class ManualActivationListener implements ActionListener {

    private LicenseDialog owner;

    ManualActivationListener(final LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.showManualActivation();
    }
}
