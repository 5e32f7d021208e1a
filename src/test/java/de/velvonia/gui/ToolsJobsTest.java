/*
 * Three JUnit tests each launch the program in a separate JVM through ProgramRun.run, naming the
 * Driver class and a job, and then match the lines that run printed. Driver builds H2 databases in
 * the program's config directory, writes them to config.xml and starts the program. It then works
 * its menus, dialogs, file choosers and trees by searching the window hierarchy, and prints a
 * KEY=value line after each step. Actions that open a modal window are queued with invokeLater,
 * and the driver then polls for that window from its own thread. The printed formats and the
 * tests' expected strings must change together.
 */
package de.velvonia.gui;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.UserPreferences;
import de.velvonia.gui.query.QueryPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The other tools (K1 bulk export, K2 Copy Data, K4 Scripts browser), run in the program (its own JVM,
 * see ProgramRun) on H2 files, without a licence: Copy Data and the Scripts browser are checked up to
 * the licence gate, and behind it by constructing their licensed part as the licensed branch does.
 */
class ToolsJobsTest {

    /**
     * JUnit creates a fresh directory for each test. The expected export paths are resolved
     * against it, so the assertions assume the child's config directory sits directly inside this
     * directory.
     */
    @TempDir
    Path home;

    @Test
    void bulkExportSavesAndLoadsASelectionAndExportsTheTickedTables() throws Exception {
        // List.contains compares whole elements, so each expected string must equal one complete
        // printed line, not a fragment of it.
        List<String> out = ProgramRun.run(Driver.class, home, "export");
        // All three SHOP objects appear in model order, including the empty ORDERS table and the
        // view.
        assertTrue(out.contains("ROWS=[SHOP.ORDERS, SHOP.PERSON, SHOP.V_PERSON]"), out.toString());
        // The saved file must hold the two highlighted rows, unselect-all must leave nothing
        // ticked, and loading must tick the same two rows again.
        assertTrue(out.contains("SAVED=true CLEARED=[] LOADED=[SHOP.PERSON, SHOP.V_PERSON]"), out.toString());
        // Each exported object gets its own file in the out directory, named after the table.
        // Newlines in the report are turned into bars, so the trailing bar means the message ends
        // with a newline.
        assertTrue(out.contains("REPORT=PERSON: 3 rows to " + home.resolve("out/PERSON.txt")
                + "|V_PERSON: 3 rows to " + home.resolve("out/V_PERSON.txt") + "|"), out.toString());
        // The file is tab-separated with a header row. The driver strips trailing whitespace and
        // appends one bar.
        assertTrue(out.contains("PERSON=ID\tNAME|1\tAnna|2\tBob|3\tCleo|"), out.toString());
    }

    @Test
    void copyDataShowsTheLicenceMessageAndItsWindowCopiesATable() throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home, "copy");
        // Without a licence the menu item must show the feature message and must not open a Copy
        // Data frame.
        assertTrue(out.contains("LICENCE_MESSAGE=true WINDOW=false"), out.toString());
        assertTrue(out.contains("SOURCE=[SHOP.ORDERS, SHOP.PERSON, SHOP.V_PERSON]"), out.toString());
        assertTrue(out.contains("LOG=SHOP.PERSON: 3 rows copied"), out.toString());
        // The target rows are read straight from the target database file after the window has
        // closed.
        assertTrue(out.contains("TARGET=1 Anna|2 Bob|3 Cleo|"), out.toString());
    }

    @Test
    void scriptsBrowserShowsThePurchaseLinkAndManagesScriptFolders() throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home, "scripts");
        assertTrue(out.contains("PURCHASE_LINK=true"), out.toString());
        assertTrue(out.contains("FOLDER=[a.sql, b.sql, sub]"), out.toString());
        assertTrue(out.contains("SORTED=[sub, a.sql, b.sql]"), out.toString());
        assertTrue(out.contains("PREVIEW=select 1 from dual"), out.toString());
        assertTrue(out.contains("QUERY=select 1 from dual"), out.toString());
        // The new folder is listed first, ahead of sub and the files, because the ordering was
        // changed earlier in the run.
        assertTrue(out.contains("NEW_FOLDER=true [made, sub, a.sql, b.sql]"), out.toString());
        assertTrue(out.contains("MOVED=true [b.sql]"), out.toString());
        assertTrue(out.contains("REFRESHED=[b.sql, c.sql]"), out.toString());
        assertTrue(out.contains("DELETED=true [sub, a.sql]"), out.toString());
        // Only the prefix of the preferences value is matched, so any stored folder list is
        // accepted.
        assertTrue(out.contains("REMOVED=[] FOLDERS="), out.toString());
        // When the desktop can open files, no option pane is expected, so message() prints null.
        // Otherwise the program's explanation is expected.
        assertTrue(out.contains("OPENED=" + (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)
                ? "null" : "This system can't open files with their associated program.")), out.toString());
    }

    /** The program in its own JVM: starts it, acts as the user and prints what it sees. */
    public static final class Driver {

        public static void main(String[] args) throws Exception {
            // Any failure is printed to standard output so that it appears in the lines the test
            // reports.
            try {
                run(args[0]);
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                System.exit(1);
            }
            // An explicit exit is needed because the Swing threads started by the program would
            // otherwise keep this JVM alive.
            System.exit(0);
        }

        private static void run(String job) throws Exception {
            // The source has a schema with a three-row table, an empty table and a view, which
            // gives the three objects the wizard and the copy window list.
            Server source = h2("h2src", "CREATE SCHEMA SHOP; CREATE TABLE SHOP.PERSON(ID INT PRIMARY KEY, NAME VARCHAR(40));"
                    + "INSERT INTO SHOP.PERSON VALUES (1, 'Anna'), (2, 'Bob'), (3, 'Cleo');"
                    + "CREATE TABLE SHOP.ORDERS(ID INT, AMOUNT DECIMAL(10, 2)); CREATE VIEW SHOP.V_PERSON AS SELECT NAME FROM SHOP.PERSON");
            // The target's only table lives in H2's default PUBLIC schema, so seeing PUBLIC.OTHER
            // later shows that the target's table list has loaded.
            Server target = h2("h2dst", "CREATE TABLE OTHER(ID INT)");
            if (job.equals("copy")) {
                // The copy job needs both servers so the target can be picked in the window's
                // combo box. The other jobs register only the source.
                register(source, target);
            } else {
                register(source);
            }
            // The program starts only after config.xml has been written, so it sees the registered
            // servers.
            MainController c = ProgramRun.start();
            switch (job) {
                case "export":
                    menu("Tools", "Bulk export wizard...");
                    // Two successive "Please select" dialogs are accepted with Ok before the
                    // wizard opens.
                    click(dialog("Please select"), "Ok");
                    click(dialog("Please select"), "Ok");
                    ExportWizardPanel wizard = all(dialog("Export Wizard"), ExportWizardPanel.class).get(0);
                    // The table model is filled asynchronously, so the driver waits until it is an
                    // ExportTableModel holding all three rows.
                    waitFor(() -> wizard.table.getModel() instanceof ExportTableModel && wizard.table.getRowCount() == 3);
                    System.out.println("ROWS=" + column(wizard, 1, false));
                    onEdt(() -> {
                        // The first toggle sorts the name column ascending and the second reverses
                        // it. Rows 0 and 1 in view order are then V_PERSON and PERSON.
                        wizard.table.toggleSortOrder(1);
                        wizard.table.toggleSortOrder(1); // by name, descending: V_PERSON, PERSON, ORDERS
                        wizard.table.setRowSelectionInterval(0, 1);
                    });
                    // The LOADED line later expects exactly these two highlighted rows to be
                    // ticked.
                    onEdt(wizard.selectMenuItem::doClick);
                    File selection = new File(SqlDlUtils.configDir, "tables.selection");
                    // Saving opens a modal file chooser, which would block a synchronous call on
                    // the event thread. The click is therefore queued, and choose then finds and
                    // approves the chooser.
                    SwingUtilities.invokeLater(wizard.saveButton::doClick);
                    choose(selection);
                    onEdt(wizard.unselectAllButton::doClick);
                    // This reads ticked rows only, so an empty list shows that unselect-all
                    // cleared every tick.
                    List<String> cleared = column(wizard, 1, true);
                    SwingUtilities.invokeLater(wizard.loadButton::doClick);
                    choose(selection);
                    // column() reads the model rather than the view, so the descending sort does
                    // not affect this order.
                    System.out.println("SAVED=" + selection.exists() + " CLEARED=" + cleared + " LOADED=" + column(wizard, 1, true));
                    // The out directory is created first because the export writes one file per
                    // table next to the chosen export.txt.
                    Files.createDirectories(SqlDlUtils.configDir.toPath().getParent().resolve("out"));
                    SwingUtilities.invokeLater(wizard.exportButton::doClick);
                    choose(SqlDlUtils.configDir.toPath().getParent().resolve("out/export.txt").toFile());
                    // With no input, answer only presses OK and returns the dialog's message text.
                    System.out.println("REPORT=" + answer("Export data", null, "OK").replace('\n', '|'));
                    // Joining with bars and then stripping trailing whitespace turns the file into
                    // "ID\tNAME|1\tAnna|2\tBob|3\tCleo", and the appended bar completes the
                    // expected line.
                    System.out.println("PERSON=" + String.join("|", Files.readAllLines(SqlDlUtils.configDir.toPath().getParent()
                            .resolve("out/PERSON.txt"))).replaceAll("\\s+$", "") + "|");
                    break;
                case "copy":
                    menu("Tools", "Copy Data");
                    // The dialog's title must contain the program's feature-unavailable text.
                    JDialog message = dialog(Messages.getFeatureUnavailableMessage());
                    // frame() returns null when no showing frame has that exact title.
                    System.out.println("LICENCE_MESSAGE=" + (message != null) + " WINDOW=" + (frame("Copy Data") != null));
                    click(message, "OK");
                    // behind the gate: the window the licensed branch of CopyDataAction opens
                    ConnectionToolWindow copy = new ConnectionToolWindow();
                    onEdt(() -> {
                        // An exclusive connection on the source's default namespace is opened, and
                        // its underlying connection is handed to the window together with the
                        // server.
                        copy.setSourceConnection(c.getConnectionManager().getExclusiveConnection(source,
                                source.getDefaultNamespace()).getWbConnection(), source);
                        copy.showWindow();
                    });
                    // The source explorer fills asynchronously, so the driver waits until the
                    // table appears.
                    waitFor(() -> names(copy.sourceExplorerPanel).contains("SHOP.PERSON"));
                    List<String> tables = names(copy.sourceExplorerPanel);
                    // Only entries of the SHOP schema are kept, so that the line matches exactly.
                    tables.removeIf(t -> !t.startsWith("SHOP."));
                    System.out.println("SOURCE=" + tables);
                    JFrame window = frame("Copy Data");
                    // The first combo box in the window selects the target server. Its connection
                    // and table list then load in the background.
                    onEdt(() -> all(window, JComboBox.class).get(0).setSelectedItem(c.getServer("h2dst")));
                    waitFor(() -> copy.connection != null && names(copy.tableList).contains("PUBLIC.OTHER"));
                    // PERSON is selected in the source list without scrolling to it.
                    onEdt(() -> copy.sourceExplorerPanel.list.setSelectedValue("SHOP.PERSON", false));
                    click(window, "Copy selected tables");
                    // The first text area found in the window is taken as the copy log.
                    javax.swing.JTextArea log = all(window, javax.swing.JTextArea.class).get(0);
                    waitFor(() -> log.getText().contains("copied"));
                    System.out.println("LOG=" + log.getText().lines().filter(l -> l.contains("copied")).findFirst().orElse(""));
                    // Hiding the window must release the target connection, and the driver waits
                    // for that before opening the target database file from this process.
                    onEdt(() -> window.setVisible(false));
                    waitFor(() -> copy.connection == null);
                    try (Connection con = DriverManager.getConnection(target.getJdbcUrl(), "sa", "");
                         Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM PERSON ORDER BY ID")) {
                        StringBuilder rows = new StringBuilder();
                        while (rs.next()) {
                            // Each row prints as "id name|", for example "1 Anna|".
                            rows.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append('|');
                        }
                        System.out.println("TARGET=" + rows);
                    }
                    break;
                case "scripts":
                    scripts(c);
                    break;
                default:
                    throw new IllegalArgumentException(job);
            }
            // This gives queued event-thread work a moment before main exits the JVM.
            Thread.sleep(500);
        }

        private static void scripts(MainController c) throws Exception {
            // The Scripts button on the main frame shows the unlicensed panel, and the next line
            // checks it for a hyperlink whose action carries the purchase address as its short
            // description.
            click((Container) c.getFrame(), "Scripts");
            System.out.println("PURCHASE_LINK=" + all((Container) c.getFrame(), JXHyperlink.class).stream().anyMatch(l ->
                    "https://www.vendor.example/purchase/".equals(l.getAction().getValue(Action.SHORT_DESCRIPTION))));
            // The script folder holds two SQL files and one subfolder, created next to the config
            // directory.
            Path folder = Files.createDirectories(SqlDlUtils.configDir.toPath().getParent().resolve("scripts"));
            Files.writeString(folder.resolve("a.sql"), "select 1 from dual");
            Files.writeString(folder.resolve("b.sql"), "select 2 from dual");
            Files.createDirectories(folder.resolve("sub"));
            // behind the gate: the browser the licensed branch of PurchasePanelResizeListener shows
            BrowserPanel browser = new BrowserPanel();
            JFrame window = new JFrame("Scripts");
            // A one-element array lets the event-thread lambda hand the actions object back to
            // this thread.
            FileTreeActions[] actions = new FileTreeActions[1];
            onEdt(() -> {
                // FileTreeActions wires the tree, toolbar and viewer together, and its toolbar
                // actions are the ones action() looks up below.
                actions[0] = new FileTreeActions(browser.tree, browser.toolBar, browser.viewer);
                window.add(browser);
                window.setSize(500, 600);
                window.setVisible(true);
            });
            FileTree tree = browser.tree;
            // The root is selected so that adding a directory puts the folder directly under it.
            selectPath(tree, tree.getModel().getRoot());
            // "Add directory..." opens a modal chooser, so it is queued, and choose picks the
            // script folder.
            SwingUtilities.invokeLater(() -> action(browser, "Add directory...").actionPerformed(null));
            choose(folder.toFile());
            waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) == 1);
            FileNode scriptFolder = (FileNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            selectPath(tree, scriptFolder);
            onEdt(() -> tree.expandPath(tree.getSelectionPath()));
            // Children load asynchronously, and the childrenLoaded flag shows when they are ready.
            waitFor(() -> scriptFolder.childrenLoaded);
            // Before the ordering changes, the listing is [a.sql, b.sql, sub].
            System.out.println("FOLDER=" + names(scriptFolder));
            onEdt(() -> action(browser, "Change ordering").actionPerformed(null));
            // After the reorder, the folder node is fetched from the model again and expanded
            // again before its children are read.
            FileNode sorted = (FileNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            onEdt(() -> tree.expandPath(new TreePath(sorted.getPath())));
            waitFor(() -> sorted.childrenLoaded);
            System.out.println("SORTED=" + names(sorted));
            // In the sorted order [sub, a.sql, b.sql], child 1 is a.sql, so the preview shows its
            // text.
            selectPath(tree, sorted.getChildAt(1));
            waitFor(() -> browser.viewer.getText().length() > 0);
            System.out.println("PREVIEW=" + browser.viewer.getText());
            // Rows count from the visible root: root, scripts folder, sub, a.sql. Row 3 is
            // therefore a.sql, and the press with click count 2 acts as a double-click on it,
            // which the QUERY line checks.
            SwingUtilities.invokeLater(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0,
                    tree.getRowBounds(3).x + 5, tree.getRowBounds(3).y + 5, 2, false)));
            // Two "Please select" dialogs are accepted before the query tab opens.
            click(dialog("Please select"), "Ok");
            click(dialog("Please select"), "Ok");
            waitFor(() -> ((MainFrame) c.getFrame()).getSelectedComponent() instanceof QueryPanel);
            System.out.println("QUERY=" + ((QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent()).editor.getText());
            // Opening the file may show a modal message, so the action is queued. After the pause,
            // message() reads and closes any option pane.
            SwingUtilities.invokeLater(() -> actions[0].openFileAction.actionPerformed(null));
            Thread.sleep(1500);
            System.out.println("OPENED=" + message());
            selectPath(tree, sorted);
            // The new folder is created inside the selected script folder, using the name typed
            // into the Input dialog.
            SwingUtilities.invokeLater(() -> action(browser, "New folder...").actionPerformed(null));
            answer("Input", "made", "OK");
            // The folder node is read from the model again after the change and waited on until
            // its children are loaded.
            FileNode reloaded = (FileNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            waitFor(() -> reloaded.childrenLoaded);
            System.out.println("NEW_FOLDER=" + Files.isDirectory(folder.resolve("made")) + " " + names(reloaded));
            // drag b.sql onto sub: the drag starts on its row, the drop selects the folder under the pointer
            selectPath(tree, reloaded.getChildAt(3));
            onEdt(() -> tree.mouseDragged(new MouseEvent(tree, MouseEvent.MOUSE_DRAGGED, 0, 0,
                    tree.getRowBounds(5).x + 5, tree.getRowBounds(5).y + 5, 0, false)));
            // The transferable is created from the tree while b.sql is still selected.
            java.awt.datatransfer.Transferable dragged = ((FileTransferHandler) tree.getTransferHandler()).createTransferable(tree);
            // Child 1 is sub. Selecting it before importData makes sub the drop target.
            selectPath(tree, reloaded.getChildAt(1));
            onEdt(() -> tree.getTransferHandler().importData(new TransferHandler.TransferSupport(tree, dragged)));
            waitFor(() -> Files.exists(folder.resolve("sub/b.sql")));
            // The file already exists on disk here, and the short pause lets the tree reload
            // before its nodes are read.
            Thread.sleep(500);
            FileNode afterMove = (FileNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            waitFor(() -> afterMove.childrenLoaded);
            // After the move the folder lists [made, sub, a.sql], so sub is child 1.
            FileNode sub = (FileNode) afterMove.getChildAt(1);
            onEdt(() -> tree.expandPath(new TreePath(sub.getPath())));
            waitFor(() -> sub.childrenLoaded);
            System.out.println("MOVED=" + Files.exists(folder.resolve("sub/b.sql")) + " " + names(sub));
            // c.sql is written outside the program, so only the Refresh action can make it appear
            // under sub.
            Files.writeString(folder.resolve("sub/c.sql"), "select 3 from dual");
            selectPath(tree, sub);
            onEdt(() -> action(browser, "Refresh").actionPerformed(null));
            waitFor(() -> sub.childrenLoaded);
            System.out.println("REFRESHED=" + names(sub));
            // Child 0 is the made folder, and it is deleted once the Yes button is pressed.
            selectPath(tree, afterMove.getChildAt(0));
            SwingUtilities.invokeLater(() -> action(browser, "Delete...").actionPerformed(null));
            answer("Delete?", null, "Yes");
            waitFor(() -> !Files.exists(folder.resolve("made")));
            Thread.sleep(500);
            FileNode afterDelete = (FileNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            waitFor(() -> afterDelete.childrenLoaded);
            System.out.println("DELETED=" + !Files.exists(folder.resolve("made")) + " " + names(afterDelete));
            // Removing the script folder from the browser should leave the root with no children,
            // and the stored preference is printed after it.
            selectPath(tree, afterDelete);
            onEdt(() -> action(browser, "Remove directory...").actionPerformed(null));
            System.out.println("REMOVED=" + names((FileNode) tree.getModel().getRoot()) + " FOLDERS="
                    + MainController.preferences.get("SCRIPTSFODLERS", "?"));
        }

        static Server h2(String name, String sql) throws Exception {
            // The database file is placed in the config directory, so each test's temporary home
            // keeps it separate.
            String url = "jdbc:h2:" + new File(SqlDlUtils.configDir, name).getAbsolutePath();
            try (Connection con = DriverManager.getConnection(url, "sa", ""); Statement st = con.createStatement()) {
                // H2 runs the whole semicolon-separated script in this single execute call.
                st.execute(sql);
            }
            // The Server fields mirror a config.xml entry: the H2 driver, the URL, and the user sa
            // with an empty password.
            Server server = new Server();
            server.setLogicalName(name);
            server.setJDBCConnection(true);
            server.setDriverPrefix("jdbc.h2");
            server.setDriverClassName("org.h2.Driver");
            server.setDriverVersion("H2");
            server.setJdbcUrl(url);
            server.setUser("sa");
            server.setPasswd("");
            return server;
        }

        /** Registers the servers in one group of config.xml, as the next start reads them. */
        static void register(Server... servers) throws Exception {
            // Writing a fresh UserPreferences replaces config.xml completely, so only the given
            // servers are in it, all inside one group.
            Group group = new Group();
            group.setGroupName("Servers");
            for (Server server : servers) {
                group.addServer(server);
            }
            UserPreferences preferences = new UserPreferences();
            preferences.setGroups(new Group[] {group});
            preferences.save(new File(SqlDlUtils.configDir, "config.xml"));
        }

        /** Tools > New Query on the registered server of that name, its database confirmed; the new tab. */
        static QueryPanel newQuery(MainController c, String name) throws Exception {
            // findNode looks the server up by name. Its parent is expanded so that the node is
            // visible before it is selected.
            IxDBTreeNode node = c.connectionTree.findNode(name);
            onEdt(() -> {
                c.connectionTree.tree.expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
                c.connectionTree.tree.setSelectionPath(new TreePath(node.getPath()));
            });
            menu("Tools", "New Query");
            // Each pass accepts one "Please select" dialog until a query tab is showing. dialog()
            // throws if no dialog appears within about 20 seconds.
            while (!(((MainFrame) c.getFrame()).getSelectedComponent() instanceof QueryPanel)) {
                click(dialog("Please select"), "Ok");
            }
            return (QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent();
        }

        private static List<String> column(ExportWizardPanel wizard, int column, boolean tickedOnly) {
            List<String> values = new ArrayList<>();
            for (int r = 0; r < wizard.table.getModel().getRowCount(); r++) {
                // Column 0 holds the tick box. When tickedOnly is false, every row is returned, in
                // model order.
                if (!tickedOnly || Boolean.TRUE.equals(wizard.table.getModel().getValueAt(r, 0))) {
                    values.add(String.valueOf(wizard.table.getModel().getValueAt(r, column)));
                }
            }
            return values;
        }

        private static List<String> names(ConnectionToolWindow.TableListPanel panel) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < panel.list.getModel().getSize(); i++) {
                // The list's model is read directly, so the entries keep their model order.
                names.add(panel.list.getModel().getElementAt(i));
            }
            return names;
        }

        private static List<String> names(FileNode node) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < node.getChildCount(); i++) {
                // Children are named by their toString, which gives the labels the tests expect,
                // such as a.sql or sub.
                names.add(node.getChildAt(i).toString());
            }
            return names;
        }

        private static void selectPath(FileTree tree, Object node) throws Exception {
            // Any tree node can be passed here, including the model root typed as Object, but it
            // must be a FileNode.
            onEdt(() -> tree.setSelectionPath(new TreePath(((FileNode) node).getPath())));
        }

        private static Action action(BrowserPanel browser, String name) {
            for (Component k : browser.toolBar.getComponents()) {
                // Toolbar buttons are matched by the NAME of their action, not by the button text.
                // The first match wins.
                if (k instanceof AbstractButton && name.equals(((AbstractButton) k).getAction().getValue(Action.NAME))) {
                    return ((AbstractButton) k).getAction();
                }
            }
            throw new IllegalStateException("no action " + name);
        }

        static void menu(String menu, String item) throws Exception {
            JFrame frame = (JFrame) MainController.getInstance().getFrame();
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu m = frame.getJMenuBar().getMenu(i);
                for (Component k : m.getMenuComponents()) {
                    // The menu and the item must both match their text exactly. The click is
                    // queued because the item may open a modal dialog, and the 800 ms pause lets
                    // that dialog appear.
                    if (menu.equals(m.getText()) && k instanceof JMenuItem && item.equals(((JMenuItem) k).getText())) {
                        SwingUtilities.invokeLater(((JMenuItem) k)::doClick);
                        Thread.sleep(800);
                        return;
                    }
                }
            }
            throw new IllegalStateException("no menu item " + item);
        }

        private static JFrame frame(String title) {
            for (Window w : Window.getWindows()) {
                // Only frames that are showing count, so a hidden Copy Data window is reported as
                // null.
                if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
                    return (JFrame) w;
                }
            }
            return null;
        }

        static JDialog dialog(String title) throws Exception {
            // The driver polls 200 times at 100 ms, about 20 seconds. A title matches if it
            // contains the given text, and String.valueOf makes a null title safe.
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && String.valueOf(((JDialog) w).getTitle()).contains(title)) {
                        // The extra 500 ms lets a dialog that has just been found finish laying
                        // out before its components are searched.
                        Thread.sleep(500);
                        return (JDialog) w;
                    }
                }
                Thread.sleep(100);
            }
            throw new IllegalStateException("no dialog " + title);
        }

        /** The message of an option pane that is showing, closed with its first button; null if none. */
        private static String message() throws Exception {
            for (Window w : Window.getWindows()) {
                // The first showing dialog that contains an option pane is used, and it is
                // disposed on the event thread after its message is read.
                if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
                    String text = String.valueOf(all((JDialog) w, JOptionPane.class).get(0).getMessage());
                    SwingUtilities.invokeLater(w::dispose);
                    return text;
                }
            }
            return null;
        }

        static void click(Container container, String text) throws Exception {
            // all() searches depth-first, so the first button in that order with exactly this text
            // is clicked.
            for (AbstractButton b : all(container, AbstractButton.class)) {
                if (text.equals(b.getText())) {
                    // The click is queued rather than run synchronously, so a modal dialog it
                    // opens cannot block this thread. The sleep gives that dialog time to show.
                    SwingUtilities.invokeLater(b::doClick);
                    Thread.sleep(800);
                    return;
                }
            }
            throw new IllegalStateException("no button " + text);
        }

        /** Answers an option pane: types the input, if any, and presses the button; returns its message. */
        static String answer(String title, String input, String button) throws Exception {
            JDialog d = dialog(title);
            if (input != null) {
                // The first text field in the dialog is the option pane's input field.
                JTextField field = all(d, JTextField.class).get(0);
                onEdt(() -> field.setText(input));
            }
            // The message is read before the click, because the dialog closes once the button is
            // pressed.
            String message = String.valueOf(all(d, JOptionPane.class).get(0).getMessage());
            click(d, button);
            return message;
        }

        /** Picks the file in the file chooser that shows next; null cancels it. */
        static void choose(File file) throws Exception {
            // The driver waits up to about 10 seconds for a showing dialog that contains a file
            // chooser.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JFileChooser.class).isEmpty()) {
                        JFileChooser chooser = all((JDialog) w, JFileChooser.class).get(0);
                        Thread.sleep(300);
                        // The file is set on the event thread first. Approve or cancel is then
                        // queued, so a modal chooser is never driven synchronously.
                        onEdt(() -> chooser.setSelectedFile(file));
                        SwingUtilities.invokeLater(file == null ? chooser::cancelSelection : chooser::approveSelection);
                        Thread.sleep(800);
                        return;
                    }
                }
            }
            throw new IllegalStateException("no file chooser");
        }

        /**
         * The search is recursive and depth-first, and each parent is added before its
         * descendants. Nested containers are searched too, whether or not they match the type.
         */
        static <T extends Component> List<T> all(Container c, Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Component k : c.getComponents()) {
                if (type.isInstance(k)) {
                    found.add(type.cast(k));
                }
                if (k instanceof Container) {
                    found.addAll(all((Container) k, type));
                }
            }
            return found;
        }
    }
}
