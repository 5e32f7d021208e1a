package de.velvonia.gui.license;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the hardware id field fills it through updateHardwareId on the owning dialog.
 */
final class HardwareIdMouseListener extends MouseAdapter {

    private LicenseDialog owner;

    HardwareIdMouseListener(final LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        owner.updateHardwareId();
    }
}
