package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to showActivationResult on the owning dialog.
 */
final class SubmitListener implements ActionListener {

    private LicenseDialog owner;
    
    SubmitListener(final LicenseDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.showActivationResult();
    }
    
}
