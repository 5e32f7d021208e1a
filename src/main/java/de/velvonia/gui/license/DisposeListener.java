/*
 * Disposes the owning LicenseDialog when its button fires, and does nothing else before the window
 * is released.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener {

    private LicenseDialog owner;
    
    DisposeListener(final LicenseDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent ev) {
        owner.dispose();
    }
    
}
