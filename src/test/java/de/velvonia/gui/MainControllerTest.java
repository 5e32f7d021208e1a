/*
 * Runs the program in a JVM of its own through ProgramRun.run, handing the nested Driver a mode
 * word ("close", "restore" or anything else for the paste run), and asserts on the KEY=value lines
 * the Driver prints. The first test runs "close" and then "restore" on the same home directory, so
 * the second start reads the files under .sqldl that the first run's exit wrote; the order of the
 * two runs matters. The paste run is independent and drives the SQL History window's three paste
 * buttons against one editor.
 */
package de.velvonia.gui;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.query.QueryPanel;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program through MainController.main (in its own JVM, see ProgramRun) and checks what the
 * user sees and what is kept between two starts.
 */
class MainControllerTest {

    /**
     * JUnit gives each test its own fresh directory; both runs of the first test share it, which
     * is how state carries from one start to the next.
     */
    @TempDir
    Path home;

    @Test
    void startShowsHomeEditionWindowAndNextStartRestoresWhatCloseSaved() throws Exception {
        List<String> first = ProgramRun.run(Driver.class, home, "close");
        assertTrue(first.contains("VISIBLE=true"), first.toString());
        assertTrue(first.contains("TOOLWINDOWS=true"), first.toString());
        assertTrue(first.contains("HOME_EDITION_TITLE=true"), first.toString());
        File configDir = home.resolve(".sqldl").toFile();
        assertTrue(new File(configDir, "workspace.dat").exists());
        assertEquals("a note", Files.readString(new File(configDir, "notes.dat").toPath()).trim());

        List<String> second = ProgramRun.run(Driver.class, home, "restore");
        assertTrue(second.contains("BOUNDS=100,120,900,700"), second.toString());
        assertTrue(second.contains("LAF=com.formdev.flatlaf.FlatDarkLaf"), second.toString());
        // The Driver prints \r and \n as two-character escapes, so this expects the CRLF, the
        // blank lines and the statement's literal backslash sequence "c:\dir\n" to come back
        // unchanged after the save and load.
        assertTrue(second.contains("HISTORY=[SELECT 42,\\r\\n  b\\n\\n  FROM t -- c:\\dir\\n\\n] DAYS=1 LOADED=true"), second.toString());
        assertTrue(second.contains("TABS=[SELECT 7]"), second.toString());
    }

    @Test
    void historyPastesAtCursorAtEndOrReplaces() throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home, "paste");
        // The caret sits at 8, the end of "SELECT 1", so the first paste appends "x" right there.
        // Each later button then works on that same editor: "at end" adds a line break and "x",
        // and "replace" leaves only "x".
        assertTrue(out.contains("Paste at cursor=SELECT 1x"), out.toString());
        assertTrue(out.contains("Paste at end=SELECT 1x\\nx"), out.toString());
        assertTrue(out.contains("Paste replace=x"), out.toString());
    }

    /** The program in its own JVM: starts it, acts as the user and prints what it sees. */
    public static final class Driver {

        /**
         * Waits for the title to end with the home edition suffix before acting, so checks run on
         * a fully started window.
         */
        public static void main(String[] args) throws Exception {
            MainController controller = ProgramRun.start();
            MainFrame frame = (MainFrame) controller.getFrame();
            String homeEdition = " - " + Messages.getHomeEditionLabel();
            waitFor(() -> frame.getTitle().endsWith(homeEdition));
            if (args[0].equals("close")) {
                System.out.println("VISIBLE=" + frame.isVisible());
                System.out.println("HOME_EDITION_TITLE=" + frame.getTitle().endsWith(homeEdition));
                System.out.println("TOOLWINDOWS=" + frame.navigationTree.isShowing());
                // a query tab on a registered connection, backed up at close (C16)
                Server server = new Server();
                server.setJDBCConnection(true);
                server.setLogicalName("h2");
                server.setDriverClassName("org.h2.Driver");
                server.setDriverPrefix("jdbc.h2");
                server.setJdbcUrl("jdbc:h2:mem:tabs");
                onEdt(() -> {
                    // The panel is opened on a node registered in the connection tree. The exit
                    // backs up this tab, and the restore run expects it as TABS=[SELECT 7].
                    controller.openPanel(new SqlAnalyzerPanel(null, server, "PUBLIC"), controller.connectionTree.addServer(server, null));
                    ((QueryPanel) frame.getSelectedComponent()).setEditorText("SELECT 7");
                });
                onEdt(() -> {
                    frame.setBounds(100, 120, 900, 700);
                    controller.getStatusBar().show();
                    controller.getStatusBar().textArea.setText("a note");
                    HistoryStore.getInstance().add(new HistoryItem("CM", "SELECT 42,\r\n  b\n\n  FROM t -- c:\\dir\\n\n"));
                    clickLookAndFeel(controller, "Flat Dark");
                });
                // File > Exit: saves, then ends the program
                onEdt(controller::exitApplication);
                Thread.sleep(60000);
            } else if (args[0].equals("restore")) {
                onEdt(() -> {
                    Rectangle b = frame.getBounds();
                    System.out.println("BOUNDS=" + b.x + "," + b.y + "," + b.width + "," + b.height);
                    System.out.println("LAF=" + UIManager.getLookAndFeel().getClass().getName());
                });
                // the SQL History window shows the saved day without a Reload (K6)
                boolean[] heard = new boolean[1];
                onEdt(() -> {
                    // The listener is registered before the SQL History button is clicked, so a
                    // load triggered by opening the window is not missed.
                    HistoryStore.getInstance().addChangeListener(e -> heard[0] = true);
                    ToolsJobsTest.Driver.all(frame, JToggleButton.class).stream().filter(b -> "SQL History".equals(b.getText()))
                            .findFirst().get().doClick();
                });
                HistoryController history = controller.getInfoPanel();
                // Waits for the load event, the built view and at least one day row, since the
                // history loads after the window opens.
                waitFor(() -> heard[0] && history.view != null && history.view.treeTable.getRowCount() > 0);
                List<HistoryItem> entries = HistoryStore.getInstance().getEntries();
                System.out.println("HISTORY=" + entries.stream().map(HistoryItem::getSql).toList().toString()
                        .replace("\r", "\\r").replace("\n", "\\n") + " DAYS=" + history.view.treeTable.getRowCount() + " LOADED=" + heard[0]);
                // Restored query tabs can appear after the frame, so this waits before reading
                // their editors.
                waitFor(() -> !ToolsJobsTest.Driver.all(frame, QueryPanel.class).isEmpty());
                System.out.println("TABS=" + ToolsJobsTest.Driver.all(frame, QueryPanel.class).stream().map(p -> p.editor.getText()).toList());
            } else {
                Server server = new Server();
                server.setJDBCConnection(true);
                server.setLogicalName("h2");
                server.setDriverClassName("org.h2.Driver");
                server.setDriverPrefix("jdbc.h2");
                server.setJdbcUrl("jdbc:h2:mem:paste");
                onEdt(() -> controller.openPanel(new SqlAnalyzerPanel(null, server, "PASTE"), null));
                onEdt(() -> {
                    QueryPanel panel = (QueryPanel) frame.getSelectedComponent();
                    panel.setEditorText("SELECT 1");
                    // 8 is the length of "SELECT 1", which puts the caret at its end.
                    panel.editor.setCaretPosition(8);
                    HistoryStore.getInstance().add(new HistoryItem("CM", "x"));
                });
                // the SQL History window: select the entry below its day, then the paste buttons
                HistoryController history = controller.getInfoPanel();
                onEdt(() -> {
                    // Row 0 is the day. Expanding it puts the single entry "x" at row 1, which the
                    // paste buttons act on.
                    history.getComponent();
                    history.view.treeTable.expandRow(0);
                    history.view.treeTable.setRowSelectionInterval(1, 1);
                });
                for (JButton button : new JButton[]{history.view.pasteAtCursorButton, history.view.pasteAtEndButton,
                        history.view.pasteReplaceButton}) {
                    // Each click runs on the EDT together with its read of the editor, and the
                    // button's own text becomes the printed key, for example "Paste at cursor".
                    onEdt(() -> {
                        button.doClick();
                        QueryPanel panel = (QueryPanel) frame.getSelectedComponent();
                        System.out.println(button.getText() + "=" + panel.editor.getContent().replace("\n", "\\n"));
                    });
                }
            }
            // The flush comes before System.exit so that the parent process reads every printed
            // line.
            System.out.flush();
            System.exit(0);
        }

        /**
         * Clicks every item with the given text inside the "Look and Feel" submenu of the View
         * menu, which the restore run then checks through the saved look and feel class.
         */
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
    }
}
