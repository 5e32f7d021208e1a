package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the static showProxyDialog, so the result is the same whichever dialog fired the event.
 */
final class StaticActionListener implements ActionListener {

    private LicenseDialog owner;
    
    StaticActionListener(final LicenseDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        LicenseDialog.showProxyDialog();
    }
    
}
