/*
 * Routes a press of the Copy button to the dialog, which puts the full request message on the
 * system clipboard.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyButtonListener implements ActionListener {

    private ManActivationDialog owner;

    CopyButtonListener(final ManActivationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.copyRequestToClipboard();
    }

}
