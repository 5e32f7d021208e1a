/*
 * Each test launches the program in a separate JVM through ProgramRun.run, naming Driver as the
 * main class and passing the temporary home and a scenario word, then looks for exact KEY=value
 * lines among the lines it gets back. Driver.main starts the program, plays one scenario through
 * menus, popup menus, key events and dialogs, and prints what it sees. The dialog and file-chooser
 * steps come from ToolsJobsTest.Driver, and the sheet, table and query helpers from
 * AdminJobsTest.Driver and ResultGridJobsTest.Driver. Two tests run a second JVM with the "tree"
 * scenario on the same home, so that run sees only what the first one saved.
 */
package de.velvonia.gui;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static de.velvonia.gui.ToolsJobsTest.Driver.answer;
import static de.velvonia.gui.ToolsJobsTest.Driver.choose;
import static de.velvonia.gui.ToolsJobsTest.Driver.click;
import static de.velvonia.gui.ToolsJobsTest.Driver.dialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intersys.standin.StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The connection jobs of the Server Navigator, run in the program (its own JVM, see ProgramRun) through
 * its menus, context menus, keys and dialogs, against an H2 file and the Caché stand-in.
 */
class ConnectionJobsTest {

    /**
     * A fresh directory per test serves as the program's home; both runs of one test share it,
     * which the restart checks rely on.
     */
    @TempDir
    Path home;

    @Test
    void jdbcConnectionIsAddedTestedConnectedShownEditedAndKeptAfterRestart() throws Exception {
        // List.contains checks each printed line on its own, so the order of these assertions does
        // not have to match the order Driver prints them.
        List<String> out = ProgramRun.run(Driver.class, home, "jdbc");
        assertTrue(out.contains("TEST=Connection successful"), out.toString());
        assertTrue(out.contains("CONNECTED=true CHILDREN=[Catalogs]"), out.toString());
        assertTrue(out.contains("METADATA=true"), out.toString());
        assertTrue(out.contains("CACHED=true"), out.toString());
        assertTrue(out.contains("CACHE_CLEARED=true"), out.toString());
        assertTrue(out.contains("VERSION=H2 db (H2)"), out.toString());
        // After Disconnect the connection is expected to hold no children at all.
        assertTrue(out.contains("CONNECTED=false CHILDREN=[]"), out.toString());
        // The second JVM shows only the saved state: the top group and the connection under the
        // name typed into the Edit dialog.
        List<String> again = ProgramRun.run(Driver.class, home, "tree");
        assertTrue(again.contains("TREE=[Servers, Renamed db]"), again.toString());
    }

    @Test
    void cacheServerIsAddedTestedAndExpandingConnectsAndBuildsModuleNodes() throws Exception {
        // Scenario cache first connects and disconnects through the Server menu, then reconnects
        // only by expanding the node; the two CONNECTED lines come from these two stages.
        List<String> out = ProgramRun.run(Driver.class, home, "cache");
        assertTrue(out.contains("TEST=Connection successful"), out.toString());
        assertTrue(out.contains("CONNECTED=false CHILDREN=[]"), out.toString());
        assertTrue(out.contains("CONNECTED=true CHILDREN=[Namespaces, Management, Security, Performance]"), out.toString());
        // The saved configuration must record the driver version picked in the dialog, stored as
        // drv_2018, and the namespace USER.
        String config = Files.readString(home.resolve(".sqldl/config.xml"));
        assertTrue(config.contains("<string>drv_2018</string>") && config.contains("<string>USER</string>"), config);
    }

    @Test
    void accessFileConnectionIsCreatedTestedAndShowsItsSchema() throws Exception {
        Path file = home.resolve("people.accdb");
        // UCanAccess creates an empty database file first, because the program is given an
        // existing file through its file chooser.
        DriverManager.getConnection("jdbc:ucanaccess://" + file + ";newdatabaseversion=V2010").close();
        List<String> out = ProgramRun.run(Driver.class, home, "access", file.toString());
        assertTrue(out.contains("TEST=Connection successful"), out.toString());
        assertTrue(out.contains("CATALOGS=[PUBLIC]"), out.toString());
    }

    @Test
    void excelFileConnectionListsTheSheetsAsTablesAndReadsThem() throws Exception {
        Path file = home.resolve("two.xlsx");
        // Writes a workbook with two sheets: People with a header row and two data rows, and
        // Cities with a header cell only.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream stream = Files.newOutputStream(file)) {
            Sheet people = workbook.createSheet("People");
            String[][] rows = {{"ID", "NAME"}, {"1", "Anna"}, {"2", "Bob"}};
            for (int r = 0; r < rows.length; r++) {
                people.createRow(r).createCell(0).setCellValue(rows[r][0]);
                people.getRow(r).createCell(1).setCellValue(rows[r][1]);
            }
            workbook.createSheet("Cities").createRow(0).createCell(0).setCellValue("CITY");
            workbook.write(stream);
        }
        List<String> out = ProgramRun.run(Driver.class, home, "excel", file.toString());
        assertTrue(out.contains("TEST=Connection successful"), out.toString());
        // The sheet list, the tree, the Data tab and a SQL query must all agree; DATA and QUERY
        // hold only Anna and Bob because the first row supplies the column names ID and NAME.
        assertTrue(out.contains("SHEETS=[People, Cities] TREE=[People, Cities] DATA=[Anna, Bob] QUERY=[Anna, Bob]"), out.toString());
    }

    @Test
    void groupsAreRenamedSortedAndConnectionsCopiedCutPastedAndRemoved() throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home, "groups");
        // Sorting reorders only the groups; H2 db stays first, and Inner stays inside Alpha in
        // both orders.
        assertTrue(out.contains("ASC=[Servers, H2 db, Alpha, Inner, Beta, Zeta]"), out.toString());
        assertTrue(out.contains("DESC=[Servers, H2 db, Zeta, Beta, Alpha, Inner]"), out.toString());
        // Copy and paste puts "Copy from H2 db" into Zeta; cut and paste moves it into Alpha,
        // listed before Alpha's subgroup Inner; after ESC a paste into Zeta must change nothing.
        assertTrue(out.contains("PASTED=[Servers, H2 db, Zeta, Copy from H2 db, Beta, Alpha, Inner]"), out.toString());
        assertTrue(out.contains("CUT=[Servers, H2 db, Zeta, Beta, Alpha, Copy from H2 db, Inner]"), out.toString());
        assertTrue(out.contains("ESC=[Servers, H2 db, Zeta, Beta, Alpha, Copy from H2 db, Inner]"), out.toString());
        // Inner is removed, and H2 db survives because the first Remove question is answered No.
        assertTrue(out.contains("KEPT=[Servers, H2 db, Zeta, Beta, Alpha, Copy from H2 db]"), out.toString());
        List<String> again = ProgramRun.run(Driver.class, home, "tree");
        // After the restart only the three groups remain, since the scenario ends by removing both
        // connections with Yes.
        assertTrue(again.contains("TREE=[Servers, Zeta, Beta, Alpha]"), again.toString());
    }

    @Test
    void definitionsExportImportAndMailRoundTrip() throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home, "exchange");
        // Importing the exported file must replace the tree, dropping the group Later that was
        // added after the export, and keep a backup of the previous configuration.
        assertTrue(out.contains("IMPORTED=[Servers, H2 db] BACKUP=true"), out.toString());
        // Only the start of the clipboard text is fixed; what follows it is the text that Add
        // Server by email later reads back.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("CLIPBOARD=**XXS-CM-XXS**")), out.toString());
        // The mailed text, wrapped in other lines, must yield a second H2 db with the original
        // JDBC URL.
        assertTrue(out.contains("MAILED=[Servers, H2 db, H2 db] SAME_URL=true"), out.toString());
        assertTrue(out.contains("REGISTRY=No Windows registry on this system: no Caché & IRIS connections to import."), out.toString());
    }

    /** The program in its own JVM: starts it, acts as the user and prints what it sees. */
    public static final class Driver {

        /**
         * Failures print their stack trace to standard output, where all Driver results go, and
         * exit with 1; the explicit exit is needed in both cases because the running Swing program
         * would otherwise keep the JVM alive.
         */
        public static void main(String[] args) throws Exception {
            try {
                run(args);
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                System.exit(1);
            }
            System.exit(0);
        }

        private static void run(String[] args) throws Exception {
            MainController c = ProgramRun.start();
            Path config = new File(SqlDlUtils.configDir, "config.xml").toPath();
            // The H2 database file sits in the same config directory as config.xml.
            String h2 = "jdbc:h2:" + new File(SqlDlUtils.configDir, "h2db").getAbsolutePath();
            // args[0] picks the scenario; an unknown word ends in IllegalArgumentException, which
            // main turns into exit code 1.
            switch (args[0]) {
                case "tree":
                    System.out.println("TREE=" + names(top()));
                    break;
                case "jdbc":
                    addJdbc("H2 db", h2, true);
                    ConnectionTreeNode node = connection("H2 db");
                    select(node);
                    menu("Server", "Connect");
                    // Connecting finishes after the menu click returns, so the driver polls until
                    // the node reports connected and has built a child.
                    waitFor(() -> node.isConnected() && node.getChildCount() > 0);
                    System.out.println("CONNECTED=" + node.isConnected() + " CHILDREN=" + children(node));
                    menu("View", "View db metadata...");
                    // The metadata view must contain a table cell reading DatabaseProductName.
                    waitFor(() -> hasCell(c.getFrame(), "DatabaseProductName"));
                    System.out.println("METADATA=" + hasCell(c.getFrame(), "DatabaseProductName"));
                    // Expanding the catalogs node loads metadata and is expected to leave files in
                    // metatmp; CACHED is true only if that directory exists and is not empty,
                    // since list() returns null for a missing directory.
                    IxDBTreeNode catalogs = (IxDBTreeNode) node.getChildAt(0);
                    onEdt(() -> c.connectionTree.tree.expandPath(new TreePath(catalogs.getPath())));
                    waitFor(() -> catalogs.getChildCount() > 0);
                    File metatmp = new File(SqlDlUtils.configDir, "metatmp");
                    System.out.println("CACHED=" + (metatmp.list() != null && metatmp.list().length > 0));
                    // Refresh on the top group asks before deleting the cache; answering Yes must
                    // remove the metatmp directory itself, not just its files.
                    popup(top(), "Refresh");
                    answer("delete all cached meta data?", null, "Yes");
                    System.out.println("CACHE_CLEARED=" + !metatmp.exists());
                    // The node's name is read right after Show Version; the test expects the
                    // product name appended in parentheses.
                    menu("Tools", "Show Version");
                    System.out.println("VERSION=" + node.getName());
                    menu("Tools", "Show Version");
                    select(node);
                    menu("Server", "Disconnect");
                    System.out.println("CONNECTED=" + node.isConnected() + " CHILDREN=" + children(node));
                    // The new name is saved through Ok, and only the second JVM run checks it.
                    menu("Server", "Edit...");
                    ServerEditDialog edit = (ServerEditDialog) dialog("Connection Properties");
                    onEdt(() -> edit.jdbcPanel.nameField.setText("Renamed db"));
                    click(edit, "Ok");
                    break;
                case "cache":
                    StandInServer standIn = null;
                    // Asks the system for a free port with ServerSocket(0), closes that socket and
                    // starts the StandInServer on that port; if start fails the loop tries a new
                    // port, and the third failure (tries == 2) is rethrown.
                    for (int tries = 0; standIn == null; tries++) {
                        int port;
                        try (ServerSocket socket = new ServerSocket(0)) {
                            port = socket.getLocalPort();
                        }
                        try {
                            standIn = StandInServer.start(port, new File(SqlDlUtils.configDir, "standin"), false);
                        } catch (Exception e) {
                            if (tries == 2) {
                                throw e; // the free port was taken meanwhile
                            }
                        }
                    }
                    // The lambda below cannot capture standIn, which the loop reassigns, so it
                    // gets this effectively final copy.
                    StandInServer cacheServer = standIn;
                    select(top());
                    menu("Server", "Add Server...");
                    ServerEditDialog d = (ServerEditDialog) dialog("Connection Properties");
                    onEdt(() -> {
                        d.ipPanel.serverNameField.setText("Cache");
                        d.ipPanel.ipAddressField.setText("127.0.0.1");
                        d.ipPanel.portField.setText(String.valueOf(cacheServer.getPort()));
                        d.ipPanel.namespaceField.setText("USER");
                        d.ipPanel.loginNameField.setText("_SYSTEM");
                        d.ipPanel.passwordField.setText("SYS");
                        // Index 0 of the driver-version list must be the 2018 entry, which the
                        // test later finds saved as drv_2018.
                        d.ipPanel.driverVersionCombo.setSelectedIndex(0);
                        assertEquals("2018", d.ipPanel.driverVersionCombo.getSelectedItem().toString());
                    });
                    testConnection(d);
                    click(d, "Ok");
                    ConnectionTreeNode cache = connection("Cache");
                    select(cache);
                    menu("Server", "Connect");
                    // Connect, then Disconnect, so the expansion below starts from a disconnected
                    // node with no children.
                    waitFor(cache::isConnected);
                    menu("Server", "Disconnect");
                    System.out.println("CONNECTED=" + cache.isConnected() + " CHILDREN=" + children(cache));
                    // Expanding a disconnected connection node must connect it and build the
                    // module nodes listed in the test.
                    onEdt(() -> c.connectionTree.tree.expandPath(new TreePath(cache.getPath())));
                    waitFor(() -> cache.isConnected() && cache.getChildCount() > 0);
                    System.out.println("CONNECTED=" + cache.isConnected() + " CHILDREN=" + children(cache));
                    break;
                case "access":
                    File file = new File(args[1]);
                    // The menu opens a file chooser, answered with the file, and then the
                    // Connection Properties dialog; the connection is later found under the file's
                    // name.
                    menu("File", "Create MS Access connection...");
                    choose(file);
                    ServerEditDialog access = (ServerEditDialog) dialog("Connection Properties");
                    testConnection(access);
                    click(access, "Ok");
                    ConnectionTreeNode accessNode = connection("people.accdb");
                    // Here only the expansion opens the connection; its first child is taken as
                    // the catalogs node.
                    onEdt(() -> c.connectionTree.tree.expandPath(new TreePath(accessNode.getPath())));
                    waitFor(accessNode::isConnected);
                    IxDBTreeNode accessCatalogs = (IxDBTreeNode) accessNode.getChildAt(0);
                    onEdt(() -> c.connectionTree.tree.expandPath(new TreePath(accessCatalogs.getPath())));
                    waitFor(() -> accessCatalogs.getChildCount() > 0);
                    System.out.println("CATALOGS=" + children(accessCatalogs));
                    break;
                case "excel":
                    menu("File", "Create MS Excel connection...");
                    choose(new File(args[1]));
                    ServerEditDialog excel = (ServerEditDialog) dialog("Connection Properties");
                    testConnection(excel);
                    click(excel, "Ok");
                    AdminJobsTest.Driver.c = c;
                    // Walks from the connection through Catalogs, the workbook name and Tables,
                    // where the sheets are expected as tables.
                    IxDBTreeNode sheets = AdminJobsTest.Driver.node(connection("two.xlsx"), "Catalogs", "two.xlsx", "Tables");
                    JComponent view = AdminJobsTest.Driver.open(sheets);
                    JTable list = AdminJobsTest.Driver.tables(view).get(0);
                    AdminJobsTest.Driver.expand(sheets);
                    // Expanding first shows a child named loading..., which is replaced once the
                    // sheet names arrive; the tree is read only after that.
                    waitFor(() -> !"loading...".equals(sheets.getChildAt(0).toString()));
                    String tree = children(sheets).toString();
                    // the first sheet's Data tab
                    onEdt(() -> list.setRowSelectionInterval(0, 0));
                    JTabbedPane tabs = all(view, JTabbedPane.class).get(0);
                    onEdt(() -> tabs.setSelectedIndex(1));
                    // The tab's table fills after the switch, so the driver waits until a table in
                    // that tab has rows.
                    waitFor(() -> AdminJobsTest.Driver.tables((Container) tabs.getComponentAt(1)).stream().anyMatch(t -> t.getRowCount() > 0));
                    JTable data = AdminJobsTest.Driver.tables((Container) tabs.getComponentAt(1)).get(0);
                    // a query tab on the connection reads the sheet too
                    JTable query = ResultGridJobsTest.Driver.run(ToolsJobsTest.Driver.newQuery(c, "two.xlsx"), "SELECT * FROM People").getTable2();
                    System.out.println("SHEETS=" + AdminJobsTest.Driver.column(list, "Name") + " TREE=" + tree
                            + " DATA=" + AdminJobsTest.Driver.column(data, "NAME") + " QUERY=" + AdminJobsTest.Driver.column(query, "NAME"));
                    break;
                case "groups":
                    // Added without the connection test, since this scenario only needs a
                    // connection to copy.
                    addJdbc("H2 db", h2, false);
                    for (String name : new String[] {"Zeta", "Alpha"}) {
                        select(top());
                        menu("Server", "Add Server Group...");
                        answer("Input", name, "OK");
                    }
                    // Inner goes inside Alpha, and the first Zeta is renamed Beta before a new
                    // Zeta is made, so every later group("Zeta") finds the new group.
                    select(group("Alpha"));
                    menu("Server", "Add Server Group...");
                    answer("Input", "Inner", "OK");
                    select(group("Zeta"));
                    menu("Server", "Rename group...");
                    answer("Input", "Beta", "OK");
                    select(top());
                    menu("Server", "Add Server Group...");
                    answer("Input", "Zeta", "OK");
                    popup(top(), "Sort Ascending");
                    System.out.println("ASC=" + names(top()));
                    popup(top(), "Sort Descending");
                    System.out.println("DESC=" + names(top()));
                    select(connection("H2 db"));
                    // Ctrl+C, Ctrl+V, Ctrl+X and Escape go straight to the tree's key listeners
                    // through key.
                    key(KeyEvent.VK_C);
                    select(group("Zeta"));
                    key(KeyEvent.VK_V);
                    System.out.println("PASTED=" + names(top()));
                    select(connection("Copy from H2 db"));
                    key(KeyEvent.VK_X);
                    select(group("Alpha"));
                    key(KeyEvent.VK_V);
                    System.out.println("CUT=" + names(top()));
                    // Escape after the cut; the following paste into Zeta is expected to add
                    // nothing.
                    key(KeyEvent.VK_ESCAPE);
                    select(group("Zeta"));
                    key(KeyEvent.VK_V);
                    System.out.println("ESC=" + names(top()));
                    select(group("Inner"));
                    menu("Server", "Remove Server Group");
                    select(connection("H2 db"));
                    menu("Server", "Remove...");
                    // Answering No must keep H2 db; KEPT is printed before the removal is repeated
                    // with Yes.
                    answer("Remove", null, "No");
                    System.out.println("KEPT=" + names(top()));
                    menu("Server", "Remove...");
                    answer("Remove", null, "Yes");
                    select(connection("Copy from H2 db"));
                    menu("Server", "Remove...");
                    answer("Remove", null, "Yes");
                    break;
                case "exchange":
                    addJdbc("H2 db", h2, false);
                    // The same file is the export target and the import source.
                    File exported = new File(SqlDlUtils.configDir, "exported.xml");
                    menu("File", "Export connection definition...");
                    choose(exported);
                    select(top());
                    // Later is added after the export, so the import must drop it.
                    menu("Server", "Add Server Group...");
                    answer("Input", "Later", "OK");
                    menu("File", "Import connection definition...");
                    choose(exported);
                    answer("Confirm", null, "Yes");
                    // The import may finish after the confirmation, so the driver waits until the
                    // tree lists exactly two names.
                    waitFor(() -> names(top()).size() == 2);
                    System.out.println("IMPORTED=" + names(top()) + " BACKUP="
                            + new File(SqlDlUtils.configDir, "config_import_backup.xml").exists());
                    select(connection("H2 db"));
                    menu("Server", "Send connection details by email...");
                    // Closes every dialog still showing, so the next menu step is not blocked; the
                    // details are then read from the clipboard.
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            SwingUtilities.invokeLater(w::dispose); // no mail program here: its error message
                        }
                    }
                    String mail = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                    System.out.println("CLIPBOARD=" + mail.trim());
                    select(top());
                    menu("Server", "Add Server by email...");
                    // Puts a greeting line before the clipboard text and a closing line after it,
                    // so the details must be found inside other text.
                    answer("Input", "Hello,\n" + mail + "\nregards", "OK");
                    click(dialog("Connection Properties"), "Ok");
                    List<String> names = names(top());
                    System.out.println("MAILED=" + names + " SAME_URL="
                            + ((ConnectionTreeNode) top().getChildAt(0)).getServer().getJdbcUrl().equals(h2));
                    menu("Server", "Import Caché & IRIS connections...");
                    // What answer returns for the Import dialog is printed; the test compares it
                    // with the no-registry message.
                    System.out.println("REGISTRY=" + answer("Import", null, "OK"));
                    break;
                default:
                    throw new IllegalArgumentException(args[0]);
            }
            // Leaves half a second after the last action before main calls System.exit.
            Thread.sleep(500);
        }

        /**
         * Picks the driver whose driverPrefix is jdbc.h2; if several match, the last one stays
         * selected. The assert then checks that the example URL follows that choice.
         */
        private static void addJdbc(String name, String url, boolean test) throws Exception {
            select(top());
            menu("Server", "Add JDBC Connection...");
            ServerEditDialog d = (ServerEditDialog) dialog("Connection Properties");
            onEdt(() -> {
                for (int i = 0; i < d.jdbcPanel.driverComboBox.getItemCount(); i++) {
                    if (((DriverInfo) d.jdbcPanel.driverComboBox.getItemAt(i)).driverPrefix.equals("jdbc.h2")) {
                        d.jdbcPanel.driverComboBox.setSelectedIndex(i);
                    }
                }
                assertEquals("jdbc:h2:/path/to/database", d.jdbcPanel.exampleUrlArea.getText());
                d.jdbcPanel.nameField.setText(name);
                d.jdbcPanel.jdbcUrlArea.setText(url);
                d.jdbcPanel.userIdField.setText("sa");
                d.jdbcPanel.passwordField.setText("secret");
            });
            if (test) {
                testConnection(d);
            }
            click(d, "Ok");
        }

        /**
         * Only the first line of the result message is printed, which is the part the tests
         * compare.
         */
        private static void testConnection(JDialog d) throws Exception {
            click(d, "Test Connection");
            JDialog result = dialog("Connection test");
            JOptionPane pane = all(result, JOptionPane.class).get(0);
            System.out.println("TEST=" + pane.getMessage().toString().split("\n")[0]);
            click(result, "OK");
        }

        /**
         * The first child of the model root is the top group, listed as Servers in the outputs.
         */
        private static GroupTreeNode top() {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) MainController.getInstance().connectionTree.tree.getModel().getRoot();
            return (GroupTreeNode) root.getFirstChild();
        }

        /**
         * Searches breadth first from the top group, so among equal names the node nearest the top
         * wins; a missing node throws IllegalStateException.
         */
        private static IxDBTreeNode find(Class<?> type, String name) {
            for (var e = top().breadthFirstEnumeration(); e.hasMoreElements();) {
                Object node = e.nextElement();
                if (type.isInstance(node) && ((IxDBTreeNode) node).getName().equals(name)) {
                    return (IxDBTreeNode) node;
                }
            }
            throw new IllegalStateException("no node " + name);
        }

        private static GroupTreeNode group(String name) {
            return (GroupTreeNode) find(GroupTreeNode.class, name);
        }

        private static ConnectionTreeNode connection(String name) {
            return (ConnectionTreeNode) find(ConnectionTreeNode.class, name);
        }

        /** Group and connection names, depth first. */
        private static List<String> names(IxDBTreeNode node) {
            // The preorder includes the node itself and skips every other node kind, so catalog
            // and module nodes under a connected server are left out.
            List<String> names = new ArrayList<>();
            for (var e = node.preorderEnumeration(); e.hasMoreElements();) {
                Object n = e.nextElement();
                if (n instanceof GroupTreeNode || n instanceof ConnectionTreeNode) {
                    names.add(((IxDBTreeNode) n).getName());
                }
            }
            return names;
        }

        /**
         * Lists only direct children, in model order; each child must be an IxDBTreeNode.
         */
        private static List<String> children(IxDBTreeNode node) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < node.getChildCount(); i++) {
                names.add(((IxDBTreeNode) node.getChildAt(i)).getName());
            }
            return names;
        }

        /** Selects a node as a click does: its group is open. */
        private static void select(IxDBTreeNode node) throws Exception {
            // The parent is expanded before the selection; the node must have a parent, and for
            // top() that is the model root.
            onEdt(() -> {
                var tree = MainController.getInstance().connectionTree.tree;
                tree.expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
                tree.setSelectionPath(new TreePath(node.getPath()));
            });
        }

        /**
         * Builds a KEY_PRESSED event with Ctrl held and calls every key listener of the tree
         * directly on the event thread, so no keyboard focus is needed; the key char is the code
         * cast to char, so VK_C gives 'C'.
         */
        private static void key(int code) throws Exception {
            onEdt(() -> {
                var tree = MainController.getInstance().connectionTree.tree;
                for (KeyListener l : tree.getKeyListeners()) {
                    l.keyPressed(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, code, (char) code));
                }
            });
        }

        /**
         * Only direct items of the menu with that title are searched, not submenus. The click is
         * queued with invokeLater so a modal dialog opened by the item cannot block this thread,
         * and the 800 ms sleep gives the dialog time to appear.
         */
        private static void menu(String menu, String item) throws Exception {
            JFrame frame = (JFrame) MainController.getInstance().getFrame();
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu m = frame.getJMenuBar().getMenu(i);
                for (Component k : m.getMenuComponents()) {
                    if (menu.equals(m.getText()) && k instanceof JMenuItem && item.equals(((JMenuItem) k).getText())) {
                        SwingUtilities.invokeLater(((JMenuItem) k)::doClick);
                        Thread.sleep(800);
                        return;
                    }
                }
            }
            throw new IllegalStateException("no menu item " + item);
        }

        /**
         * Works like menu but on the node's own popup menu, which never has to be shown; the node
         * is selected first.
         */
        private static void popup(IxDBTreeNode node, String item) throws Exception {
            select(node);
            for (Component k : node.getPopupMenu().getComponents()) {
                if (k instanceof JMenuItem && item.equals(((JMenuItem) k).getText())) {
                    SwingUtilities.invokeLater(((JMenuItem) k)::doClick);
                    Thread.sleep(800);
                    return;
                }
            }
            throw new IllegalStateException("no popup item " + item);
        }

        /**
         * Compares String.valueOf of each cell, so a null cell matches only the text "null"; all
         * collects the tables inside the container.
         */
        private static boolean hasCell(Container c, String value) {
            for (JTable t : all(c, JTable.class)) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int col = 0; col < t.getColumnCount(); col++) {
                        if (value.equals(String.valueOf(t.getValueAt(r, col)))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    }
}
