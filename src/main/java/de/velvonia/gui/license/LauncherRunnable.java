/*
 * Starts the activation dialog standalone on the event thread, owned by a new frame that is never
 * shown.
 */
package de.velvonia.gui.license;

import javax.swing.JFrame;

final class LauncherRunnable implements Runnable {

    @Override
    public final void run() {
        // The dialog is modal, so setVisible below does not return until it is closed.
        ManActivationDialog dialog = new ManActivationDialog(new JFrame(), true);
        dialog.addWindowListener(new ExitOnCloseListener(this));
        dialog.setVisible(true);
    }
}
