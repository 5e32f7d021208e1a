/*
 * Tests the query result grid end to end: the BeforeAll hook runs Driver once in a child JVM, and
 * each test only looks for one exact line in that output. The driver creates an H2 database with
 * tables T, K and IMG, registers it and starts the program. It then opens a query tab and works in
 * a fixed order through the grid's header, search bar, popup items, data inspector, record dialog,
 * exports and the editable Data tab, printing a tagged line after each job. A Throwable anywhere
 * makes the driver exit 1, which fails runProgram and with it every test.
 */
package de.velvonia.gui;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static de.velvonia.gui.ToolsJobsTest.Driver.all;
import static de.velvonia.gui.ToolsJobsTest.Driver.choose;
import static de.velvonia.gui.ToolsJobsTest.Driver.click;
import static de.velvonia.gui.ToolsJobsTest.Driver.dialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.swing.SearchableBar;
import com.sun.jna.platform.win32.COM.util.annotation.ComInterface;
import com.sun.jna.platform.win32.COM.util.annotation.ComMethod;
import com.sun.jna.platform.win32.COM.util.annotation.ComProperty;
import com.sun.jna.platform.win32.COM.util.office.excel.ComIApplication;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.controls.ContentViewerPanel;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.query.QueryPanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The result grid (D1-D8) of a query tab on an H2 file, in the running program (its own JVM, see
 * ProgramRun): the grid's header, search bar and popup menu, the data inspector and record dialog,
 * and, for D8, the editable grid of a table's Data tab.
 */
class ResultGridJobsTest {

    /**
     * Static because runProgram is a BeforeAll hook; the child program's user.home is this folder.
     */
    @TempDir
    static Path home;

    /**
     * Lines the driver printed, filled once and shared by all tests.
     */
    static List<String> out;

    @BeforeAll
    static void runProgram() throws Exception {
        out = ProgramRun.run(Driver.class, home);
    }

    /**
     * Whole-line match, so any changed value or order inside the line fails the test.
     */
    private static void seen(String line) {
        assertTrue(out.contains(line), line + " not in " + out);
    }

    @Test
    void headerSortsAndSelectsSearchFindsFitWidensAndMetadataShowsTheColumns() {
        // Sorting by NAME gives Anna, Bob, Cleo and selects view column 1; BACK=3 is the row count
        // after switching back from the metadata view.
        seen("D1=SORTED=[Anna, Bob, Cleo] COLUMNS=[1] FOUND=Cleo FIT=true META=[ID, NAME, DOC] BACK=3");
    }

    @Test
    void dataInspectorShowsTheValueInItsTabsSavesAndCopiesIt() {
        // HEX is the first cell of the binary view, 7B being the byte of '{'; IMAGE is the size of
        // the 4x3 PNG that the driver builds.
        seen("D2=TEXT={\"k\":[1,2]} JSON={\"k\":[1,2]} HEX=7B SAVED={\"k\":[1,2]} COPIED={\"k\":[1,2]} IMAGE=4x3");
    }

    @Test
    void xmlValuesShowAsTheirText() {
        seen("XML=<a><b>x</b></a>");
    }

    @Test
    void recordDialogShowsTheSelectedRow() {
        // The fourth field shows the PIC value by its byte size rather than its content.
        seen("D3=[2, Anna, {\"k\":[1,2]}, (BLOB 69 bytes)]");
    }

    @Test
    void copyCellAndCopyAsTheFormats() {
        seen("D4=CELL=Anna HEADER=ID NAME DOC 1 Bob DATA=1 Bob SQL=INSERT INTO PUBLIC.T TEXT=ID NAME DOC CREATE=CREATE TABLE PRETTY=true");
    }

    @Test
    void copySelectedAsSqlAsksForKeyColumnsAndKeepsThemInThePkMap() {
        // CODE is the key chosen in the key column dialog, so Update, Insert and Delete all use
        // it.
        seen("D5=UPDATE PUBLIC.K SET AMOUNT = 7 WHERE CODE = 'a'; | INSERT INTO PUBLIC.K (CODE, AMOUNT) VALUES ('a', 7); "
                + "| DELETE FROM PUBLIC.K WHERE CODE = 'a'; PKMAP=true");
    }

    @Test
    void saveResultWritesTheRowsToAFile() {
        seen("D6=ID NAME DOC 1 Bob");
    }

    @Test
    void openInExcelLeavesTheRowsOnTheClipboardWhereThereIsNoExcel() {
        seen("D7=Excel is not available on this system: the rows are on the clipboard. CLIPBOARD=ID NAME DOC 2 Anna");
        // on Windows the rows go through Excel's COM interface: JNA needs its iid and each member's kind
        assertEquals("{000208D5-0000-0000-C000-000000000046}", ComIApplication.class.getAnnotation(ComInterface.class).iid());
        for (Method m : ComIApplication.class.getDeclaredMethods()) {
            assertTrue(m.isAnnotationPresent(ComProperty.class) || m.isAnnotationPresent(ComMethod.class), m.getName());
        }
    }

    @Test
    void pasteFillsTheCellOfTheEditableDataGrid() {
        seen("D8=PASTED=Dora SAVED=Dora");
    }

    /** The program on one H2 connection: a query tab's result grid, then a table's Data tab. */
    public static final class Driver {

        /**
         * Any Throwable prints its trace to stdout, where ProgramRun collects it, and exits 1;
         * System.exit also ends the JVM, which the Swing threads would otherwise keep alive.
         */
        public static void main(String[] args) throws Exception {
            try {
                run();
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                System.exit(1);
            }
            System.exit(0);
        }

        private static void run() throws Exception {
            // A 4x3 RGB PNG is built in memory and hex-encoded into an X'..' literal, so IMG holds
            // a real image for the inspector's image tab.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
            // Row 1's DOC is XML and row 2's is JSON; K has no primary key, which D5's key column
            // dialog depends on.
            Server h2 = ToolsJobsTest.Driver.h2("h2", "CREATE TABLE T(ID INT PRIMARY KEY, NAME VARCHAR(20), DOC VARCHAR(200));"
                    + "INSERT INTO T VALUES (1, 'Bob', '<a><b>x</b></a>'), (2, 'Anna', '{\"k\":[1,2]}'), (3, 'Cleo', 'c');"
                    + "CREATE TABLE K(CODE VARCHAR(5), AMOUNT INT); INSERT INTO K VALUES ('a', 7);"
                    + "CREATE TABLE IMG(PIC BLOB); INSERT INTO IMG VALUES (X'" + HexFormat.of().formatHex(png.toByteArray()) + "')");
            ToolsJobsTest.Driver.register(h2);
            MainController c = ProgramRun.start();
            // Stored in AdminJobsTest.Driver's static field before its open, tables and column
            // helpers are used for D8.
            AdminJobsTest.Driver.c = c;
            IxDBTreeNode node = c.connectionTree.findNode("h2");
            QueryPanel panel = ToolsJobsTest.Driver.newQuery(c, "h2");
            // ORDER BY ID gives Bob, Anna, Cleo, so the header click below has to reorder them.
            JTable t = run(panel, "SELECT ID, NAME, DOC FROM T ORDER BY ID").getTable2();

            // D1: a header click sorts and selects the column; Ctrl+F searches; fit; metadata and back
            onEdt(() -> {
                // Press, release and click 5 px inside header cell 1 imitate a left click on the
                // NAME header.
                Rectangle r = t.getTableHeader().getHeaderRect(1);
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), id, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
                }
            });
            String sorted = column(t, 1) + " COLUMNS=" + java.util.Arrays.toString(t.getSelectedColumns());
            // Ctrl+F opens the SearchableBar; typing Cleo into its first text field should select
            // one row, which waitFor detects.
            onEdt(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F, 'f')));
            JTextField find = all(all(panel, SearchableBar.class).get(0), JTextField.class).get(0);
            onEdt(() -> find.setText("Cleo"));
            waitFor(() -> t.getSelectedRowCount() == 1);
            String found = String.valueOf(t.getValueAt(t.getSelectedRow(), 1));
            // The DOC column's width is taken before Fit width and compared after, so FIT=true
            // needs the column to grow.
            int width = t.getColumnModel().getColumn(2).getWidth();
            popup(t, 0, 2, "Fit width based on data");
            boolean fit = t.getColumnModel().getColumn(2).getWidth() > width;
            // The metadata view shows one row per result column, with the names in column 0;
            // Switch back restores the three data rows.
            popup(t, 0, 1, "View result metadata");
            List<String> meta = column(t, 0);
            popup(t, 0, 1, "Switch back to result");
            System.out.println("D1=SORTED=" + sorted + " FOUND=" + found + " FIT=" + fit + " META=" + meta + " BACK=" + t.getRowCount());

            // D2: the data inspector on Anna's DOC: Text, JSON, Binary; Save as; Copy; an image
            int anna = column(t, 1).indexOf("Anna");
            onEdt(() -> t.changeSelection(anna, 2, false, false));
            popup(t, anna, 2, "Open data inspector window");
            waitFor(() -> !all(c.getFrame(), ContentViewerPanel.class).isEmpty());
            ContentViewerPanel inspector = all(c.getFrame(), ContentViewerPanel.class).get(0);
            JTabbedPane tabs = all(inspector, JTabbedPane.class).get(0);
            // Tabs 0, 3, 4 and 5 are read as text, JSON, binary and image; these indices must
            // follow if the inspector's tab order changes.
            String text = shown(tabs, 0);
            String json = shown(tabs, 3);
            onEdt(() -> tabs.setSelectedIndex(4));
            // The binary tab's table appears and fills later, so the wait covers both the table
            // existing and it having rows.
            waitFor(() -> !all((Container) tabs.getComponentAt(4), JTable.class).isEmpty()
                    && all((Container) tabs.getComponentAt(4), JTable.class).get(0).getRowCount() > 0);
            Object hex = all((Container) tabs.getComponentAt(4), JTable.class).get(0).getValueAt(0, 0);
            onEdt(() -> tabs.setSelectedIndex(3));
            click(inspector, "Copy to Clipboard");
            String copied = clipboard();
            // choose answers the save dialog with this file, and waitFor on exists then waits for
            // the write.
            File saved = new File(SqlDlUtils.configDir, "value.txt");
            shown(tabs, 0);
            click(inspector, "Save as...");
            choose(saved);
            waitFor(saved::exists);
            JTable pictures = run(panel, "SELECT PIC FROM IMG").getTable2();
            // Tab 5 is selected before the inspector is opened on the PIC cell; its component is a
            // JLabel whose icon appears once the image is loaded.
            onEdt(() -> tabs.setSelectedIndex(5));
            popup(pictures, 0, 0, "Open data inspector window");
            JLabel image = (JLabel) tabs.getComponentAt(5);
            waitFor(() -> image.getIcon() != null);
            System.out.println("D2=TEXT=" + text + " JSON=" + json + " HEX=" + hex + " SAVED=" + Files.readString(saved.toPath()).trim()
                    + " COPIED=" + copied + " IMAGE=" + image.getIcon().getIconWidth() + "x" + image.getIcon().getIconHeight());

            // an xml column as PostgreSQL gives it (type SQLXML, getObject an SQLXML object) shows its text
            ResultTablePanel xmlGrid = panel.currentResultPanel();
            // setResultSet runs inside the try through onEdt, which waits for it, so the grid has
            // read the result before the connection closes.
            try (Connection con = DriverManager.getConnection(h2.getJdbcUrl(), "sa", "")) {
                ResultSet rs = con.createStatement().executeQuery("SELECT DOC FROM T WHERE ID = 1");
                onEdt(() -> xmlGrid.setResultSet(asXml(rs)));
            }
            waitFor(() -> xmlGrid.getTable2().getColumnCount() == 1 && xmlGrid.getTable2().getRowCount() == 1);
            System.out.println("XML=" + xmlGrid.getTable2().getValueAt(0, 0));

            // D3: the record dialog of Anna's row, with a binary value
            JTable withPicture = run(panel, "SELECT ID, NAME, DOC, PIC FROM T, IMG ORDER BY ID").getTable2();
            popup(withPicture, 1, 1, "Open record dialog...");
            JDialog record = dialog("Record");
            // Lists the text of every text component of the dialog in component order; the binary
            // column appears as a size note.
            System.out.println("D3=" + all(record, JTextComponent.class).stream().map(JTextComponent::getText).toList());
            click(record, "Cancel");
            JTable grid = run(panel, "SELECT ID, NAME, DOC FROM T ORDER BY ID").getTable2();

            // D4: Copy cell, Copy as ...
            onEdt(() -> grid.changeSelection(1, 1, false, false));
            List<String> copies = new ArrayList<>();
            for (String item : new String[] {"Copy cell", "Copy with header", "Copy data", "Copy as SQL", "Copy as text", "SQL Create Table",
                "Copy pretty formatted"}) {
                popup(grid, 1, 1, item);
                // Copy as SQL opens a submenu, and its SQL Insert entry is clicked in the popup
                // that then shows.
                if (item.equals("Copy as SQL")) {
                    EditorJobsTest.Driver.popup(shownPopup(), "SQL Insert");
                }
                copies.add(clipboard());
            }
            // Only the first words of each copy are compared, so the checks do not depend on the
            // rest of the copied text.
            System.out.println("D4=CELL=" + copies.get(0) + " HEADER=" + start(copies.get(1), 5) + " DATA=" + start(copies.get(2), 2) + " SQL="
                    + start(copies.get(3), 3) + " TEXT=" + start(copies.get(4), 3) + " CREATE=" + start(copies.get(5), 2) + " PRETTY="
                    + copies.get(6).contains("|Anna"));

            // D5: Copy selected as SQL on a table without a key: the key column dialog, the PK map file
            JTable keyless = run(panel, "SELECT CODE, AMOUNT FROM K").getTable2();
            onEdt(() -> keyless.changeSelection(0, 0, false, false));
            popup(keyless, 0, 0, "SQL Update");
            JDialog keys = dialog("Select key columns");
            onEdt(() -> all(keys, JCheckBox.class).forEach(b -> b.setSelected(!b.getText().equals("AMOUNT"))));
            click(keys, "OK");
            // The chosen keys go to this file through a save dialog; no dialog is answered for the
            // Insert and Delete that follow.
            File pkMap = new File(SqlDlUtils.configDir, "pkmap.properties");
            choose(pkMap);
            List<String> statements = new ArrayList<>(List.of(clipboard()));
            for (String item : new String[] {"SQL Insert", "SQL Delete"}) {
                popup(keyless, 0, 0, item);
                statements.add(clipboard());
            }
            System.out.println("D5=" + String.join(" | ", statements) + " PKMAP=" + Files.readString(pkMap.toPath()).contains("CODE"));

            // D6: Save result... through the export dialog
            File result = new File(SqlDlUtils.configDir, "result.txt");
            // A fresh run gives a grid in ID order for the export and the Excel step.
            JTable shown = run(panel, "SELECT ID, NAME, DOC FROM T ORDER BY ID").getTable2();
            popup(shown, 0, 1, "Save result...");
            choose(result);
            waitFor(() -> result.exists() && result.length() > 0);
            System.out.println("D6=" + start(Files.readString(result.toPath()).replaceAll("\\s+", " "), 5));

            // D7: Open selected rows in Excel: no COM here, so the rows stay on the clipboard
            onEdt(() -> shown.changeSelection(1, 1, false, false));
            popup(shown, 1, 1, "Open selected rows in Excel...");
            JDialog excel = dialog("Open in Excel");
            // The JOptionPane inside the dialog holds the message text that D7 prints.
            String message = String.valueOf(all(excel, javax.swing.JOptionPane.class).get(0).getMessage());
            click(excel, "OK");
            System.out.println("D7=" + message + " CLIPBOARD=" + start(clipboard(), 5));

            // D8: Tables > T > Data, edit mode, a value pasted into a cell, commit
            JComponent tables = AdminJobsTest.Driver.open(node, "Catalogs", "H2", "Tables");
            JTable list = AdminJobsTest.Driver.tables(tables).get(0);
            onEdt(() -> list.setRowSelectionInterval(AdminJobsTest.Driver.column(list, "Name").indexOf("T"), AdminJobsTest.Driver.column(list, "Name").indexOf("T")));
            JTabbedPane details = all(tables, JTabbedPane.class).get(0);
            onEdt(() -> details.setSelectedIndex(1));
            Container data = (Container) details.getComponentAt(1);
            // The Data tab loads on its own; the grid with exactly T's three rows is taken as the
            // data grid.
            waitFor(() -> AdminJobsTest.Driver.tables(data).stream().anyMatch(g -> g.getRowCount() == 3));
            JTable rows = AdminJobsTest.Driver.tables(data).stream().filter(g -> g.getRowCount() == 3).findFirst().get();
            EditorJobsTest.Driver.press(data, "Press this button to make the table editable");
            // Cleo's model row and NAME's view column are resolved separately because view and
            // model order can differ; Paste works on view indices, and the check reads the model.
            int cleo = AdminJobsTest.Driver.column(rows, "NAME").indexOf("Cleo");
            int name = rows.convertColumnIndexToView(rows.getColumnModel().getColumnIndex("NAME"));
            onEdt(() -> {
                // The clipboard is filled and the cell selected in one EDT step, so Paste finds
                // Dora on the clipboard.
                StringSelection dora = new StringSelection("Dora");
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(dora, dora);
                rows.changeSelection(rows.convertRowIndexToView(cleo), name, false, false);
            });
            popup(rows, rows.convertRowIndexToView(cleo), name, "Paste");
            // The model value is read right after Paste and before commit, so PASTED shows the
            // grid's edit and SAVED what reached the database.
            String pasted = String.valueOf(rows.getModel().getValueAt(cleo, rows.getColumnModel().getColumn(name).getModelIndex()));
            EditorJobsTest.Driver.press(data, "commit");
            String stored = null;
            // Polls up to 50 times, 100 ms apart, because the commit may land after press returns;
            // stored keeps the last value read if Dora never appears.
            try (Connection con = DriverManager.getConnection(h2.getJdbcUrl(), "sa", "")) {
                for (int i = 0; i < 50 && !"Dora".equals(stored); i++) {
                    Thread.sleep(100);
                    ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM T WHERE ID = 3");
                    rs.next();
                    stored = rs.getString(1);
                }
            }
            System.out.println("D8=PASTED=" + pasted + " SAVED=" + stored);
        }

        /** Executes the statement with the editor's Execute and returns its new result grid once it has rows. */
        static ResultTablePanel run(QueryPanel panel, String sql) throws Exception {
            // If the query yields no rows, waitFor gives up after about 30 seconds and the empty
            // grid is returned anyway.
            EditorJobsTest.Driver.run(panel, sql);
            waitFor(() -> panel.currentResultPanel().getTable2().getRowCount() > 0);
            return panel.currentResultPanel();
        }

        /** Right-clicks the cell, as the look and feel reports it, and clicks the item of the menu that shows. */
        private static void popup(JTable t, int row, int col, String item) throws Exception {
            onEdt(() -> {
                Rectangle cell = t.getCellRect(row, col, true);
                // Unlike ProgramRun.popup, this works on any column and takes the menu from
                // MenuSelectionManager instead of searching the windows.
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true,
                        MouseEvent.BUTTON3));
            });
            JPopupMenu menu = shownPopup();
            onEdt(() -> menu.setVisible(false));
            EditorJobsTest.Driver.popup(menu, item);
        }

        private static JPopupMenu shownPopup() {
            // The first element of the selected path is the open popup; with no menu showing, the
            // empty path makes this throw.
            return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        }

        /** Selects the inspector's tab and returns its text once loaded. */
        private static String shown(JTabbedPane tabs, int tab) throws Exception {
            onEdt(() -> tabs.setSelectedIndex(tab));
            Container view = (Container) tabs.getComponentAt(tab);
            // Waits until some text component of the tab has text, then returns the first
            // non-empty text, trimmed, or "" if there is none.
            waitFor(() -> all(view, JTextComponent.class).stream().anyMatch(v -> !v.getText().isEmpty()));
            return all(view, JTextComponent.class).stream().map(JTextComponent::getText).filter(v -> !v.isEmpty()).findFirst().orElse("").trim();
        }

        private static String clipboard() throws Exception {
            // The short pause lets a copy action queued on the EDT put its data on the clipboard;
            // line breaks and runs of whitespace become single spaces.
            Thread.sleep(300);
            return String.valueOf(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).replaceAll("\\s+", " ").trim();
        }

        /** The first words of the text. */
        private static String start(String text, int words) {
            // For example, start("ID NAME DOC 1 Bob 2 Anna", 5) gives "ID NAME DOC 1 Bob"; a text
            // with fewer words is returned whole.
            return String.join(" ", List.of(text.split(" ")).subList(0, Math.min(words, text.split(" ").length)));
        }

        private static List<String> column(JTable t, int col) {
            List<String> values = new ArrayList<>();
            for (int r = 0; r < t.getRowCount(); r++) {
                // Values are read in view order as strings, with null becoming "null".
                values.add(String.valueOf(t.getValueAt(r, col)));
            }
            return values;
        }

        /** The result as PostgreSQL gives an xml column: its type SQLXML, getObject an SQLXML object. */
        private static ResultSet asXml(ResultSet rs) throws Exception {
            // Two dynamic proxies: the metadata reports type SQLXML and name xml for every column,
            // and getObject(int) returns getSQLXML for that column; all other calls go to the
            // wrapped objects.
            ResultSetMetaData md = rs.getMetaData();
            Object meta = Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] {ResultSetMetaData.class},
                    (p, m, a) -> m.getName().equals("getColumnType") ? Types.SQLXML : m.getName().equals("getColumnTypeName") ? "xml" : m.invoke(md, a));
            return (ResultSet) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] {ResultSet.class},
                    (p, m, a) -> m.getName().equals("getMetaData") ? meta : m.getName().equals("getObject") && a[0] instanceof Integer
                            ? rs.getSQLXML((Integer) a[0]) : m.invoke(rs, a));
        }
    }
}
