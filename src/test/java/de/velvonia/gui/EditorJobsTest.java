/*
 * Drives the running program through the query tab and checks what it printed. runProgram starts
 * Driver once in its own JVM and keeps the lines it printed in out, which every test reads. Each
 * test looks for one line of the form KEY=value. The steps in Driver.main run in a fixed order on
 * one H2 table, and later ones depend on earlier rows: Cleo is inserted for C3 and Xena committed
 * for C5, so C12 reads NAME Xena Bob Cleo. The cloud and cache tests start separate runs with an
 * argument that selects another scenario.
 */
package de.velvonia.gui;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static de.velvonia.gui.ToolsJobsTest.Driver.click;
import static de.velvonia.gui.ToolsJobsTest.Driver.dialog;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.actions.AddCsvFileAction;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.plan.PlanView;
import de.velvonia.gui.query.QueryPanel;
import de.velvonia.gui.query.SelectionStatusLabel;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The query tab (C1-C3, C11) on an H2 file, in the running program (its own JVM, see ProgramRun): a
 * new query from the Tools menu, then the editor's own popup actions; and a CSV file in the Query
 * Cloud's query tab (J1).
 */
class EditorJobsTest {

    /**
     * Static, so JUnit creates one directory for the whole class and hands it to the shared run as
     * the program's home.
     */
    @TempDir
    static Path home;

    /**
     * Filled once before any test and never changed, so every test checks one part of a single
     * long session instead of driving the program itself.
     */
    static List<String> out;

    @BeforeAll
    static void runProgram() throws Exception {
        // If Driver fails partway, it prints the stack trace and exits with 1, so the lines it
        // never printed make only the later tests fail.
        out = ProgramRun.run(Driver.class, home);
    }

    private static void seen(String line) {
        // The match is on the whole line, and the message quotes all the output so a failure shows
        // what was printed instead.
        assertTrue(out.contains(line), line + " not in " + out);
    }

    @Test
    void newQueryExecutesTheStatementAtTheCaretIntoTheGridAndTheHistory() {
        seen("C1=true");
        // Anna and Bob are the two rows Driver creates, read from the first column of the grid in
        // ID order.
        seen("C2=[Anna, Bob] HISTORY=true");
    }

    @Test
    void executeAllSplitsAtGoAndGoesOnAfterAnError() {
        // ROWS is 3 because COUNT(*) runs after the script's insert of Cleo, which means the
        // failing middle statement did not stop the run.
        seen("C3=ERROR:true ROWS=[3]");
    }

    @Test
    void stopCancelsTheRunningStatement() {
        seen("STOP=true");
    }

    @Test
    void variablesAreAskedAndTheirDefaultSubstituted() {
        seen("C6=[Bob]");
    }

    @Test
    void scriptAsSelectFindsATableNamedWithoutSchema() {
        seen("C11=SELECT ID, NAME FROM PUBLIC.PERSON;");
    }

    @Test
    void savedFileOpensAgainAndAResultIsSavedToAFile() {
        // KEPT is the unsaved text left after the cancelled Save As. C12 is the saved result with
        // its whitespace collapsed: the header NAME, then the rows by ID after Xena was committed
        // and Cleo inserted.
        seen("C7=true KEPT=changed PREVIEW=true C12=NAME Xena Bob Cleo");
    }

    @Test
    void maxRowsLimitsTheResult() {
        seen("C4=1");
    }

    @Test
    void withoutAutoCommitRollbackUndoesAndCommitKeeps() {
        // Driver reads row 1 through its own connection, once after the rollback and once after
        // the commit.
        seen("C5=Anna,Xena");
    }

    @Test
    void sqlHistoryToolWindowLeavesTheEditorItsRoom() {
        seen("A2=true EDITOR=true");
    }

    @Test
    void formatSqlLaysTheStatementOut() {
        // Each '|' marks a newline that Driver replaced so the formatted statement fits on one
        // output line.
        seen("C10=SELECT id,|       name|FROM person|WHERE id = 1");
    }

    @Test
    void selectedNumbersAreSummedInTheStatusBar() {
        // Checked with startsWith because the label may go on after Max. The values are 1+2+3=6,
        // 6/3=2, min 1 and max 3 for the IDs 1, 2 and 3.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("C15=ID: Sum: 6  Avg: 2  Min: 1  Max: 3")), out.toString());
    }

    @Test
    void csvFileDroppedOnTheQueryCloudOrAddedFromItsTablesMenuOpensACsvreadQuery(@TempDir Path cloudHome) throws Exception {
        // A separate run in its own home, with Driver given the argument cloud.
        List<String> cloud = ProgramRun.run(Driver.class, cloudHome, "cloud");
        // 1 and 2 are the IDs written to people.csv.
        assertTrue(cloud.contains("J1=true ROWS=[1, 2]"), cloud.toString());
        Path dir = cloudHome.resolve(".sqldl");
        // The expected paths are under .sqldl in this run's home, where Driver writes first.csv
        // and second.csv; each path is quoted as the line after CSVREAD( in its query.
        assertTrue(cloud.contains("J1=CSV=['" + dir.resolve("first.csv") + "', '" + dir.resolve("second.csv") + "']"), cloud.toString());
    }

    @Test
    void cacheQueryTabShowsThePidThePlanAndExecutesIntoATable(@TempDir Path cacheHome) throws Exception {
        List<String> cache = ProgramRun.run(Driver.class, cacheHome, "cache");
        // A third run with the argument cache; its one printed line holds all three results.
        assertTrue(cache.contains("C18=true C14=true C13=true"), cache.toString());
    }

    /** The program on one H2 connection: opens a query tab and uses it as a user does. */
    public static final class Driver {

        /**
         * Every result is printed to standard output as KEY=value, because the tests only see the
         * lines of this process.
         */
        public static void main(String[] args) throws Exception {
            // Any Throwable is caught so that its stack trace also lands in the captured output.
            try {
                // Any argument other than cloud runs the cache scenario. The exit right after it
                // keeps the H2 steps below from running as well.
                if (args.length > 0) {
                    if (args[0].equals("cloud")) {
                        cloud();
                    } else {
                        cache();
                    }
                    System.exit(0);
                }
                // Anna (1) and Bob (2) are the starting rows that the later expected values are
                // built on.
                Server h2 = ToolsJobsTest.Driver.h2("h2", "CREATE TABLE PERSON(ID INT PRIMARY KEY, NAME VARCHAR(40));"
                        + "INSERT INTO PERSON VALUES (1, 'Anna'), (2, 'Bob')");
                ToolsJobsTest.Driver.register(h2);
                MainController c = ProgramRun.start();
                // C1 is true only if the Tools menu gave back a query panel for the connection
                // named h2.
                QueryPanel panel = ToolsJobsTest.Driver.newQuery(c, "h2");
                System.out.println("C1=" + (panel != null));

                // The UPDATE matches no row (ID 0), so it changes nothing.
                onEdt(() -> panel.setSqlText("UPDATE PERSON SET NAME = NAME WHERE ID = 0;\nSELECT NAME FROM PERSON ORDER BY ID"));
                // The caret goes at the end of the text, on the SELECT, so Execute runs only that
                // statement; the two-row grid shows it was that one.
                onEdt(() -> panel.editor.setCaretPosition(panel.editor.getText().length()));
                popup(panel, "Execute");
                waitFor(() -> panel.currentResultPanel() != null && panel.currentResultPanel().getRowCount() == 2);
                System.out.println("C2=" + column(panel.currentResultPanel().getTableModel()) + " HISTORY="
                        + HistoryStore.getInstance().getEntries().toString().contains("SELECT NAME FROM PERSON ORDER BY ID"));

                // Three statements separated by GO: the insert adds Cleo, the second fails on a
                // missing table, and the count then sees three rows.
                onEdt(() -> panel.setSqlText("INSERT INTO PERSON VALUES (3, 'Cleo')\nGO\nSELECT * FROM NO_SUCH_TABLE\nGO\n"
                        + "SELECT COUNT(*) FROM PERSON\nGO\n"));
                popup(panel, "Execute all");
                waitFor(() -> panel.currentResultPanel() != null && "3".equals(column(panel.currentResultPanel().getTableModel()).get(0)));
                // Messages from every text pane in the panel are joined so the error can be found
                // wherever it is shown.
                String messages = all(panel, JTextPane.class).stream().map(JTextPane::getText).reduce("", String::concat);
                System.out.println("C3=ERROR:" + messages.contains("NO_SUCH_TABLE") + " ROWS="
                        + column(panel.currentResultPanel().getTableModel()));

                // Stop cancels a long statement
                onEdt(() -> panel.setSqlText("SELECT MAX(RAND() * X) FROM SYSTEM_RANGE(1, 100000000000)"));
                popup(panel, "Execute");
                // Gives the statement time to start, so Stop cancels a running statement and not
                // one that is still waiting.
                Thread.sleep(1500);
                press(panel, "Stop");
                // Lowercased so that cancel matches however the message capitalises it.
                waitFor(() -> all(panel, JTextPane.class).stream().anyMatch(t -> t.getText().toLowerCase().contains("cancel")));
                System.out.println("STOP=" + all(panel, JTextPane.class).stream().anyMatch(t -> t.getText().toLowerCase().contains("cancel")));

                // $$name||default$$ asked in the variables dialog and substituted
                press(panel, "Enable/Disable sql script variable substitution");
                // A grid from an earlier step is still there, so the wait below looks for a
                // different grid object.
                ResultTablePanel beforeVariables = panel.currentResultPanel();
                onEdt(() -> panel.setSqlText("SELECT NAME FROM PERSON WHERE ID = $$id||2$$"));
                popup(panel, "Execute");
                // Accepting the dialog keeps the default 2, so the query returns Bob.
                click(dialog("Enter Data for Variables"), "Continue");
                waitFor(() -> panel.currentResultPanel() != null && panel.currentResultPanel() != beforeVariables);
                System.out.println("C6=" + column(panel.currentResultPanel().getTableModel()));
                press(panel, "Enable/Disable sql script variable substitution");

                // Lowercase and with no schema, so the SELECT script has to find PUBLIC.PERSON by
                // name.
                onEdt(() -> panel.setSqlText("select * from person"));
                popup(panel, "SELECT");
                waitFor(() -> all(panel, JTextArea.class).stream().anyMatch(t -> t.getText().startsWith("SELECT")));
                // Whitespace is collapsed so the expected line does not depend on how the script
                // is laid out.
                System.out.println("C11=" + all(panel, JTextArea.class).stream().map(JTextArea::getText)
                        .filter(t -> t.startsWith("SELECT")).findFirst().orElse("").replaceAll("\\s+", " ").trim());

                // Σ of the selected numbers in the status bar
                press(panel, "Calculate count, sum, average, min, and max on selected numerical values in a grid");
                run(panel, "SELECT ID FROM PERSON ORDER BY ID");
                // Selecting the whole ID grid (1, 2, 3) gives the Sum 6 that the wait below looks
                // for.
                onEdt(() -> panel.currentResultPanel().getTable2().selectAll());
                waitFor(() -> all(panel, SelectionStatusLabel.class).get(0).getText().contains("Sum"));
                System.out.println("C15=" + all(panel, SelectionStatusLabel.class).get(0).getText());

                // auto-commit off: an update is rolled back, then committed
                press(panel, "Switch autocommit ON/OFF");
                // A second connection, which should only see committed data, so it shows whether
                // the panel's change was kept.
                try (Connection check = DriverManager.getConnection(h2.getJdbcUrl(), "sa", "")) {
                    // With auto-commit off, this update stays in the panel's open transaction
                    // until Rollback or Commit.
                    run(panel, "UPDATE PERSON SET NAME = 'Xena' WHERE ID = 1");
                    press(panel, "Rollback");
                    // Expected to read Anna again.
                    String afterRollback = name(check);
                    run(panel, "UPDATE PERSON SET NAME = 'Xena' WHERE ID = 1");
                    press(panel, "Commit");
                    // After the commit, row 1 stays Xena for the rest of the run.
                    System.out.println("C5=" + afterRollback + "," + name(check));
                }

                // Save as, Open (past the unsaved-changes prompt), Execute and save the result to a file
                File sqlFile = new File(SqlDlUtils.configDir.getParentFile(), "q.sql");
                File resultFile = new File(SqlDlUtils.configDir.getParentFile(), "result.txt");
                onEdt(() -> panel.setSqlText("SELECT NAME FROM PERSON ORDER BY ID"));
                press(panel, "Save as");
                ToolsJobsTest.Driver.choose(sqlFile);
                // Leaves unsaved edits, so the next Open asks about them first.
                onEdt(() -> panel.setSqlText("changed"));
                // a cancelled Save As in the unsaved-changes prompt opens nothing over the edits
                press(panel, "Open...");
                // The unsaved-changes dialog is found by an empty title. Save As... opens a
                // chooser that choose(null) then cancels.
                click(dialog(""), "Save As...");
                ToolsJobsTest.Driver.choose(null);
                // A second chooser would mean Open went on after the cancelled save. The
                // IllegalStateException is expected, showing there was none to answer.
                try {
                    ToolsJobsTest.Driver.choose(sqlFile);
                } catch (IllegalStateException noOpenChooser) {
                }
                // Expected to still be changed.
                String kept = panel.editor.getText().trim();
                press(panel, "Open...");
                // Discarding the edits lets Open go on to its chooser.
                click(dialog(""), "Discard");
                // the chooser's preview shows a picture that is selected in it
                File png = new File(SqlDlUtils.configDir.getParentFile(), "p.png");
                // A 4x4 image so that the chooser's accessory has a picture to preview.
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
                javax.swing.JFileChooser chooser = all(dialog("Open"), javax.swing.JFileChooser.class).get(0);
                onEdt(() -> chooser.setSelectedFile(png));
                // The preview counts as shown if any label in the accessory has an icon.
                boolean preview = all((java.awt.Container) chooser.getAccessory(), JLabel.class).stream().anyMatch(l -> l.getIcon() != null);
                // Opens the file saved above; C7 compares the editor text with the file's
                // contents.
                ToolsJobsTest.Driver.choose(sqlFile);
                String opened = panel.editor.getText().trim();
                press(panel, "Execute query and save result to file");
                ToolsJobsTest.Driver.choose(resultFile);
                // Waits only until the file has some bytes. The sleep after it gives the writer
                // time to finish before the file is read.
                waitFor(() -> resultFile.exists() && resultFile.length() > 0);
                Thread.sleep(1000);
                System.out.println("C7=" + java.nio.file.Files.readString(sqlFile.toPath()).trim().equals(opened) + " KEPT=" + kept + " PREVIEW=" + preview + " C12="
                        + java.nio.file.Files.readString(resultFile.toPath()).replaceAll("\\s+", " ").trim());

                // Max Rows, then the results as text
                JTextField maxRows = all(panel, JTextField.class).stream()
                        .filter(f -> "limit the rows by database driver".equals(f.getToolTipText())).findFirst().get();
                // setText fires no key events, so the field's key listeners are called with a
                // KEY_RELEASED for '1', as one keystroke would produce.
                onEdt(() -> {
                    maxRows.setText("1");
                    for (java.awt.event.KeyListener l : maxRows.getKeyListeners()) {
                        l.keyReleased(new java.awt.event.KeyEvent(maxRows, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, '1', '1'));
                    }
                });
                // PERSON has three rows by now, so C4=1 shows the limit was applied.
                run(panel, "SELECT ID FROM PERSON ORDER BY ID");
                System.out.println("C4=" + panel.currentResultPanel().getRowCount());

                onEdt(() -> panel.setSqlText("select id,name from person where id=1"));
                popup(panel, "Format SQL");
                System.out.println("C10=" + panel.editor.getText().replace('\n', '|'));

                // the SQL History tool window docked below leaves the editor at least half its height
                int editorHeight = panel.editor.getHeight();
                // The first toggle button in the frame whose text ends with SQL History.
                javax.swing.JToggleButton history = all(c.getFrame(), javax.swing.JToggleButton.class).stream()
                        .filter(b -> String.valueOf(b.getText()).endsWith("SQL History")).findFirst().get();
                onEdt(history::doClick);
                System.out.println("A2=" + history.isSelected() + " EDITOR=" + (panel.editor.getHeight() * 2 >= editorHeight));
            } catch (Throwable e) {
                // The trace goes to standard output because only that stream reaches the tests.
                e.printStackTrace(System.out);
                System.exit(1);
            }
            // Ends the JVM on purpose while the program's windows are still open, which also ends
            // the run the tests wait for.
            System.exit(0);
        }

        /**
         * View > Show Query Cloud, then a CSV file as a drop on its node hands it on, and the query;
         * then Add CSV File twice from the popup of its Tables list.
         */
        private static void cloud() throws Exception {
            // A fresh program with no connection set up; only the Query Cloud is used.
            MainController c = ProgramRun.start();
            ToolsJobsTest.Driver.menu("View", "Show Query Cloud");
            // Dismisses the dialog that Show Query Cloud opens, titled with the home edition
            // title.
            click(dialog(Messages.getHomeEditionTitle()), "OK");
            // Semicolon-separated with a header line ID;NAME and the rows 1 and 2.
            Path csv = java.nio.file.Files.writeString(SqlDlUtils.configDir.toPath().resolve("people.csv"), "ID;NAME\n1;Anna\n2;Bob\n");
            // Posted with invokeLater instead of being waited for, because the next line has to
            // answer its Input dialog while it is open.
            SwingUtilities.invokeLater(() -> new AddCsvFileAction(csv.toString()).importCsv((ConnectionTreeNode) c.connectionTree.getOrCreateQueryCloud()));
            ToolsJobsTest.Driver.answer("Input", "PEOPLE", "OK");
            waitFor(() -> ((MainFrame) c.getFrame()).getSelectedComponent() instanceof QueryPanel);
            QueryPanel panel = (QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent();
            waitFor(() -> panel.editor.getText().contains("CSVREAD"));
            // The caret goes on the SELECT so that Execute runs that statement of the generated
            // text.
            onEdt(() -> panel.editor.setCaretPosition(panel.editor.getText().indexOf("SELECT")));
            popup(panel, "Execute");
            waitFor(() -> panel.currentResultPanel() != null && panel.currentResultPanel().getRowCount() == 2);
            System.out.println("J1=" + panel.editor.getText().contains("'" + csv + "'") + " ROWS=" + column(panel.currentResultPanel().getTableModel()));

            // Add CSV File of the linked tables' popup asks for the file each time
            AdminJobsTest.Driver.c = c;
            IxDBTreeNode cloud = c.connectionTree.getOrCreateQueryCloud();
            List<String> asked = new ArrayList<>();
            // Each pass adds one file, so both must ask for a file and name a query after it.
            for (String name : new String[] {"first", "second"}) {
                // The Tables node is opened again on each pass to get its current table.
                javax.swing.JTable linked = AdminJobsTest.Driver.tables(AdminJobsTest.Driver.open(cloud, "Catalogs", "", "Tables")).get(0);
                Path file = java.nio.file.Files.writeString(SqlDlUtils.configDir.toPath().resolve(name + ".csv"), "ID;NAME\n1;Anna\n");
                // A right-button press at (5,5) with popupTrigger set opens the table's popup
                // menu.
                onEdt(() -> linked.dispatchEvent(new java.awt.event.MouseEvent(linked, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
                        java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
                // The open popup is taken as the first element of the menu selection path.
                popup((javax.swing.JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0], "Add CSV File to QueryCloud...");
                try {
                    ToolsJobsTest.Driver.choose(file.toFile());
                } catch (IllegalStateException noChooser) {
                    asked.add("no file chooser");
                }
                ToolsJobsTest.Driver.answer("Input", name, "OK");
                waitFor(() -> ((MainFrame) c.getFrame()).getSelectedComponent() instanceof QueryPanel
                        && ((QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent()).editor.getText().contains(name + " AS"));
                String query = ((QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent()).editor.getText();
                // Keeps the line after the one holding CSVREAD(, which the test expects to be the
                // quoted file path.
                asked.add(query.substring(query.indexOf("CSVREAD(")).split("\n")[1]);
            }
            System.out.println("J1=CSV=" + asked);
        }

        /** A query tab on SAMPLES of the Caché stand-in: its PID, the plan tab, Execute to table. */
        private static void cache() throws Exception {
            Server server = ProgramRun.standIn(SqlDlUtils.configDir.toPath().resolveSibling("standin").toFile());
            String port = server.getPort();
            MainController c = ProgramRun.start();
            // Adding and selecting the server on the event thread makes it the target of New
            // Query.
            onEdt(() -> {
                IxDBTreeNode node = c.connectionTree.addServer(server, null);
                c.connectionTree.tree.setSelectionPath(new TreePath(node.getPath()));
            });
            ToolsJobsTest.Driver.menu("Tools", "New Query");
            JDialog select = dialog("Please select");
            // Picks SAMPLES in the namespace list of the Please select dialog.
            onEdt(() -> all(select, JList.class).get(0).setSelectedValue("SAMPLES", true));
            click(select, "Ok");
            waitFor(() -> ((MainFrame) c.getFrame()).getSelectedComponent() instanceof QueryPanel);
            QueryPanel panel = (QueryPanel) ((MainFrame) c.getFrame()).getSelectedComponent();
            // the job number in the tab's (and window's) title and in the status bar
            waitFor(() -> ((MainFrame) c.getFrame()).getTitle().matches(".*\\[PID:\\d+\\].*"));
            // The digits inside [PID:...] in the window title; C18 needs a label in the panel with
            // exactly that text.
            String job = ((MainFrame) c.getFrame()).getTitle().replaceAll(".*\\[PID:(\\d+)\\].*", "$1");
            boolean pid = all(panel, JLabel.class).stream().anyMatch(l -> job.equals(l.getText()));

            press(panel, "Options");
            // Searched across all windows, because the Options menu may be shown in a window of
            // its own. isShowing picks the item that is actually on screen.
            JCheckBoxMenuItem plans = java.util.Arrays.stream(java.awt.Window.getWindows()).flatMap(w -> all(w, JCheckBoxMenuItem.class).stream())
                    .filter(i -> "Show Executionplan".equals(i.getText()) && i.isShowing()).findFirst().get();
            SwingUtilities.invokeLater(plans::doClick);
            // A fixed pause so the toggle takes effect before the next statement runs.
            Thread.sleep(800);
            run(panel, "SELECT Name FROM Sample.Person");
            waitFor(() -> !all(panel, PlanView.class).isEmpty() && all(panel, PlanView.class).get(0).isShowing());
            boolean plan = !all(panel, PlanView.class).isEmpty();

            onEdt(() -> panel.setSqlText("SELECT Name FROM Sample.Person"));
            popup(panel, "Execute to table");
            // Execute to table asks for the target table name.
            ToolsJobsTest.Driver.answer("Query to table", "Sample.PersonCopy", "OK");
            String url = "jdbc:Cache://127.0.0.1:" + port + "/SAMPLES";
            boolean copied = false;
            // Polls up to 50 times, 200 ms apart (about 10 s), until the copy has as many rows as
            // the source, which makes the difference 0.
            for (int i = 0; i < 50 && !copied; i++) {
                Thread.sleep(200);
                try (Connection con = DriverManager.getConnection(url, "_SYSTEM", "SYS");
                     ResultSet rs = con.createStatement().executeQuery("SELECT (SELECT COUNT(*) FROM Sample.PersonCopy) - (SELECT COUNT(*) FROM Sample.Person)")) {
                    copied = rs.next() && rs.getInt(1) == 0;
                } catch (java.sql.SQLException notYet) {
                    // the table is not there yet
                }
            }
            System.out.println("C18=" + pid + " C14=" + plan + " C13=" + copied);
        }

        /** Executes the statement with the editor's Execute and waits for its result grid. */
        static void run(QueryPanel panel, String sql) throws Exception {
            ResultTablePanel before = panel.currentResultPanel();
            onEdt(() -> panel.setSqlText(sql));
            popup(panel, "Execute");
            // && binds before ||, so any statement starting with UPDATE ends the wait at once,
            // since it produces no grid to wait for.
            waitFor(() -> panel.currentResultPanel() != null && panel.currentResultPanel() != before || sql.startsWith("UPDATE"));
        }

        /**
         * Reads the name of row 1 through the given connection, so it sees only what that
         * connection can see.
         */
        private static String name(Connection con) throws Exception {
            try (ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM PERSON WHERE ID = 1")) {
                rs.next();
                return rs.getString(1);
            }
        }

        /** Clicks the toolbar button with this tool tip. */
        static void press(java.awt.Container panel, String toolTip) throws Exception {
            // The tool tip must match exactly. The first match is clicked, and get() throws if
            // there is none.
            AbstractButton button = all(panel, AbstractButton.class).stream().filter(b -> toolTip.equals(b.getToolTipText())).findFirst().get();
            // invokeLater, so a click that opens a dialog does not hold this thread, which may
            // have to answer it.
            SwingUtilities.invokeLater(button::doClick);
            // A fixed pause for the click to take effect, since nothing here waits for it.
            Thread.sleep(800);
        }

        /** Clicks an item of the editor's popup menu, also inside its submenus. */
        private static void popup(QueryPanel panel, String item) throws Exception {
            popup(panel.editor.getPopupMenu(), item);
        }

        /** Clicks an item of the popup menu, also inside its submenus. */
        static void popup(javax.swing.JPopupMenu menu, String item) throws Exception {
            // Submenu contents are appended while looping, and the size is read again on each
            // pass, so nested items are searched level by level.
            List<Component> items = new ArrayList<>(List.of(menu.getComponents()));
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof JMenu) {
                    items.addAll(List.of(((JMenu) items.get(i)).getMenuComponents()));
                } else if (items.get(i) instanceof JMenuItem && item.equals(((JMenuItem) items.get(i)).getText())) {
                    // Same as press: posted to the event thread without waiting, then followed by
                    // a fixed pause.
                    SwingUtilities.invokeLater(((JMenuItem) items.get(i))::doClick);
                    Thread.sleep(800);
                    return;
                }
            }
            // Reached only when no item at any depth has exactly this text.
            throw new IllegalStateException("no popup item " + item);
        }

        private static List<String> column(TableModel model) {
            List<String> values = new ArrayList<>();
            for (int r = 0; r < model.getRowCount(); r++) {
                // String.valueOf turns a null cell into "null" instead of failing.
                values.add(String.valueOf(model.getValueAt(r, 0)));
            }
            return values;
        }
    }
}
