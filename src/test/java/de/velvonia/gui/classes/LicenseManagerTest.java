/*
 * Puts a licence text into the .sqldl folder of a temporary home, runs Driver in a separate JVM
 * through ProgramRun.run, and checks the KEY=value lines that Driver prints. Driver starts the
 * program and waits for the Home Edition title. It then reads the licence state on the Swing event
 * thread, opens the licence dialog and clicks Evaluate. A daemon thread, started before all of
 * this, catches the trial error dialog and stores its message in a volatile field that the main
 * thread polls. After the run, the licence file must still hold the same text and be the only .lic
 * file in its folder.
 */
package de.velvonia.gui.classes;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainFrame;
import de.velvonia.gui.Messages;
import de.velvonia.gui.ProgramRun;
import de.velvonia.gui.actions.LicenseAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An installed licence file is read by the program's start (StartupTask → checkLicense) and refused
 * by the licence library stand-in, so the Home Edition state follows; the licence dialog shows it
 * invalid, and its trial request is refused.
 */
class LicenseManagerTest {

    /**
     * The file is compared with this text after the run, so any rewrite of the installed licence
     * fails the last assertions.
     */
    static final String LICENCE = "a licence text that no vendor key has signed";

    @TempDir
    Path home;

    @Test
    void installedLicenceIsRefusedAndHomeEditionFollows() throws Exception {
        // The file must exist before ProgramRun.run below, since the licence is read while the
        // program starts.
        Path licenceFile = home.resolve(".sqldl").resolve("sqldl.lic");
        Files.createDirectories(licenceFile.getParent());
        Files.writeString(licenceFile, LICENCE);

        // out holds the lines printed by Driver; each assertion looks for one exact line and shows
        // the whole list if it fails.
        List<String> out = ProgramRun.run(Driver.class, home);

        assertTrue(out.contains("HOME_EDITION_TITLE=true"), out.toString());
        assertTrue(out.contains("STATUS_LINK=" + Messages.getHomeEditionLabel()), out.toString());
        assertTrue(out.contains("EVALUATION=true"), out.toString());
        assertTrue(out.contains("LICENCE=INVALID"), out.toString());
        assertTrue(out.contains("REMOTE_SERVER_ALLOWED=false"), out.toString());
        assertTrue(out.contains("DIALOG_SHOWS_INVALID=true"), out.toString());
        assertTrue(out.contains("ACTIVATE_ENABLED=false"), out.toString());
        // Only the end of the trial message is fixed; Driver has already joined its lines with
        // spaces.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("TRIAL_ERROR=") && l.endsWith("LICENSE_NOT_FOUND")), out.toString());
        // nothing was written over the installed licence, and no other licence file appeared
        assertEquals(LICENCE, Files.readString(licenceFile));
        // Files.list keeps a directory handle open until the stream is closed, hence
        // try-with-resources; counting names that contain .lic also catches a second or renamed
        // licence file.
        try (var files = Files.list(licenceFile.getParent())) {
            assertEquals(1, files.filter(p -> p.getFileName().toString().contains(".lic")).count());
        }
    }

    /** The program in its own JVM: opens the licence dialog, asks for a trial, prints what it sees. */
    public static final class Driver {
        /**
         * Written by the watcher thread and read by the main thread, so it is volatile to make the
         * write visible to waitFor and the final println.
         */
        static volatile String trialError;

        public static void main(String[] args) throws Exception {
            // Started first so it is already polling when the Evaluate click opens the error
            // dialog; it stops by itself once a message is stored.
            watchTrialError();
            MainController controller = ProgramRun.start();
            Frame frame = (Frame) controller.getFrame();
            // The Home Edition suffix in the title marks that the startup licence check has
            // finished, so the state read below is the one after the check.
            waitFor(() -> frame.getTitle().endsWith(" - " + Messages.getHomeEditionLabel()));
            LicenseManager licence = controller.cacheSettings;
            Server remote = new Server();
            remote.setIP("192.0.2.10");
            // Frame, status link and licence are read on the Swing event thread, where Swing
            // components are meant to be touched.
            onEdt(() -> {
                System.out.println("HOME_EDITION_TITLE=" + frame.getTitle().endsWith(" - " + Messages.getHomeEditionLabel()));
                System.out.println("STATUS_LINK=" + ((MainFrame) frame).statusHyperlink.getText());
                System.out.println("EVALUATION=" + licence.isEvaluation());
                System.out.println("LICENCE=" + licence.getLicense().getValidationStatus());
                System.out.println("REMOTE_SERVER_ALLOWED=" + licence.isServerAllowed(remote));
            });

            // Help > Manage License..., then "Evaluate" on its trial tab
            SwingUtilities.invokeLater(() -> new LicenseAction().actionPerformed(null));
            // The action was queued with invokeLater rather than run here, so this thread goes on
            // to poll for the dialog instead of waiting on the action.
            waitFor(() -> licenceDialog() != null);
            JDialog dialog = licenceDialog();
            onEdt(() -> {
                System.out.println("DIALOG_SHOWS_INVALID=" + (find(dialog, JTextField.class, "INVALID") != null));
                System.out.println("ACTIVATE_ENABLED=" + find(dialog, AbstractButton.class, "Activate").isEnabled());
                // doClick runs the Evaluate handler on the event thread; the error dialog it opens
                // is picked up by the watcher thread, not here.
                find(dialog, AbstractButton.class, "Evaluate").doClick();
            });
            waitFor(() -> trialError != null);
            // Newlines are replaced so the message stays on one output line that the test can
            // match.
            System.out.println("TRIAL_ERROR=" + trialError.replace("\n", " "));
            System.out.flush();
            // The program's windows are still open, so the JVM is ended explicitly, after flushing
            // so that the parent receives every printed line.
            System.exit(0);
        }

        /**
         * Scans all windows on each call and returns the first showing JDialog titled exactly
         * "Manage license", or null, so waitFor can poll it.
         */
        private static JDialog licenceDialog() {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Manage license".equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        }

        /** the button or text field of that type showing this text */
        private static <T extends Component> T find(Container c, Class<T> type, String text) {
            for (Component child : c.getComponents()) {
                if (type.isInstance(child) && text.equals(child instanceof AbstractButton ? ((AbstractButton) child).getText()
                        : ((JTextField) child).getText())) {
                    return type.cast(child);
                }
                // Any nested container is searched before the next sibling.
                T found = child instanceof Container ? find((Container) child, type, text) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** reads and closes the trial error message */
        private static void watchTrialError() {
            // Every 200 ms, looks for a showing dialog titled "Trial license error" and takes the
            // message of the JOptionPane that is its content pane's first component; the dialog is
            // disposed on the event thread.
            Thread t = new Thread(() -> {
                while (trialError == null) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && "Trial license error".equals(((JDialog) w).getTitle())) {
                            // getMessage returns an Object, so String.valueOf turns it into the
                            // text printed later.
                            trialError = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                            SwingUtilities.invokeLater(w::dispose);
                        }
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            // As a daemon it does not keep the JVM alive if main ends another way.
            t.setDaemon(true);
            t.start();
        }
    }
}
