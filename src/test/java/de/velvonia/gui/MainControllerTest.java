package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.query.QueryPanel;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program through MainController.main in a separate JVM with a scratch user.home (each
 * run needs its own, as the settings folder is fixed when SqlDlUtils loads) and checks what the
 * user sees and what is kept between two starts.
 */
class MainControllerTest {

    @TempDir
    static Path home;

    /** StartupTask reads config.properties beside the classes it is loaded from */
    @BeforeAll
    static void configBesideClasses() throws Exception {
        File classes = new File(MainController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File target = new File(classes, "config.properties");
        if (!target.exists()) {
            Files.copy(new File("config.properties").toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    void startShowsHomeEditionWindowAndNextStartRestoresWhatCloseSaved() throws Exception {
        List<String> first = run("close");
        assertTrue(first.contains("VISIBLE=true"), first.toString());
        assertTrue(first.contains("TOOLWINDOWS=true"), first.toString());
        assertTrue(first.contains("HOME_EDITION_TITLE=true"), first.toString());
        File configDir = home.resolve("user").resolve(".sqldl").toFile();
        assertTrue(new File(configDir, "workspace.dat").exists());
        assertEquals("a note", Files.readString(new File(configDir, "notes.dat").toPath()).trim());

        List<String> second = run("restore");
        assertTrue(second.contains("BOUNDS=100,120,900,700"), second.toString());
        assertTrue(second.contains("LAF=com.formdev.flatlaf.FlatDarkLaf"), second.toString());
        assertTrue(second.stream().anyMatch(l -> l.startsWith("HISTORY=") && l.contains("SELECT 42")), second.toString());
    }

    @Test
    void historyPastesAtCursorAtEndOrReplaces() throws Exception {
        List<String> out = run("paste");
        assertTrue(out.contains("Paste at cursor=SELECT 1x"), out.toString());
        assertTrue(out.contains("Paste at end=SELECT 1x\\nx"), out.toString());
        assertTrue(out.contains("Paste replace=x"), out.toString());
    }

    private static List<String> run(String mode) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Path userHome = home.resolve(mode.equals("paste") ? "paste" : "user");
        Files.createDirectories(userHome);
        // the test class path: a launcher's class loader, else the JVM's (Surefire's booter jar)
        String classPath = System.getProperty("java.class.path");
        if (MainControllerTest.class.getClassLoader() instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) MainControllerTest.class.getClassLoader()).getURLs()) {
                classPath = new File(url.toURI()) + File.pathSeparator + classPath;
            }
        }
        ProcessBuilder pb = new ProcessBuilder(java, "-Duser.home=" + userHome, "-cp", classPath,
                Driver.class.getName(), mode);
        pb.redirectErrorStream(true);
        Process process = pb.start();
        List<String> lines = new ArrayList<>();
        Thread reader = new Thread(() -> new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8)).lines().forEach(lines::add));
        reader.start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "program did not end");
        reader.join();
        assertEquals(0, process.exitValue(), lines.toString());
        return lines;
    }

    /** The program in its own JVM: starts it, acts as the user and prints what it sees. */
    public static final class Driver {

        public static void main(String[] args) throws Exception {
            String mode = args[0];
            closeImportPrompt();
            MainController.main(new String[0]);
            waitFor(() -> MainController.getInstance() != null && MainController.getInstance().getSettings() != null
                    && MainController.getInstance().getFrame().isVisible());
            MainController controller = MainController.getInstance();
            Frame frame = (Frame) controller.getFrame();
            waitFor(() -> frame.getTitle().endsWith(" - " + Messages.getHomeEditionLabel()));
            onEdt(() -> { });
            if (mode.equals("close")) {
                System.out.println("VISIBLE=" + frame.isVisible());
                System.out.println("HOME_EDITION_TITLE=" + frame.getTitle().endsWith(" - " + Messages.getHomeEditionLabel()));
                System.out.println("TOOLWINDOWS=" + ((MainFrame) frame).navigationTree.isShowing());
                onEdt(() -> {
                    frame.setBounds(100, 120, 900, 700);
                    controller.getStatusBar().show();
                    controller.getStatusBar().textArea.setText("a note");
                    HistoryStore.getInstance().add(new HistoryItem("CM", "SELECT 42"));
                    clickLookAndFeel(controller, "Flat Dark");
                });
                onEdt(controller::exitApplication);
                Thread.sleep(60000);
            } else if (mode.equals("restore")) {
                onEdt(() -> {
                    Rectangle b = frame.getBounds();
                    System.out.println("BOUNDS=" + b.x + "," + b.y + "," + b.width + "," + b.height);
                    System.out.println("LAF=" + UIManager.getLookAndFeel().getClass().getName());
                });
                waitFor(() -> !HistoryStore.getInstance().getEntries().isEmpty());
                System.out.println("HISTORY=" + HistoryStore.getInstance().getEntries());
            } else {
                Server server = new Server();
                server.setJDBCConnection(true);
                server.setLogicalName("h2");
                server.setDriverClassName("org.h2.Driver");
                server.setDriverPrefix("jdbc.h2");
                server.setJdbcUrl("jdbc:h2:mem:paste");
                onEdt(() -> controller.openPanel(new SqlAnalyzerPanel(null, server, "PASTE"), null));
                onEdt(() -> {
                    QueryPanel panel = (QueryPanel) ((MainFrame) frame).getSelectedComponent();
                    panel.setEditorText("SELECT 1");
                    panel.editor.setCaretPosition(8);
                    HistoryStore.getInstance().add(new HistoryItem("CM", "x"));
                });
                // the SQL History window: select the entry below its day, then the paste buttons
                HistoryController history = controller.getInfoPanel();
                onEdt(() -> {
                    history.getComponent();
                    history.view.treeTable.expandRow(0);
                    history.view.treeTable.setRowSelectionInterval(1, 1);
                });
                JButton[] buttons = {history.view.pasteAtCursorButton, history.view.pasteAtEndButton, history.view.pasteReplaceButton};
                for (JButton button : buttons) {
                    onEdt(() -> {
                        button.doClick();
                        QueryPanel panel = (QueryPanel) ((MainFrame) frame).getSelectedComponent();
                        System.out.println(button.getText() + "=" + panel.editor.getContent().replace("\n", "\\n"));
                    });
                }
            }
            System.out.flush();
            System.exit(0);
        }

        private static void clickLookAndFeel(MainController controller, String name) {
            for (Component c : controller.toolBar.getViewMenu().getMenuComponents()) {
                if (c instanceof JMenu && ((JMenu) c).getText().equals("Look and Feel")) {
                    for (Component item : ((JMenu) c).getMenuComponents()) {
                        if (((JMenuItem) item).getText().equals(name)) {
                            ((JMenuItem) item).doClick();
                        }
                    }
                }
            }
        }

        /** answers No to the start's import prompt (the config has no server yet) */
        private static void closeImportPrompt() {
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
        }

        private static void onEdt(ThrowingRunnable r) throws Exception {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    r.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            Thread.sleep(500);
        }

        private static void waitFor(BooleanSupplier condition) throws InterruptedException {
            for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
                Thread.sleep(100);
            }
        }

        interface ThrowingRunnable {
            void run() throws Exception;
        }
    }
}
