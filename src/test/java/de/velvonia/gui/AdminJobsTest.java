/*
 * Starts the whole program once in a JVM of its own through ProgramRun.run, with Driver as its
 * main class and a server data directory below the temporary home, and keeps every line the
 * program prints. Driver adds a server entry to the navigator tree, opens the admin views one
 * after another, acts on them as a user would, prints one result line per view such as I1=..., and
 * then exits. Each test method only checks that its expected line was printed. A background thread
 * in Driver disposes of every dialog that shows, except the server registration prompt, and
 * records its title and text.
 */
package de.velvonia.gui;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.popup;
import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static de.velvonia.gui.ProgramRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.classes.ClassesView;
import de.velvonia.gui.globals.GlobalSearchPanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Caché administration views (I1-I11, I13-I15) of a server entry on the Caché stand-in, opened
 * from the navigator tree of the running program (its own JVM, see ProgramRun), one run for all.
 */
class AdminJobsTest {

    @TempDir
    static Path home;

    /**
     * Every line the Driver program printed, filled once for all tests.
     */
    static List<String> out;

    @BeforeAll
    static void runProgram() throws Exception {
        // The standin path is passed on as the program's first argument, which Driver.main uses as
        // its server directory.
        out = ProgramRun.run(Driver.class, home, home.resolve("standin").toString());
    }

    private static void seen(String line) {
        // An exact line match, so any change to a printed label or to list order fails the
        // matching test; the message shows the whole output.
        assertTrue(out.contains(line), line + " not in " + out);
    }

    @Test
    void namespacesListTheNamespacesAndTheSchemasOfTheSelectedOne() {
        seen("I1=[SAMPLES, USER] SCHEMAS=true");
    }

    @Test
    void databasesListOneDatabasePerNamespace() {
        // Unlike I1, which Driver sorts, this list keeps the view's own row order.
        seen("I2=[%SYS, USER, SAMPLES] DETAIL=true");
    }

    @Test
    void globalsListSubscriptTreeReloadOfASubscriptAndNewViewer() {
        seen("I3=true NODES=true");
        seen("I3 RELOADED=[0] VIEWER=[^ROUTINE(\"Sample.Person.1\"), 0]");
    }

    @Test
    void classesListAndClassInfo() {
        seen("I4=[Sample.Person] INFO=Sample.Person SCHEMA=true");
        seen("I4 KEPT=[Sample.Person]");
    }

    @Test
    void sourcesListPackagesAndCspFoldersAndGoUpFromAFolderIntoAPackage() {
        // UP is the folder list after one Up from /csp/shop; NESTED is what opening Sample and
        // then Person shows.
        seen("I5=[Sample, /csp/samples, /csp/shop, /csp/user] CSP=[/csp/shop/orders.csp] UP=[samples, shop, user] NESTED=[Sample.Person.1.INT]");
    }

    @Test
    void proceduresListOpensReloadsAndRefreshesInPlaceAndShowsTheParametersOfANode() {
        seen("I6=true SYSTEM=false");
        // ERRORS=[] means no dialog appeared while the procedure node was being opened.
        seen("I6 REFRESHED=[Absolute] SCHEMAS=[Sample] PARAMS=[RESULT, P1] ERRORS=[]");
    }

    @Test
    void processlistSelectsAProcessShowsItsVariablesAndTerminatesIt() {
        seen("I7=true VARIABLES=true GONE=true CLOSED=true");
    }

    @Test
    void locktableOpenedBeforeTheLockShowsItFromTheProcesslistWithItsDetailAndTerminatesIt() {
        // AFTER=0: the lock table has no rows once the lock was terminated.
        seen("I8=true DETAIL=true AFTER=0");
    }

    @Test
    void logFilesShowConsoleAndJournal() {
        seen("I9=true");
    }

    @Test
    void cpfFileRefreshShowsItOnce() {
        // 1 means the [ConfigFile] section appears exactly once after a refresh, so refreshing
        // does not append a second copy.
        seen("I10=1");
    }

    @Test
    void sqlGatewayConnections() {
        seen("I11=[StandInSamples] DETAIL=true");
    }

    @Test
    void usersAndRoles() {
        seen("I13=true DETAIL=true ROLES=true");
    }

    @Test
    void profilingShowsTheStatementItsSqlItsRowsAndPlan() {
        seen("I14=true SQL=true PLAN=true ROWS=true");
    }

    @Test
    void cachedQueriesLoadTheDefaultNamespaceAndShowTheSqlAndItsRows() {
        seen("I15=true FIND=true SQL=true ROWS=true");
    }

    /** The program with the Caché stand-in: opens each admin node and prints what its view shows. */
    public static final class Driver {
        /**
         * Set in main and read by every helper, so the helpers work only after ProgramRun.start
         * has returned.
         */
        static MainController c;
        /** the dialogs that showed, as closeDialogs saw them */
        static final List<String> seenDialogs = new java.util.concurrent.CopyOnWriteArrayList<>();

        public static void main(String[] args) throws Exception {
            // The Server entry for the data in args[0]; its port is needed for the direct JDBC URL
            // below.
            Server server = ProgramRun.standIn(new File(args[0]));
            String port = server.getPort();
            // A page under csp/shop gives the Sources view a CSP folder with one file to enter in
            // I5.
            new File(args[0], "csp/shop").mkdirs();
            java.nio.file.Files.writeString(new File(args[0], "csp/shop/orders.csp").toPath(), "<html>orders</html>");
            // The dialog closer starts before the program, so dialogs shown during startup are
            // caught too; as a daemon thread it does not keep the JVM alive.
            Thread dialogs = new Thread(Driver::closeDialogs);
            dialogs.setDaemon(true);
            dialogs.start();
            c = ProgramRun.start();
            server.setWebserver("localhost");
            // A one-element array, so the lambda run on the event thread can hand the new node
            // back.
            ConnectionTreeNode[] node = new ConnectionTreeNode[1];
            onEdt(() -> node[0] = c.connectionTree.addServer(server, null));
            expand(node[0]);
            String url = "jdbc:Cache://127.0.0.1:" + port + "/SAMPLES";
            // Loads the Cache JDBC driver class so DriverManager can open the side connections
            // used below.
            Class.forName("com.intersys.jdbc.CacheDriver");

            JComponent v = open(node[0], "Namespaces");
            JTable t = tables(v).get(0);
            List<String> names = column(t, "Namespace");
            // Selecting SAMPLES makes the view show its schemas, which texts then finds as Sample.
            onEdt(() -> t.setRowSelectionInterval(names.indexOf("SAMPLES"), names.indexOf("SAMPLES")));
            // The names are sorted so that I1 compares as a set.
            System.out.println("I1=" + names.stream().sorted().toList() + " SCHEMAS=" + texts(v).contains("Sample"));

            JComponent dv = open(node[0], "Management", "Databases");
            JTable databases = tables(dv).get(0);
            List<String> databaseNamespaces = column(databases, "Namespace");
            onEdt(() -> databases.setRowSelectionInterval(databaseNamespaces.indexOf("USER"), databaseNamespaces.indexOf("USER")));
            System.out.println("I2=" + databaseNamespaces + " DETAIL=" + texts(dv).contains("Namespace: USER\n"));

            v = open(node[0], "Namespaces", "SAMPLES", "Globals");
            JTable globals = tables(v).get(0);
            List<String> globalNames = column(globals, "Name");
            onEdt(() -> globals.setRowSelectionInterval(globalNames.indexOf("Sample.PersonD"), globalNames.indexOf("Sample.PersonD")));
            // gv is a copy of v that lambdas can capture, because v is reassigned later.
            JComponent gv = v;
            // Done when either the node reference appears in the text or the row count shows that
            // nodes were loaded.
            waitFor(() -> text(gv).contains("^Sample.PersonD(1)") || rowsOf(gv) > 3);
            System.out.println("I3=" + globalNames.contains("Sample.PersonD") + " NODES=" + (rowsOf(gv) > 3));
            // ^ROUTINE > a subscript: Reload loads it again; Open in new Global-Viewer shows it in a tab of its own
            onEdt(() -> globals.setRowSelectionInterval(globalNames.indexOf("ROUTINE"), globalNames.indexOf("ROUTINE")));
            JXTreeTable subscripts = all(gv, JXTreeTable.class).get(0);
            waitFor(() -> subscripts.getRowCount() > 1);
            // Row 1 is the first subscript under ^ROUTINE; it is expanded and selected before the
            // popup acts on it.
            onEdt(() -> subscripts.expandRow(1));
            onEdt(() -> subscripts.setRowSelectionInterval(1, 1));
            popup(subscripts, 1, "Reload");
            TreeTableNode routine = (TreeTableNode) subscripts.getPathForRow(1).getLastPathComponent();
            // Reload first puts a ...loading placeholder child in place; a different first child
            // means the reload has finished.
            waitFor(() -> routine.getChildCount() > 0 && !"...loading".equals(routine.getChildAt(0).getValueAt(0)));
            List<Object> reloaded = new ArrayList<>();
            for (int i = 0; i < routine.getChildCount(); i++) {
                reloaded.add(routine.getChildAt(i).getValueAt(0));
            }
            // the new viewer's tree gets its model right after its load started: the event thread waits there a moment
            boolean[] held = new boolean[1];
            java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
                // Hierarchy events repeat, so held limits the pause listener to the first new
                // panel, and gv is skipped because it is the view already open.
                if (e.getSource() instanceof GlobalSearchPanel && e.getSource() != gv && !held[0]) {
                    held[0] = true;
                    ((GlobalSearchPanel) e.getSource()).treeTable.addPropertyChangeListener("treeTableModel", m -> {
                        try {
                            // Sleeping on the event thread delays everything queued behind the
                            // model change by one second.
                            Thread.sleep(1000);
                        } catch (InterruptedException x) {
                            // Restores the interrupt flag instead of swallowing it.
                            Thread.currentThread().interrupt();
                        }
                    });
                }
            }, java.awt.AWTEvent.HIERARCHY_EVENT_MASK);
            popup(subscripts, 1, "Open in new Global-Viewer...");
            JXTreeTable[] viewer = new JXTreeTable[1];
            // Takes the first GlobalSearchPanel in the frame that is not gv, then waits until its
            // tree has a second row that is no longer the placeholder.
            waitFor(() -> (viewer[0] = all(c.getFrame(), GlobalSearchPanel.class).stream().filter(p -> p != gv).map(p -> p.treeTable)
                    .findFirst().orElse(null)) != null && viewer[0].getRowCount() > 1 && !"...loading".equals(viewer[0].getValueAt(1, 0)));
            // Row 0 is the root ^ROUTINE("Sample.Person.1") and row 1 is its first subscript, 0.
            System.out.println("I3 RELOADED=" + reloaded + " VIEWER=" + List.of(viewer[0].getValueAt(0, 0), viewer[0].getValueAt(1, 0)));

            v = open(node[0], "Namespaces", "SAMPLES", "Classes");
            JComponent cv = v;
            waitFor(() -> tables(cv).get(0).getRowCount() > 0);
            JTable classes = tables(v).get(0);
            // Selecting the first class makes the view build an info tree rooted at the class
            // name, which the next wait looks for.
            onEdt(() -> classes.setRowSelectionInterval(0, 0));
            waitFor(() -> trees(cv).stream().anyMatch(tree -> "Sample.Person".equals(String.valueOf(tree.getModel().getRoot()))));
            // SCHEMA checks that the Classes node's popup holds an enabled item whose text starts
            // with Show sql schema.
            System.out.println("I4=" + column(classes, "Name") + " INFO=" + trees(v).stream().map(tree -> String.valueOf(tree.getModel().getRoot()))
                    .filter("Sample.Person"::equals).findFirst().orElse("none") + " SCHEMA="
                    + Arrays.stream(node(node[0], "Namespaces", "SAMPLES", "Classes").getPopupMenu().getComponents()).anyMatch(m ->
                            m instanceof JMenuItem && ((JMenuItem) m).getText().startsWith("Show sql schema") && m.isEnabled()));
            // Delete... with its confirmation closed (by closeDialogs), not answered, deletes nothing
            popup(classes, 0, "Delete...");
            // The node's user object is its view module, here a ClassesView, whose refresh reloads
            // the list so that a deletion would show.
            ClassesView classesView = (ClassesView) node(node[0], "Namespaces", "SAMPLES", "Classes").getUserObject();
            onEdt(classesView::refresh);
            // A fixed pause instead of waitFor, because the expected outcome is that nothing
            // changes.
            Thread.sleep(2000);
            System.out.println("I4 KEPT=" + column(classes, "Name"));

            v = open(node[0], "Namespaces", "SAMPLES", "Sources");
            JComponent sv = v;
            waitFor(() -> tables(sv).get(0).getRowCount() > 0);
            JTable sources = tables(v).get(0);
            List<String> top = column(sources, "Name");
            // into a CSP folder, Up twice to the top, into a nested package
            doubleClick(sources, "/csp/shop");
            waitFor(() -> column(sources, "Name").contains("/csp/shop/orders.csp"));
            List<String> csp = column(sources, "Name");
            // The Up button is found by the NAME value of its action, UP.
            AbstractButton up = all(v, AbstractButton.class).stream().filter(b -> b.getAction() != null && "UP".equals(b.getAction().getValue(Action.NAME)))
                    .findFirst().get();
            onEdt(up::doClick);
            waitFor(() -> column(sources, "Name").contains("shop"));
            List<String> upOnce = column(sources, "Name");
            onEdt(up::doClick);
            waitFor(() -> column(sources, "Name").contains("Sample"));
            doubleClick(sources, "Sample");
            waitFor(() -> column(sources, "Name").contains("Person"));
            doubleClick(sources, "Person");
            // Opening Person replaces the list with its routines, so Person leaving the list marks
            // this step as done.
            waitFor(() -> !column(sources, "Name").contains("Person"));
            System.out.println("I5=" + top + " CSP=" + csp + " UP=" + upOnce + " NESTED=" + column(sources, "Name"));

            try (Connection other = DriverManager.getConnection(url, "_SYSTEM", "SYS")) {
                // Creates a procedure through a separate connection, so the Procedures view has a
                // user procedure to list.
                other.createStatement().execute("CREATE ALIAS \"Sample\".\"Absolute\" FOR \"java.lang.Math.abs(int)\"");
            }
            v = open(node[0], "Namespaces", "SAMPLES", "Procedures");
            List<String> procedures = column(tables(v).get(0), "PROCEDURE");
            // SYSTEM checks for names with a Helper_ prefix, a _List suffix or a leading % or $;
            // the expected false means none of them is listed.
            System.out.println("I6=" + procedures.contains("Absolute") + " SYSTEM="
                    + procedures.stream().anyMatch(p -> p.startsWith("Helper_") || p.endsWith("_List") || p.matches("[%$].*")));
            // the reload button, then the node's Refresh; then a click on a procedure node, with the data inspector shown
            ControlsPanel procedureView = (ControlsPanel) v;
            IxDBTreeNode procedureFolder = node(node[0], "Namespaces", "SAMPLES", "Procedures");
            onEdt(procedureView.reloadButton::doClick);
            // The pause lets the button's reload finish before the node's refresh starts another.
            Thread.sleep(1000);
            onEdt(procedureFolder::refresh);
            waitFor(() -> procedureView.grid.getRowCount() > 0);
            onEdt(((MainFrame) c.getFrame())::showDataInspector);
            // Remembers how many dialogs were seen so far, so ERRORS prints only those that showed
            // after this point.
            int shownDialogs = seenDialogs.size();
            // The procedure node sits under a schema folder, Sample, below Procedures.
            IxDBTreeNode absolute = node(procedureFolder, "Sample", "Absolute");
            onEdt(() -> c.connectionTree.openNode(absolute));
            waitFor(() -> procedureView.controlPanel.getTable2().getRowCount() > 0);
            List<String> schemas = new ArrayList<>();
            for (int i = 0; i < procedureFolder.getChildCount(); i++) {
                schemas.add(procedureFolder.getChildAt(i).toString());
            }
            System.out.println("I6 REFRESHED=" + column(procedureView.grid.getTable2(), "PROCEDURE") + " SCHEMAS=" + schemas + " PARAMS="
                    + column(procedureView.controlPanel.getTable2(), "PARAMETER") + " ERRORS=" + seenDialogs.subList(shownDialogs, seenDialogs.size()));

            try (Connection other = DriverManager.getConnection(url, "_SYSTEM", "SYS")) {
                // The side connection's job id; the view must find, show and terminate this
                // process.
                String pid = job(other);
                IxDBTreeNode processes = node(node[0], "Management", "Processlist");
                v = open(processes);
                de.velvonia.gui.processlist.ProcesslistView view = (de.velvonia.gui.processlist.ProcesslistView) processes.getUserObject();
                view.refresh();
                JComponent pv = v;
                onEdt(() -> view.selectData(pid));
                onEdt(view::showProcessVariables);
                // The variables table is the second table of the view, and its values are expected
                // to include the pid.
                boolean variables = column(tables(pv).get(1), "Value").contains(pid);
                boolean selected = pid.equals(view.selectedPid());
                onEdt(view::terminateSelected);
                // CLOSED asks isValid with a two-second timeout; terminating the process makes the
                // side connection invalid.
                System.out.println("I7=" + selected + " VARIABLES=" + variables + " GONE=" + !column(tables(pv).get(0), "Pid").contains(pid)
                        + " CLOSED=" + !other.isValid(2));
            }

            IxDBTreeNode locks = node(node[0], "Management", "Locktable");
            JComponent lv = open(locks);
            try (Connection holder = DriverManager.getConnection(url, "_SYSTEM", "SYS")) {
                // With autocommit off, the UPDATE's row lock stays held until this connection is
                // closed at the end of the block.
                holder.setAutoCommit(false);
                holder.createStatement().executeUpdate("UPDATE Sample.Person SET City = 'Bergen' WHERE ID = 1");
                String pid = job(holder);
                // the lock list was loaded before the lock: Processlist > the holder's row > Show PID in Locktable
                IxDBTreeNode processes = node(node[0], "Management", "Processlist");
                JTable processTable = tables(open(processes)).get(0);
                ((de.velvonia.gui.processlist.ProcesslistView) processes.getUserObject()).refresh();
                waitFor(() -> column(processTable, "Pid").contains(pid));
                onEdt(() -> c.connectionTree.tree.setSelectionPath(new TreePath(node[0].getPath())));
                // The popup works on view rows, so the model index of the pid's row is converted
                // to a view index first, since sorting can reorder rows.
                popup(processTable, processTable.convertRowIndexToView(column(processTable, "Pid").indexOf(pid)), "Show PID in Locktable");
                de.velvonia.gui.locks.LockTableView view = (de.velvonia.gui.locks.LockTableView) locks.getUserObject();
                // The lock detail is the second table; it must exist and have rows before it is
                // read.
                waitFor(() -> tables(lv).size() > 1 && tables(lv).get(1).getRowCount() > 0);
                JTable detail = tables(lv).get(1);
                boolean shown = pid.equals(view.selectedPid());
                boolean detailShown = column(detail, "FullReference").contains("^|\"SAMPLES\"|Sample.Person");
                onEdt(() -> detail.setRowSelectionInterval(0, 0));
                onEdt(view::terminateSelectedLock);
                System.out.println("I8=" + shown + " DETAIL=" + detailShown + " AFTER=" + tables(lv).get(0).getRowCount());
            }

            v = open(node[0], "Management", "Log files");
            JComponent logs = v;
            JTabbedPane logTabs = all(v, JTabbedPane.class).get(0);
            onEdt(() -> logTabs.setSelectedIndex(logTabs.getTabCount() - 1));
            waitFor(() -> texts(logs).contains("Startup of the Cache stand-in"));
            System.out.println("I9=" + texts(logs).contains("Startup of the Cache stand-in"));

            IxDBTreeNode cpf = node(node[0], "Management", "Cpf file");
            v = open(cpf);
            ((de.velvonia.gui.cpf.CpfView) cpf.getUserObject()).refresh();
            JComponent cpfView = v;
            waitFor(() -> texts(cpfView).contains("[SQL]"));
            // split with limit -1 keeps trailing empty parts, so the part count minus one is the
            // number of [ConfigFile] headers; e.g. one header gives two parts and prints 1.
            System.out.println("I10=" + (texts(v).split("\\[ConfigFile\\]", -1).length - 1));

            JComponent gw = open(node[0], "Management", "SQL Gateway");
            JTable gateways = tables(gw).get(0);
            onEdt(() -> gateways.setRowSelectionInterval(0, 0));
            System.out.println("I11=" + column(gateways, "Connection_Name") + " DETAIL=" + texts(gw).contains("Connection_Name: StandInSamples\n"));

            JComponent uv = open(node[0], "Security", "Users");
            JTable userTable = tables(uv).get(0);
            // The Users table heads this column name in lower case, while Roles below uses Name.
            int userRow = column(userTable, "name").indexOf("_SYSTEM");
            onEdt(() -> userTable.setRowSelectionInterval(userRow, userRow));
            System.out.println("I13=" + (userRow >= 0) + " DETAIL=" + texts(uv).contains("name: _SYSTEM\n") + " ROLES="
                    + column(tables(open(node[0], "Security", "Roles")).get(0), "Name").contains("%ALL"));

            // Statistics are switched on through the program's own manager before the query runs,
            // so the Profiling view gets a row for it.
            c.getConnectionManager().getManager(server).enablePTools();
            String sql = "SELECT Name FROM Sample.Person WHERE Name LIKE 'A%'";
            // The number of returned rows is the value the RowCount column must show in both
            // Profiling and Cached Queries.
            int returned = 0;
            try (Connection other = DriverManager.getConnection(url, "_SYSTEM", "SYS"); ResultSet rows = other.createStatement().executeQuery(sql)) {
                while (rows.next()) {
                    returned++;
                }
            }
            String rowCount = String.valueOf(returned);
            v = open(node[0], "Performance", "Profiling");
            JComponent prof = v;
            select(v, "SAMPLES");
            JTable stats = tables(v).get(0);
            int row = column(stats, "QueryText").indexOf(sql);
            JTabbedPane planTabs = all(v, JTabbedPane.class).get(0);
            // Switches to the second tab before the row is chosen; a tree there must then show
            // more than three rows.
            onEdt(() -> planTabs.setSelectedIndex(1));
            onEdt(() -> stats.setRowSelectionInterval(row, row));
            waitFor(() -> trees(prof).stream().anyMatch(tree -> tree.getRowCount() > 3));
            // PLAN is true if any row of any tree names the NameIdx index map, which the LIKE 'A%'
            // condition on Name is expected to use.
            boolean plan = trees(prof).stream().anyMatch(tree -> {
                for (int i = 0; i < tree.getRowCount(); i++) {
                    if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).contains("Sample.Person.NameIdx")) {
                        return true;
                    }
                }
                return false;
            });
            System.out.println("I14=" + (row >= 0) + " SQL=" + texts(v).contains("Sample.Person") + " PLAN=" + plan + " ROWS="
                    + (returned > 0 && rowCount.equals(column(stats, "RowCount").get(row))));

            try (Connection user = DriverManager.getConnection(url.replace("SAMPLES", "USER"), "_SYSTEM", "SYS")) {
                // Three runs of one query and one of another make SELECT $ZVERSION the most
                // executed, so Find expensive query has a single clear answer.
                for (String sql1 : new String[] {"SELECT $ZVERSION", "SELECT $ZVERSION", "SELECT $ZVERSION", "SELECT 2 AS TWO"}) {
                    user.createStatement().executeQuery(sql1).close();
                }
            }
            v = open(node[0], "Performance", "Cached Queries");
            boolean loaded = tables(v).get(0).getRowCount() > 0;
            // Find expensive query on a grid sorted by Executions: the most executed query's row
            JTable cached = tables(v).get(0);
            // Model column 6 is Executions; sorting on it orders the rows by executions before the
            // popup acts on row 0.
            onEdt(() -> cached.getRowSorter().toggleSortOrder(6));
            popup(cached, 0, "Find expensive query");
            List<String> executions = column(cached, "Executions");
            // convertColumnIndexToView turns model column 6 into its view position, because
            // getValueAt on the table takes view indexes.
            String found = String.valueOf(cached.getValueAt(cached.getSelectedRow(), cached.convertColumnIndexToView(6)));
            // FIND is true when the selected row's executions equal the largest value in the
            // column, compared as integers so that 10 ranks above 9.
            boolean expensive = found.equals(executions.stream().max(java.util.Comparator.comparingInt(Integer::parseInt)).get());
            // Switching to SAMPLES reloads the list, so the profiling query, which ran in SAMPLES,
            // can be found.
            select(v, "SAMPLES");
            JTable queries = tables(v).get(0);
            int query = column(queries, "QueryText").indexOf(sql);
            onEdt(() -> queries.setRowSelectionInterval(query, query));
            System.out.println("I15=" + loaded + " FIND=" + expensive + " SQL=" + texts(v).contains("LIKE 'A%'") + " ROWS=" + rowCount.equals(column(queries, "RowCount").get(query)));
            // An explicit exit, since the program's open windows would otherwise keep the JVM
            // running.
            System.exit(0);
        }

        private static void closeDialogs() {
            // Polls every 300 ms until interrupted; each dialog showing is recorded with its title
            // and contents, printed as a DIALOG= line and disposed.
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !"Register server?".equals(((JDialog) w).getTitle())) {
                        seenDialogs.add(((JDialog) w).getTitle() + " " + text((Container) w));
                        System.out.println("DIALOG=" + seenDialogs.get(seenDialogs.size() - 1));
                        // dispose is run through invokeLater because Swing components belong to
                        // the event thread.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /** The node below the given one along the names (each expanded first), e.g. "Management", "Processlist". */
        static IxDBTreeNode node(TreeNode from, String... path) throws Exception {
            // Walks the path one name at a time, expanding each level first so its children are
            // loaded; a child matches when its label starts with the name, and when several match,
            // the last one wins.
            TreeNode n = from;
            for (String name : path) {
                expand(n);
                TreeNode parent = n;
                n = null;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i).toString().startsWith(name)) {
                        n = parent.getChildAt(i);
                    }
                }
            }
            return (IxDBTreeNode) n;
        }

        static JComponent open(TreeNode from, String... path) throws Exception {
            return open(node(from, path));
        }

        /** Opens the node's view as a click on it does, and waits for its tables to fill. */
        static JComponent open(IxDBTreeNode n) throws Exception {
            // First opens the node as the navigator would, then asks the node's module for its
            // view component on the event thread.
            onEdt(() -> c.connectionTree.openNode(n));
            NodeModule module = (NodeModule) n.getUserObject();
            JComponent[] view = new JComponent[1];
            onEdt(() -> view[0] = module.open(null));
            // Unlike waitFor, this gives up after 50 tenths (five seconds) without failing, so a
            // view whose tables stay empty is still returned.
            waitUpTo(() -> tables(view[0]).stream().anyMatch(t -> t.getRowCount() > 0), 50);
            return view[0];
        }

        private static void waitUpTo(java.util.function.BooleanSupplier condition, int tenths) throws InterruptedException {
            // The condition is checked before each sleep, so one already true costs no wait; at
            // most tenths sleeps of 100 ms are made.
            for (int i = 0; i < tenths && !condition.getAsBoolean(); i++) {
                Thread.sleep(100);
            }
        }

        static void expand(TreeNode n) throws Exception {
            // Expands on the event thread, then waits until the node has children, so callers can
            // look them up right away.
            onEdt(() -> c.connectionTree.tree.expandPath(new TreePath(((IxDBTreeNode) n).getPath())));
            waitFor(() -> n.getChildCount() > 0);
        }

        /** Chooses the namespace in the view's combo box and presses its refresh button. */
        private static void select(JComponent v, String namespace) throws Exception {
            onEdt(() -> all(v, JComboBox.class).get(0).setSelectedItem(namespace));
            // The refresh button is found by its tooltip text, Refresh.
            onEdt(() -> all(v, AbstractButton.class).stream().filter(b -> "Refresh".equals(b.getToolTipText())).findFirst().get().doClick());
            // A fixed second for the reload, as there is no condition to wait for here.
            Thread.sleep(1000);
        }

        /**
         * Reads from the model, not the view, so the values come in model order and are unaffected
         * by sorting; every column with that name contributes, and null cells become the text null
         * through String.valueOf.
         */
        static List<String> column(JTable t, String name) {
            List<String> values = new ArrayList<>();
            for (int col = 0; col < t.getModel().getColumnCount(); col++) {
                if (name.equals(t.getModel().getColumnName(col))) {
                    for (int r = 0; r < t.getModel().getRowCount(); r++) {
                        values.add(String.valueOf(t.getModel().getValueAt(r, col)));
                    }
                }
            }
            return values;
        }

        static List<JTable> tables(Container v) {
            // Tables with a single column are left out, so the indexes callers use count only
            // tables with two or more columns.
            return all(v, JTable.class).stream().filter(t -> t.getModel().getColumnCount() > 1).toList();
        }

        private static List<JTree> trees(Container v) {
            return all(v, JTree.class);
        }

        private static int rowsOf(Container v) {
            // The sum over all tables of the view, used as a sign that nodes were loaded.
            return all(v, JTable.class).stream().mapToInt(JTable::getRowCount).sum();
        }

        static String texts(Container v) {
            StringBuilder sb = new StringBuilder();
            for (JTextComponent t : all(v, JTextComponent.class)) {
                // Each text ends with a newline, which detail checks such as Namespace: USER
                // followed by a newline rely on.
                sb.append(t.getText()).append('\n');
            }
            return sb.toString();
        }

        /** Double-clicks the row that shows the name in the table's Name column. */
        private static void doubleClick(JTable table, String name) throws Exception {
            onEdt(() -> {
                Rectangle cell = table.getCellRect(table.convertRowIndexToView(column(table, "Name").indexOf(name)), 1, true);
                // The click lands two pixels into column 1 of the row found through the Name
                // column's model index converted to a view index; click count 2 makes it a double
                // click for listeners that check getClickCount.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false));
            });
        }

        /** The connection's process id on the server. */
        private static String job(Connection con) throws Exception {
            ResultSet job = con.createStatement().executeQuery("SELECT $JOB");
            job.next();
            return job.getString(1);
        }

        /**
         * Like texts, plus every table cell followed by a space, so a dialog's message is recorded
         * even when it is shown in a table.
         */
        private static String text(Container v) {
            StringBuilder sb = new StringBuilder();
            for (JTextComponent t : all(v, JTextComponent.class)) {
                sb.append(t.getText()).append('\n');
            }
            for (JTable t : all(v, JTable.class)) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int col = 0; col < t.getColumnCount(); col++) {
                        sb.append(t.getValueAt(r, col)).append(' ');
                    }
                }
            }
            return sb.toString();
        }
    }
}
