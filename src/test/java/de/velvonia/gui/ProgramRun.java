package de.velvonia.gui;

import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.intersys.standin.StandInServer;

/**
 * For tests: runs a driver (a main that starts the program and acts as the user) in its own JVM with
 * a scratch user.home, as the settings folder is fixed when SqlDlUtils loads, and returns what it
 * printed; and the driver's steps.
 */
public final class ProgramRun {
    private ProgramRun() {
    }

    public static List<String> run(Class<?> driver, Path home, String... args) throws Exception {
        // Finds the folder or jar holding the program's classes; only a class folder that lacks
        // config.properties gets the working directory's copy, and a jar is left alone.
        File classes = new File(MainController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File config = new File(classes, "config.properties");
        if (classes.isDirectory() && !config.exists()) {
            Files.copy(new File("config.properties").toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The child uses this JVM's java executable and class path; user.home points at the
        // scratch folder, and extra args follow the driver's class name.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator
                + "java", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), driver.getName()));
        command.addAll(List.of(args));
        // Errors are merged into standard output, so a driver's stack trace and any program log
        // both end up in lines.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        // The output is drained on its own thread while waitFor blocks, so a full pipe buffer
        // cannot stall the child.
        Thread reader = new Thread(() -> new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8)).lines().forEach(lines::add));
        reader.start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "program did not end");
        // Joining after the exit makes sure the last lines have been read before the list is
        // checked or returned.
        reader.join();
        // A nonzero exit, which the drivers use for any Throwable, fails the caller with the
        // collected output as the message.
        assertEquals(0, process.exitValue(), lines.toString());
        return lines;
    }

    /** In the driver: starts the program, answering No to the start's import prompt, and waits for the window. */
    public static MainController start() throws Exception {
        // Polls every 200 ms for a showing dialog titled 'Register server?' and disposes it on the
        // EDT; as a daemon, the thread does not keep the driver JVM alive.
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "Register server?".equals(((JDialog) w).getTitle())) {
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
        t.setDaemon(true);
        t.start();
        MainController.main(new String[0]);
        // Waits for the controller, its settings and a visible frame; waitFor gives up after about
        // 30 seconds without failing, so a later step reports the problem.
        waitFor(() -> MainController.getInstance() != null && MainController.getInstance().getSettings() != null
                && MainController.getInstance().getFrame() != null && MainController.getInstance().getFrame().isVisible());
        Thread.sleep(1000);
        return MainController.getInstance();
    }

    /**
     * In the driver: starts the Caché stand-in on a free port with its files in dir; returns a
     * server entry for it (namespace USER, driver version 2018).
     */
    public static Server standIn(File dir) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        StandInServer.start(port, dir, false);
        Server server = new Server();
        server.setLogicalName("standin");
        server.setIP("127.0.0.1");
        server.setPort(String.valueOf(port));
        server.setUser("_SYSTEM");
        server.setPasswd("SYS");
        server.setDefaultNamespace("USER");
        server.setDriverVersion("drv_2018");
        return server;
    }

    /**
     * Runs the step synchronously on the EDT, and invokeAndWait rethrows the wrapped exception as
     * InvocationTargetException to the caller; the half-second sleep lets events the step queued
     * be handled.
     */
    public static void onEdt(Step step) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(500);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 checks 100 ms apart, about 30 seconds; on timeout it returns silently, so
        // callers must check the outcome themselves.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    /** In the driver: right-clicks the row and clicks the item of the popup menu that shows it. */
    public static void popup(JTable table, int row, String item) throws Exception {
        onEdt(() -> {
            Rectangle cell = table.getCellRect(row, 1, true);
            // A right-button press with the popup-trigger flag, 2 px inside column 1 of the row,
            // lets the table's listeners show their menu.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // Every window is searched for a showing popup that contains the item; the popup is hidden
        // and then item clicks the entry.
        for (Window w : Window.getWindows()) {
            for (JPopupMenu menu : all(w, JPopupMenu.class)) {
                if (menu.isShowing() && java.util.Arrays.stream(menu.getComponents()).anyMatch(k -> k instanceof JMenuItem
                        && item.equals(((JMenuItem) k).getText()))) {
                    onEdt(() -> menu.setVisible(false));
                    item(menu, item);
                    return;
                }
            }
        }
        throw new IllegalStateException("no popup menu for " + item);
    }

    public static void item(JPopupMenu menu, String item) throws Exception {
        for (Component k : menu.getComponents()) {
            if (k instanceof JMenuItem && item.equals(((JMenuItem) k).getText())) {
                // doClick is queued with invokeLater rather than run and waited for, so a modal
                // dialog that the action opens does not block the driver; the one-second sleep
                // gives the action time to start.
                SwingUtilities.invokeLater(((JMenuItem) k)::doClick);
                Thread.sleep(1000);
                return;
            }
        }
        throw new IllegalStateException("no menu item " + item);
    }

    /**
     * Like Runnable, but it may throw checked exceptions, which onEdt wraps.
     */
    public interface Step {
        void run() throws Exception;
    }
}
