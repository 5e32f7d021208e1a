/*
 * Runs Driver in a child JVM through ProgramRun.run with a scratch home and expects one printed
 * line that starts with K9= and holds the first label of the About window. The driver prints a
 * stack trace to stdout and exits 1 on any failure, so ProgramRun's exit check reports that trace.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The packaged program (target/sqldl.jar, after package): Help > About (K9). */
class PackagedProgramIT {

    @Test
    void aboutShowsTheBuildDateOfTheJar(@TempDir Path home) throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home);
        // The regex requires a yyyy-mm-dd date followed by T after the release text, so a missing
        // or differently formatted build date fails; the whole output is the failure message.
        assertTrue(out.stream().anyMatch(l -> l.matches("K9=.*Release: 3\\.13 build date:\\d{4}-\\d\\d-\\d\\dT.*")), out.toString());
    }

    /** Starts the program from the jar and opens Help > About. */
    public static final class Driver {

        public static void main(String[] args) throws Exception {
            try {
                ProgramRun.start();
                ToolsJobsTest.Driver.menu("Help", "About...");
                for (Window w : Window.getWindows()) {
                    if (w instanceof AboutWindow && w.isShowing()) {
                        System.out.println("K9=" + ToolsJobsTest.Driver.all(w, JLabel.class).get(0).getText());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                System.exit(1);
            }
            System.exit(0);
        }
    }
}
