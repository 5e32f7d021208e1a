/*
 * Ends the whole JVM with status 0 when the user asks to close the window it watches.
 */
package de.velvonia.gui.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {

    ExitOnCloseListener(final LauncherRunnable launcher) {
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
