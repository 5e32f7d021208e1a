package de.velvonia.gui;

import static de.velvonia.gui.AdminJobsTest.Driver.column;
import static de.velvonia.gui.AdminJobsTest.Driver.node;
import static de.velvonia.gui.AdminJobsTest.Driver.open;
import static de.velvonia.gui.ProgramRun.item;
import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.popup;
import static de.velvonia.gui.ProgramRun.waitFor;
import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static de.velvonia.gui.ToolsJobsTest.Driver.answer;
import static de.velvonia.gui.ToolsJobsTest.Driver.click;
import static de.velvonia.gui.ToolsJobsTest.Driver.dialog;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.tabledetails.LinkedTablesTab;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Indexes node (G1), the DB Diagrams node (H1) and linking a table into the Query Cloud (J1) on
 * an H2 file, and the SQL Scanner's three checks (G2-G4) on the Caché stand-in, each opened from
 * the navigator tree of the running program (its own JVM, see ProgramRun). Without a licence the
 * Query Cloud is a second registered server, so its tree stays shut: its Tables view is checked by
 * constructing it as the connected branch does.
 */
class IndexesDiagramsJobsTest {

    @TempDir
    static Path home;

    static List<String> out;

    @BeforeAll
    static void runProgram() throws Exception {
        out = ProgramRun.run(Driver.class, home, "h2");
    }

    private static void seen(List<String> lines, String line) {
        assertTrue(lines.contains(line), line + " not in " + lines);
    }

    @Test
    void indexesNodeListsTheIndexesOfATableShowsOneAndDropsIt() {
        seen(out, "G1=[IX_PERSON_NAME] EDIT=IX_PERSON_NAME DROPPED=true LISTED=false");
    }

    @Test
    void sqlScannerChecksForeignKeysCachedJoinsAndRedundantIndexesFromTheStart(@TempDir Path scannerHome) throws Exception {
        List<String> scan = ProgramRun.run(Driver.class, scannerHome, "scanner", scannerHome.resolve("standin").toString());
        // the stand-in's H2 gives every foreign key an index, so none is reported; system tables are not scanned
        seen(scan, "G2=unindexed fk's 0 SCANNED=[CUSTOMER, ORDERS, Person, SHIPMENT]");
        // the tables load for the first join; a comma join is skipped; a failing statement is named
        String joins = scan.stream().filter(l -> l.startsWith("G3=")).findFirst().orElse("");
        assertTrue(joins.startsWith("G3=[Problems found 1, No index on SHIPMENT.ORDER_REF: SQL Statements] IGNORED=[Ignored SQL Statements 2, "
                + "Error while parsing! ") && joins.endsWith(" for SELECT * FROM ORDERS o JOIN CUSTOMER c ON c.CID = 1, "
                + "JOIN Expression not supported -> SHIPMENT s]"), scan.toString());
        seen(scan, "G4=[suspicious redundant indexes found in 1 tables, SHIPMENT: SHIPMENT_CARRIER_ONLY (CARRIER)]");
    }

    @Test
    void dbDiagramIsCreatedGetsATableIsSavedReopenedAndDeleted() {
        seen(out, "H1=CREATED=true SAVED=true REOPENED=true DELETED=true");
    }

    @Test
    void tableLinkedIntoTheQueryCloudIsListedUnderItsTables() {
        seen(out, "J1=HIDDEN=true LINKED=CLOUD.PERSON 2 GATE=true LISTED=[PERSON] SOURCE=[PUBLIC.PERSON]");
    }

    /** The program on an H2 file, or on the Caché stand-in: uses the views and prints what they show. */
    public static final class Driver {

        public static void main(String[] args) throws Exception {
            try {
                if (args[0].equals("scanner")) {
                    scanner(new File(args[1]));
                } else {
                    h2Jobs();
                }
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                System.exit(1);
            }
            System.exit(0);
        }

        private static void h2Jobs() throws Exception {
            Server h2 = ToolsJobsTest.Driver.h2("h2", "CREATE TABLE PERSON(ID INT PRIMARY KEY, NAME VARCHAR(40));"
                    + "CREATE INDEX IX_PERSON_NAME ON PERSON(NAME); INSERT INTO PERSON VALUES (1, 'Anna'), (2, 'Bob')");
            MainController c = ProgramRun.start();
            AdminJobsTest.Driver.c = c;
            ConnectionTreeNode[] node = new ConnectionTreeNode[1];
            onEdt(() -> node[0] = c.connectionTree.addServer(h2, null));

            // G1: Indexes > table > its indexes; Edit shows one; Drop Index drops it
            ControlsPanel v = (ControlsPanel) open(node[0], "Catalogs", "H2", "Indexes");
            JTable tables = v.topComponent.getTable2();
            waitFor(() -> column(tables, "TABLE_NAME").contains("PERSON"));
            select(tables, column(tables, "TABLE_NAME").indexOf("PERSON"));
            JTable indexes = v.controlPanel.getTable2();
            waitFor(() -> column(indexes, "INDEX_NAME").contains("IX_PERSON_NAME"));
            List<String> listed = new ArrayList<>(column(indexes, "INDEX_NAME"));
            listed.removeIf(name -> !name.startsWith("IX_"));
            int ix = indexes.convertRowIndexToView(column(indexes, "INDEX_NAME").indexOf("IX_PERSON_NAME"));
            popup(indexes, ix, "Edit");
            JDialog edit = dialog("Edit Index");
            String shown = all(edit, JTextField.class).get(0).getText();
            click(edit, "Cancel");
            popup(indexes, ix, "Drop Index");
            waitFor(() -> !column(indexes, "INDEX_NAME").contains("IX_PERSON_NAME"));
            System.out.println("G1=" + listed + " EDIT=" + shown + " DROPPED="
                    + "0".equals(value(h2, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = 'IX_PERSON_NAME'"))
                    + " LISTED=" + column(indexes, "INDEX_NAME").contains("IX_PERSON_NAME"));

            // H1: DB Diagrams > New diagram, open it, Add Table, Save, close and reopen, Save, Delete
            IxDBTreeNode folder = node(node[0], "Catalogs", "H2", "DB Diagrams");
            item(folder.getPopupMenu(), "New diagram...");
            answer("Input", "sales", "OK");
            waitFor(() -> folder.getChildCount() == 1);
            IxDBTreeNode diagram = (IxDBTreeNode) folder.getChildAt(0);
            AdminJobsTest.Driver.expand(folder);
            String definition = "SELECT Definition FROM CMSYSDIAGRAMS WHERE NAME = 'sales'";
            boolean created = "sales".equals(diagram.toString()) && value(h2, definition) != null;
            openDiagram(c, diagram);
            item(diagram.getPopupMenu(), "Add Table");
            JDialog add = dialog("add table");
            JList<?> list = all(add, JList.class).get(0);
            onEdt(() -> list.setSelectedValue("PUBLIC.PERSON", false));
            click(add, "Add");
            click(add, "Close");
            item(diagram.getPopupMenu(), "Save");
            boolean saved = String.valueOf(value(h2, definition)).contains("\"PUBLIC.PERSON\"");
            onEdt(() -> c.connectionTree.closeNode(diagram));
            openDiagram(c, diagram);
            // what the reopened diagram shows is what it saves
            item(diagram.getPopupMenu(), "Save");
            boolean reopened = String.valueOf(value(h2, definition)).contains("\"PUBLIC.PERSON\"");
            item(diagram.getPopupMenu(), "Delete");
            waitFor(() -> folder.getChildCount() == 0);
            System.out.println("H1=CREATED=" + created + " SAVED=" + saved + " REOPENED=" + reopened + " DELETED="
                    + (folder.getChildCount() == 0 && "0".equals(value(h2, "SELECT COUNT(*) FROM CMSYSDIAGRAMS")) && !shown(c.connectionTree.tree, diagram)));

            // J1: Tables > a table's popup > Link to Query Cloud..., the password kept as the connection dialog saves it
            try (Connection con = DriverManager.getConnection(h2.getJdbcUrl(), "sa", "")) {
                con.createStatement().execute("ALTER USER SA SET PASSWORD 'secret'");
            }
            h2.setPasswd(CipherUtil.encrypt("secret"));
            h2.setPwdIsEncoded(true);
            JComponent tv = open(node[0], "Catalogs", "H2", "Tables");
            JTable names = all(tv, JTable.class).stream().filter(t -> column(t, "Name").contains("PERSON")).findFirst().get();
            // without a name the link fails, and the error shows none of the source's connection values
            popup(names, names.convertRowIndexToView(column(names, "Name").indexOf("PERSON")), "Link to Query Cloud...");
            click(dialog(Messages.getHomeEditionTitle()), "OK");
            answer("Input", "", "OK");
            JDialog problem = dialog("Problem");
            String message = all(problem, JTextComponent.class).stream().map(JTextComponent::getText).reduce("", String::concat);
            boolean hidden = message.contains("CREATE LINKED TABLE") && !message.contains(h2.getJdbcUrl()) && !message.contains("secret");
            onEdt(problem::dispose);
            popup(names, names.convertRowIndexToView(column(names, "Name").indexOf("PERSON")), "Link to Query Cloud...");
            click(dialog(Messages.getHomeEditionTitle()), "OK");
            answer("Input", "CLOUD.PERSON", "OK");
            IxDBTreeNode cloud = c.connectionTree.getOrCreateQueryCloud();
            Server cloudServer = ((ConnectionTreeNode) cloud).getServer();
            String linked = "SELECT TABLE_SCHEMA || '.' || TABLE_NAME || ' ' || (SELECT COUNT(*) FROM CLOUD.PERSON)"
                    + " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_CLASS = 'org.h2.table.TableLink'";
            waitFor(() -> value(cloudServer, linked) != null);
            // the Query Cloud is the second registered server: opening it meets the licence gate
            SwingUtilities.invokeLater(() -> c.connectionTree.tree.expandPath(new TreePath(cloud.getPath())));
            click(dialog(Messages.getLocalhostOnlyMessage()), "OK");
            // behind the gate: the Tables folder the connected Query Cloud shows for its catalog
            LinkedTablesTab linkedTables = new LinkedTablesTab(false);
            String catalog = c.getConnectionManager().getNamespaces2(cloudServer).get(0).toString();
            onEdt(() -> {
                linkedTables.init((ConnectionTreeNode) cloud, catalog);
                linkedTables.getIxDBTreeNode().setUserObject(linkedTables);
            });
            JComponent lv = open(linkedTables.getIxDBTreeNode());
            JTable linkedList = all(lv, JTable.class).stream().filter(t -> column(t, "Source Tablename").size() > 0).findFirst().get();
            System.out.println("J1=HIDDEN=" + hidden + " LINKED=" + value(cloudServer, linked) + " GATE=" + !((ConnectionTreeNode) cloud).isConnected() + " LISTED="
                    + column(linkedList, "Name") + " SOURCE=" + column(linkedList, "Source Tablename"));
        }

        /**
         * G2-G4 on the Caché stand-in, from the program's start: Performance > SQL Scanner, on each
         * tab (Foreign Keys, Cached Queries, Redundant Indexes) Start.
         */
        private static void scanner(File dir) throws Exception {
            Server server = ProgramRun.standIn(dir);
            String port = server.getPort();
            Class.forName("com.intersys.jdbc.CacheDriver");
            try (Connection con = DriverManager.getConnection("jdbc:Cache://127.0.0.1:" + port + "/SAMPLES", "_SYSTEM", "SYS")) {
                con.createStatement().execute("CREATE TABLE CUSTOMER(CID INT PRIMARY KEY)");
                con.createStatement().execute("CREATE TABLE ORDERS(OID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER(CID))");
                con.createStatement().execute("CREATE TABLE SHIPMENT(SID INT PRIMARY KEY, ORDER_REF INT, CARRIER VARCHAR(20))");
                con.createStatement().execute("CREATE INDEX SHIPMENT_CARRIER ON SHIPMENT(CARRIER, ORDER_REF)");
                con.createStatement().execute("CREATE INDEX SHIPMENT_CARRIER_ONLY ON SHIPMENT(CARRIER)");
                // cached queries: a join on a column without index, a comma join, a join on a constant
                for (String sql : List.of("SELECT * FROM ORDERS o JOIN SHIPMENT s ON o.OID = s.ORDER_REF",
                        "SELECT * FROM ORDERS o, SHIPMENT s WHERE o.OID = s.ORDER_REF", "SELECT * FROM ORDERS o JOIN CUSTOMER c ON c.CID = 1")) {
                    con.createStatement().executeQuery(sql).close();
                }
            }
            MainController c = ProgramRun.start();
            AdminJobsTest.Driver.c = c;
            ConnectionTreeNode[] node = new ConnectionTreeNode[1];
            onEdt(() -> node[0] = c.connectionTree.addServer(server, null));
            JComponent v = open(node[0], "Performance", "SQL Scanner");
            onEdt(() -> all(v, JComboBox.class).get(0).setSelectedItem("SAMPLES"));
            AbstractButton start = all(v, AbstractButton.class).stream().filter(b -> "Start scanning".equals(b.getToolTipText())).findFirst().get();
            List<List<String>> found = new ArrayList<>();
            for (int tab = 0; tab < 3; tab++) {
                int selected = tab;
                onEdt(() -> all(v, JTabbedPane.class).get(0).setSelectedIndex(selected));
                onEdt(start::doClick);
                waitFor(start::isEnabled);
                Thread.sleep(1000);
                TreeModel model = all(v, JTree.class).get(tab).getModel();
                for (int branch = 0; branch < model.getChildCount(model.getRoot()); branch++) {
                    Object folder = model.getChild(model.getRoot(), branch);
                    List<String> names = new ArrayList<>(List.of(String.valueOf(folder)));
                    for (int i = 0; i < model.getChildCount(folder); i++) {
                        Object child = model.getChild(folder, i);
                        names.add((child + (model.getChildCount(child) > 0 ? ": " + model.getChild(child, 0) : "")).trim());
                    }
                    found.add(names);
                }
            }
            System.out.println("G2=" + found.get(0).get(0) + " SCANNED=" + found.get(1).stream().skip(1).sorted().toList());
            System.out.println("G3=" + found.get(2) + " IGNORED=" + found.get(3));
            System.out.println("G4=" + found.get(5));
        }

        /** Opens the diagram's tab, as a click on its node does, and waits for the diagram to load. */
        private static void openDiagram(MainController c, IxDBTreeNode diagram) throws Exception {
            onEdt(() -> c.connectionTree.openNode(diagram));
            waitFor(() -> diagram.getChildCount() == 0);
            Thread.sleep(500);
        }

        /** Whether a row of the tree shows the node. */
        private static boolean shown(JTree tree, Object node) {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent() == node) {
                    return true;
                }
            }
            return false;
        }

        private static void select(JTable table, int modelRow) throws Exception {
            int row = table.convertRowIndexToView(modelRow);
            onEdt(() -> table.setRowSelectionInterval(row, row));
        }

        /** The first value the query gives on a connection of its own to the server's database; null if none. */
        private static String value(Server server, String sql) {
            try (Connection con = DriverManager.getConnection(server.getJdbcUrl(), server.getUser(), server.getPasswd());
                 ResultSet rs = con.createStatement().executeQuery(sql)) {
                return rs.next() ? rs.getString(1) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
