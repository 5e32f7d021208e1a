package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to onBrowseLicense on the owning dialog.
 */
final class CopyListener implements ActionListener {

    private LicenseDialog owner;
    
    CopyListener(final LicenseDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.onBrowseLicense();
    }
    

}
