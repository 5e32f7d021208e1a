package de.velvonia.gui;

import static de.velvonia.gui.AdminJobsTest.Driver.column;
import static de.velvonia.gui.AdminJobsTest.Driver.expand;
import static de.velvonia.gui.AdminJobsTest.Driver.node;
import static de.velvonia.gui.AdminJobsTest.Driver.open;
import static de.velvonia.gui.AdminJobsTest.Driver.tables;
import static de.velvonia.gui.AdminJobsTest.Driver.texts;
import static de.velvonia.gui.EditorJobsTest.Driver.popup;
import static de.velvonia.gui.EditorJobsTest.Driver.press;
import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static de.velvonia.gui.ToolsJobsTest.Driver.answer;
import static de.velvonia.gui.ToolsJobsTest.Driver.dialog;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.query.QueryPanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The table browser (E1-E6, E9, E10, E12, F1, F4, I1's HTML export) in the running program (its own JVM, see ProgramRun):
 * the Tables folder of an H2 file and of the Caché stand-in's SAMPLES namespace, opened from the
 * navigator tree; what the jobs write is read back through a connection of its own.
 */
class TablesJobsTest {

    @TempDir
    static Path home;

    static List<String> out = new ArrayList<>();

    @BeforeAll
    static void runProgram() throws Exception {
        out.addAll(ProgramRun.run(Driver.class, home.resolve("h2")));
        out.addAll(ProgramRun.run(Driver.class, home.resolve("cache"), home.resolve("standin").toString()));
    }

    private static void seen(String line) {
        assertTrue(out.contains(line), line + " not in " + out);
    }

    @Test
    void tablesFolderListsTablesWithRemarksAndTheTreeDownToTheColumns() {
        // REMARKS is null for ORDERS, which has no comment; TREE lists PERSON's columns with their
        // types from the lazily loaded node.
        seen("E1=[ORDERS, PERSON] REMARKS=[null, People] VIEWS=[V_PERSON] TREE=[ID INTEGER NOT NULL, NAME CHARACTER VARYING(40), BORN DATE]");
    }

    @Test
    void detailTabsShowColumnsPrimaryKeyAndRowCount() {
        seen("E2=[ID, NAME, BORN] KEY=[ID] ROWS=3");
    }

    @Test
    void dataTabFiltersAddsADatedRowAndDeletesOneOnCommit() {
        // Worked example: the filter ID > 1 shows 2 and 3, row 4 is added as text and read back,
        // then the first shown row, ID 2, is deleted, leaving 1, 3 and 4.
        seen("E3=FILTER=[2, 3] ADDED=Dora 1991-02-03 DELETED=[1, 3, 4]");
    }

    @Test
    void filterBySelectionShowsTheRowsWithTheSelectedValue() {
        // After ID 2's deletion the rows are Anna, Cleo, Dora, so row 1 is Cleo; Begins with on
        // Anna gives a LIKE, and Equals on rows 0 and 2 gives the IN list of Anna and Dora.
        seen("E4=NAME IN ('Cleo') ROWS=[3] LIKE=NAME LIKE ('Anna%') ROWS=[1] EQUALS=NAME IN ('Anna','Dora') ROWS=[1, 4]");
    }

    @Test
    void selectTop1000OpensAQueryTab() {
        seen("E5=SELECT * FROM PUBLIC.PERSON LIMIT 1000;");
    }

    @Test
    void countRowsOfAllTablesFillsTheRowcountColumn() {
        // ORDERS has 0 rows and PERSON 3, in list order.
        seen("E6=[0, 3]");
    }

    @Test
    void dropSelectedTableAfterConfirmation() {
        // ORDERS, the list's row 0, is the table dropped.
        seen("E12=[PERSON] GONE=true");
    }

    @Test
    void triggerCreatedThroughTheDialogOnCache() {
        seen("E10=[LogIns] IN_DB=true");
    }

    @Test
    void editedTriggerWhoseNewTextFailsIsKeptOnCache() {
        seen("E10=KEPT=true");
    }

    @Test
    void columnDescriptionOfAMixedCaseColumn() {
        seen("E9=memo");
    }

    @Test
    void namespaceExportedAsHtmlIntoTheChosenFileOnCache() {
        seen("I1=HTML=true");
    }

    @Test
    void maxCharsCutsTheValuesOfTheDataTabOnCache() {
        seen("E3=MAXCHARS=true");
    }

    @Test
    void duplicateAndTuneTableOnCache() {
        seen("F1=[Person, Person_COPY] ROWS=true F4=true");
    }

    /** The program on an H2 file, or with an argument on the Caché stand-in; prints one line per job. */
    public static final class Driver {

        /**
         * Any Throwable is printed to stdout and ends the JVM with 1; otherwise the exit is 0.
         */
        public static void main(String[] args) throws Exception {
            try {
                if (args.length > 0) {
                    cache(args[0]);
                } else {
                    jdbc();
                }
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                System.exit(1);
            }
            System.exit(0);
        }

        private static void jdbc() throws Exception {
            // PERSON has a primary key and a table comment, ORDERS the quoted mixed-case column
            // Note used for E9, and V_PERSON is a view for the Views folder.
            Server h2 = ToolsJobsTest.Driver.h2("h2", "CREATE TABLE PERSON(ID INT PRIMARY KEY, NAME VARCHAR(40), BORN DATE);"
                    + "COMMENT ON TABLE PERSON IS 'People'; CREATE TABLE ORDERS(ID INT, \"Note\" VARCHAR(9)); CREATE VIEW V_PERSON AS SELECT NAME FROM PERSON;"
                    + "INSERT INTO PERSON VALUES (1, 'Anna', DATE '1980-01-01'), (2, 'Bob', NULL), (3, 'Cleo', DATE '1985-06-07')");
            ToolsJobsTest.Driver.register(h2);
            MainController c = ProgramRun.start();
            AdminJobsTest.Driver.c = c;
            IxDBTreeNode connection = c.connectionTree.findNode("h2");
            // Expands the path down to the connection's parent, so the connection node is visible
            // before its folders are opened.
            onEdt(() -> c.connectionTree.tree.expandPath(new TreePath(((IxDBTreeNode) connection.getParent()).getPath())));
            // check is the driver's own connection to the same database, through which the effects
            // of the jobs are read.
            try (Connection check = DriverManager.getConnection(h2.getJdbcUrl(), "sa", "")) {
                IxDBTreeNode folder = node(connection, "Catalogs", "H2", "Tables");
                JComponent v = open(folder);
                JTable list = grid(v);
                // Loading the folder and PUBLIC first makes their children exist before node looks
                // up PERSON.
                loaded(folder);
                loaded(node(folder, "PUBLIC"));
                IxDBTreeNode person = node(folder, "PUBLIC", "PERSON");
                System.out.println("E1=" + column(list, "Name") + " REMARKS=" + column(list, "Remarks") + " VIEWS="
                        + loaded(node(connection, "Catalogs", "H2", "Views", "PUBLIC")) + " TREE=" + loaded(person));

                // the detail tabs of the table selected in the list
                onEdt(() -> list.setRowSelectionInterval(1, 1));
                JTabbedPane tabs = all(v, JTabbedPane.class).get(0);
                List<String> names = column(grid((Container) tabs.getComponentAt(0)), "Name");
                onEdt(() -> tabs.setSelectedIndex(4));
                List<String> keys = column(grid((Container) tabs.getComponentAt(4)), "COLUMN_NAME");
                onEdt(() -> tabs.setSelectedIndex(3));
                // The row count arrives after the tab is shown, so the wait is for the text 3 to
                // appear.
                waitFor(() -> texts((Container) tabs.getComponentAt(3)).contains("3"));
                System.out.println("E2=" + names + " KEY=" + keys + " ROWS=" + labels((Container) tabs.getComponentAt(3)));

                // the description of a column whose name is not in capitals
                onEdt(() -> list.setRowSelectionInterval(0, 0));
                onEdt(() -> tabs.setSelectedIndex(0));
                JTable columns = grid((Container) tabs.getComponentAt(0));
                waitFor(() -> column(columns, "Name").contains("Note"));
                int note = column(columns, "Name").indexOf("Note");
                onEdt(() -> columns.setRowSelectionInterval(note, note));
                rightClick(columns, note, 0);
                popup(shownPopup(), "Edit column description...");
                // answer types memo into the Input dialog and presses OK; the remark is then
                // polled in INFORMATION_SCHEMA because the write may come later.
                answer("Input", "memo", "OK");
                String remarks = "SELECT REMARKS FROM INFORMATION_SCHEMA.COLUMNS WHERE COLUMN_NAME = 'Note'";
                waitFor(() -> rows(check, remarks).equals(List.of("memo")));
                System.out.println("E9=" + rows(check, remarks).get(0));

                rightClick(list, 0, 2);
                popup(shownPopup(), "Count rows of all tables");
                // Rowcount cells are taken to start with '-' until counted, so the wait ends when
                // none does.
                waitFor(() -> column(list, "Rowcount").stream().noneMatch(n -> n.startsWith("-")));
                System.out.println("E6=" + column(list, "Rowcount"));

                // the Data tab: filter, then add a row with a date typed as text, commit; delete one, commit
                onEdt(() -> list.setRowSelectionInterval(1, 1));
                onEdt(() -> tabs.setSelectedIndex(1));
                Container data = (Container) tabs.getComponentAt(1);
                JTable grid = grid(data);
                // The filter field is found through the label 'Filter:' and its labelFor, not by
                // position.
                JTextField filter = (JTextField) all(data, JLabel.class).stream().filter(l -> "Filter:".equals(l.getText())).findFirst().get().getLabelFor();
                onEdt(() -> filter.setText("ID > 1"));
                press(data, "filter and reload");
                waitFor(() -> grid.getRowCount() == 2);
                List<String> filtered = column(grid, "ID");
                press(data, "Press this button to make the table editable");
                press(data, "add row");
                // Row 2 is the new row after the two filtered ones; BORN is typed as text and must
                // be stored as the date 1991-02-03.
                type(grid, 2, "ID", "4");
                type(grid, 2, "NAME", "Dora");
                type(grid, 2, "BORN", "1991-02-03");
                press(data, "commit");
                waitFor(() -> !rows(check, "SELECT ID FROM PERSON WHERE ID = 4").isEmpty());
                String added = String.join(",", rows(check, "SELECT NAME || ' ' || BORN FROM PERSON WHERE ID = 4"));
                // Row 0 of the filtered grid is ID 2, the row that is deleted.
                onEdt(() -> grid.setRowSelectionInterval(0, 0));
                press(data, "delete row");
                press(data, "commit");
                waitFor(() -> rows(check, "SELECT ID FROM PERSON ORDER BY ID").size() == 3);
                System.out.println("E3=FILTER=" + filtered + " ADDED=" + added + " DELETED="
                        + rows(check, "SELECT ID FROM PERSON ORDER BY ID"));

                // filter by the selected cell's value
                press(data, "Press this button to make the table editable");
                onEdt(() -> filter.setText(""));
                press(data, "filter and reload");
                waitFor(() -> grid.getRowCount() == 3);
                // Row 1 after clearing the filter is Cleo; NAME's view index is looked up because
                // the view's column order can differ from the model's.
                rightClick(grid, 1, grid.convertColumnIndexToView(grid.getColumnModel().getColumnIndex("NAME")));
                popup(shownPopup(), "Filter by selection");
                waitFor(() -> grid.getRowCount() == 1);
                String bySelection = filter.getText() + " ROWS=" + column(grid, "ID");
                int name = grid.convertColumnIndexToView(grid.getColumnModel().getColumnIndex("NAME"));
                rightClick(grid, 0, name);
                popup(shownPopup(), "Remove filter");
                waitFor(() -> grid.getRowCount() == 3);
                rightClick(grid, 0, name);
                // Begins with... on row 0 (Anna) gives NAME LIKE ('Anna%'), leaving one row.
                popup(shownPopup(), "Begins with...");
                waitFor(() -> grid.getRowCount() == 1);
                String like = filter.getText() + " ROWS=" + column(grid, "ID");
                // Equals on two selected rows
                rightClick(grid, 0, name);
                popup(shownPopup(), "Remove filter");
                waitFor(() -> grid.getRowCount() == 3);
                // The popup is opened first, then the selection is widened to rows 0 and 2 (Anna
                // and Dora) before Equals is clicked.
                rightClick(grid, 0, name);
                onEdt(() -> {
                    grid.changeSelection(0, name, false, false);
                    grid.changeSelection(2, name, true, false);
                });
                popup(shownPopup(), "Equals...");
                waitFor(() -> grid.getRowCount() == 2);
                System.out.println("E4=" + bySelection + " LIKE=" + like + " EQUALS=" + filter.getText() + " ROWS=" + column(grid, "ID"));

                // the table's popup in the tree
                onEdt(() -> c.connectionTree.tree.setSelectionPath(new TreePath(person.getPath())));
                // The bounds of PERSON's tree row give the point for the right click.
                Rectangle r = c.connectionTree.tree.getPathBounds(new TreePath(person.getPath()));
                rightClick(c.connectionTree.tree, r);
                popup(shownPopup(), "Select top 1000 rows");
                waitFor(() -> ((MainFrame) c.getFrame()).getSelectedComponent() instanceof QueryPanel);
                // The newly selected main tab must be a QueryPanel, whose editor holds the
                // generated statement.
                System.out.println("E5=" + ((QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent()).editor.getText().trim());

                // drop the selected table, confirmed
                open(folder);
                rightClick(list, 0, 2);
                popup(shownPopup(), "Drop selected tables...");
                // null means no text is entered; Yes confirms dropping ORDERS, row 0.
                answer("DROP Table(s)?", null, "Yes");
                waitFor(() -> list.getRowCount() == 1);
                System.out.println("E12=" + column(list, "Name") + " GONE=" + rows(check, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'ORDERS'").equals(List.of("0")));
            }
        }

        /** On SAMPLES of the Caché stand-in: a trigger through its dialog, duplicate table, tune table. */
        private static void cache(String dir) throws Exception {
            Server server = ProgramRun.standIn(new File(dir));
            String port = server.getPort();
            MainController c = ProgramRun.start();
            AdminJobsTest.Driver.c = c;
            IxDBTreeNode[] connection = new IxDBTreeNode[1];
            // A one-element array lets the EDT lambda hand the new node back, since locals
            // captured by lambdas must be effectively final.
            onEdt(() -> connection[0] = c.connectionTree.addServer(server, null));
            expand(connection[0]);
            // Loads the JDBC driver class, so DriverManager can find it for the check connection.
            Class.forName("com.intersys.jdbc.CacheDriver");
            try (Connection check = DriverManager.getConnection("jdbc:Cache://127.0.0.1:" + port + "/SAMPLES", "_SYSTEM", "SYS")) {
                IxDBTreeNode folder = node(connection[0], "Namespaces", "SAMPLES", "Tables");
                JComponent v = open(folder);
                JTable list = grid(v);
                onEdt(() -> list.setRowSelectionInterval(0, 0));
                JTabbedPane tabs = all(v, JTabbedPane.class).get(0);
                // Tab 8 is taken as the triggers tab; its table is still empty, so the right click
                // goes to a fixed 10x10 rectangle at its top left.
                onEdt(() -> tabs.setSelectedIndex(8));
                JTable triggers = all((Container) tabs.getComponentAt(8), JTable.class).get(0);
                rightClick(triggers, new Rectangle(0, 0, 10, 10));
                popup(shownPopup(), "Create Trigger...");
                JDialog editor = dialog("Edit Trigger");
                onEdt(() -> {
                    all(editor, JTextField.class).get(0).setText("LogIns");
                    JTabbedPane pages = all(editor, JTabbedPane.class).get(0);
                    // Text field 0 is taken as the trigger name and page 1 of the dialog's tabs as
                    // the body; Insert is clicked before Save.
                    all((Container) pages.getComponentAt(1), JTextArea.class).get(0).setText("UPDATE Sample.Person SET City = City WHERE 1 = 0");
                });
                ToolsJobsTest.Driver.click(editor, "Insert");
                ToolsJobsTest.Driver.click(editor, "Save");
                waitFor(() -> triggers.getRowCount() > 0);
                // UPPER makes the name check case-insensitive, and exactly one trigger must exist.
                System.out.println("E10=" + column(triggers, "TRIGGER_NAME") + " IN_DB="
                        + rows(check, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TRIGGERS WHERE UPPER(TRIGGER_NAME) = 'LOGINS'").equals(List.of("1")));
                // edited with a name that the server refuses: the trigger stays as it was
                onEdt(() -> triggers.setRowSelectionInterval(0, 0));
                rightClick(triggers, 0, 0);
                popup(shownPopup(), "Edit Trigger");
                JDialog edit = dialog("Edit Trigger");
                // The name with a space makes Save show a Problem dialog, which is closed before
                // Cancel; the count must still be one.
                onEdt(() -> all(edit, JTextField.class).get(0).setText("Log Ins"));
                ToolsJobsTest.Driver.click(edit, "Save");
                JDialog problem = dialog("Problem");
                onEdt(problem::dispose);
                ToolsJobsTest.Driver.click(edit, "Cancel");
                System.out.println("E10=KEPT="
                        + rows(check, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TRIGGERS WHERE UPPER(TRIGGER_NAME) = 'LOGINS'").equals(List.of("1")));

                // the namespace's tables as HTML, into the file chosen in the save dialog
                IxDBTreeNode samples = node(connection[0], "Namespaces", "SAMPLES");
                onEdt(() -> c.connectionTree.tree.setSelectionPath(new TreePath(samples.getPath())));
                rightClick(c.connectionTree.tree, c.connectionTree.tree.getPathBounds(new TreePath(samples.getPath())));
                popup(shownPopup(), "as html");
                File html = new File(dir, "samples.html");
                ToolsJobsTest.Driver.choose(html);
                waitFor(html::exists);
                System.out.println("I1=HTML=" + java.nio.file.Files.readString(html.toPath()).contains("Sample.Person"));

                // the Data tab with Max Chars: the driver cuts the names
                onEdt(() -> tabs.setSelectedIndex(1));
                Container data = (Container) tabs.getComponentAt(1);
                JTable rowsGrid = grid(data);
                JLabel label = all(data, JLabel.class).stream().filter(l -> "Max Chars".equals(l.getText())).findFirst().get();
                // The Max Chars field is the component that follows its label in the parent, so a
                // layout that moves it breaks this lookup.
                JTextField maxChars = (JTextField) label.getParent().getComponent(label.getParent().getComponentZOrder(label) + 1);
                onEdt(() -> maxChars.setText("3"));
                press(data, "filter and reload");
                // Waits until every name has at most 3 characters, then requires exactly 3, so any
                // shorter name makes MAXCHARS false.
                waitFor(() -> column(rowsGrid, "Name").stream().allMatch(n -> n.length() <= 3));
                System.out.println("E3=MAXCHARS=" + column(rowsGrid, "Name").stream().allMatch(n -> n.length() == 3));

                rightClick(list, 0, 2);
                popup(shownPopup(), "Duplicate table on db server...");
                // null keeps the proposed name, and the copy appears as a second row, Person_COPY.
                answer("Input", null, "OK");
                waitFor(() -> list.getRowCount() == 2);
                // The copy's row count must equal the original's.
                boolean copied = rows(check, "SELECT COUNT(*) FROM Sample.Person_COPY").equals(rows(check, "SELECT COUNT(*) FROM Sample.Person"));
                List<String> names = column(list, "Name");
                String tuned = "SELECT COUNT(*) FROM %SQLDL.TableStats WHERE TableName = 'Person'";
                // The statistics table must hold no row for Person before Tune table and some
                // after it for F4 to be true.
                boolean untuned = rows(check, tuned).equals(List.of("0"));
                onEdt(() -> list.setRowSelectionInterval(0, 0));
                rightClick(list, 0, 2);
                popup(shownPopup(), "Tune table for selected tables");
                waitFor(() -> !rows(check, tuned).equals(List.of("0")));
                System.out.println("F1=" + names + " ROWS=" + copied + " F4=" + (untuned && !rows(check, tuned).equals(List.of("0"))));
            }
        }

        /** Expands the node and waits for its lazily loaded children; their names. */
        private static List<String> loaded(TreeNode n) throws Exception {
            expand(n);
            // The placeholder child 'loading...' is replaced once the children are loaded.
            waitFor(() -> !"loading...".equals(n.getChildAt(0).toString()));
            List<String> names = new ArrayList<>();
            for (int i = 0; i < n.getChildCount(); i++) {
                names.add(n.getChildAt(i).toString());
            }
            return names;
        }

        private static void rightClick(JTable t, int row, int col) throws Exception {
            // Uses the cell rectangle without spacing as the click area.
            rightClick(t, t.getCellRect(row, col, false));
        }

        /** A right click in the rectangle, as the look and feel reports it: a popup trigger. */
        private static void rightClick(JComponent target, Rectangle r) throws Exception {
            // The click lands 5 px in and halfway down the rectangle; the popup-trigger flag lets
            // the component's listeners open their menu.
            onEdt(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3)));
        }

        private static JPopupMenu shownPopup() {
            return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        }

        /** Types the text into the cell's editor and ends the edit, as Enter does. */
        private static void type(JTable t, int row, String column, String text) throws Exception {
            onEdt(() -> {
                // editCellAt starts the editor on the view column of the named model column;
                // stopCellEditing then writes the text to the model as Enter does.
                t.editCellAt(row, t.convertColumnIndexToView(t.getColumnModel().getColumnIndex(column)));
                ((JTextComponent) t.getEditorComponent()).setText(text);
                t.getCellEditor().stopCellEditing();
            });
        }

        /** The first grid of the container that shows rows, once one does. */
        private static JTable grid(Container c) throws Exception {
            // Grids without rows are skipped; if none shows rows, waitFor times out silently and
            // get() throws.
            waitFor(() -> tables(c).stream().anyMatch(t -> t.getRowCount() > 0));
            return tables(c).stream().filter(t -> t.getRowCount() > 0).findFirst().get();
        }

        private static String labels(Container c) {
            // Returns the first label made only of digits, commas and dots, such as '3' or
            // '1,234', or 'none' if there is no such label.
            return all(c, JLabel.class).stream().map(JLabel::getText).filter(t -> t != null && t.matches("[\\d,.]+")).findFirst().orElse("none");
        }

        private static List<String> rows(Connection con, String sql) {
            List<String> values = new ArrayList<>();
            try (ResultSet rs = con.createStatement().executeQuery(sql)) {
                while (rs.next()) {
                    values.add(rs.getString(1));
                }
            } catch (java.sql.SQLException e) {
                // SQL failures become unchecked, so rows can be called inside waitFor lambdas.
                throw new IllegalStateException(e);
            }
            return values;
        }
    }
}
