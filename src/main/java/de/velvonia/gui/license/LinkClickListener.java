/*
 * Calls launchBrowser on the owning LicenseDialog for each mouse click, whichever button was used
 * and however many clicks were counted.
 */
package de.velvonia.gui.license;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LinkClickListener extends MouseAdapter {
    
    private LicenseDialog owner;
    
    LinkClickListener(final LicenseDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void mouseClicked(MouseEvent e) {
            owner.launchBrowser();
    }

}
