package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to startTrial on the owning dialog.
 */
final class RefreshListener implements ActionListener {

    private LicenseDialog owner;

    RefreshListener(final LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.startTrial();
    }
    
}
