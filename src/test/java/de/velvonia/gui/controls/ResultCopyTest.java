/*
 * Runs the result grid's copy and paste code without the main window. setUp builds a
 * MainController with fixed Properties settings and puts it, together with a test Preferences
 * node, in place of the static instance and preferences by reflection; tearDown restores both. An
 * in-memory H2 holds two tables, one with a primary key and one without. show runs a query into a
 * fresh ResultTablePanel, detaches the selection listener and selects all rows. The tests then
 * compare the tab-separated, text-table, INSERT and UPDATE output and the paste into an editable
 * grid.
 */
package de.velvonia.gui.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.gui.MainController;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import workbench.db.TableIdentifier;
import workbench.db.exporter.ExportType;
import workbench.storage.PkMapping;

/**
 * The copy formats of the result grid for a row with a NULL, a number and a date, and the key
 * columns that SQL UPDATE needs. Runs on a display (xvfb in CI).
 */
class ResultCopyTest
{
    private static Connection con;
    /**
     * The static instance and preferences are global to the JVM, so the earlier values are kept
     * here and put back after all tests.
     */
    private static Object previousController;
    private static Preferences previousPreferences;

    @BeforeAll
    static void setUp() throws Exception
    {
        // The expected strings below, such as 2024-01-31 and 42.5, are written for these ISO
        // patterns and unformatted numbers.
        Properties settings = new Properties();
        settings.setProperty("ui.iso_date_format", "yyyy-MM-dd");
        settings.setProperty("ui.iso_timestamp_format", "yyyy-MM-dd HH:mm:ss");
        settings.setProperty("ui.iso_time_format", "HH:mm:ss");
        settings.setProperty("format.number", "UNFORMATTED");
        settings.setProperty("ui.maxoptwidth", "300");
        MainController controller = new MainController();
        // settings is a private field without use of a setter here, so it is set by reflection on
        // the new controller.
        Field field = MainController.class.getDeclaredField("settings");
        field.setAccessible(true);
        field.set(controller, settings);
        field = MainController.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Saved before the swap so tearDown can restore it.
        previousController = field.get(null);
        field.set(null, controller);
        previousPreferences = MainController.preferences;
        // A separate node under the user root keeps test preferences apart; tearDown removes it.
        MainController.preferences = Preferences.userRoot().node("sqldl-test");

        // DB_CLOSE_DELAY=-1 keeps this named in-memory database alive for the whole JVM, even when
        // no connection is open.
        con = DriverManager.getConnection("jdbc:h2:mem:copytest;DB_CLOSE_DELAY=-1");
        try (Statement st = con.createStatement())
        {
            // person has a primary key and a row with a NULL, a date and a decimal; nokey has no
            // key, which the UPDATE test needs.
            st.execute("create table person(id int primary key, name varchar(20), born date, score decimal(5,1))");
            st.execute("insert into person values (1, null, date '2024-01-31', 42.5)");
            st.execute("create table nokey(code varchar(5), amount int)");
            st.execute("insert into nokey values ('a', 7)");
        }
    }

    @AfterAll
    static void tearDown() throws Exception
    {
        con.close();
        // The test node is removed while preferences still points at it; only then is the old
        // reference put back.
        MainController.preferences.removeNode();
        MainController.preferences = previousPreferences;
        Field field = MainController.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, previousController);
    }

    /**
     * The statement is closed right after setResultSet, which closes its ResultSet, so the panel
     * must take the rows inside that call.
     */
    private static ResultTablePanel show(String sql) throws Exception
    {
        ResultTablePanel panel = new ResultTablePanel();
        try (Statement st = con.createStatement())
        {
            panel.setResultSet(st.executeQuery(sql));
        }
        // The data inspector that follows the selection belongs to the main window, which is not here.
        javax.swing.DefaultListSelectionModel rows = (javax.swing.DefaultListSelectionModel) panel.getSelectionModel();
        // The cast assumes the panel's selection model is a DefaultListSelectionModel.
        for (javax.swing.event.ListSelectionListener l : rows.getListSelectionListeners())
            if (l instanceof ResultSelectionListener)
                rows.removeListSelectionListener(l);
        // invokeAndWait returns only after selectAll has run on the event thread, so every copy
        // below covers all rows.
        SwingUtilities.invokeAndWait(() -> panel.getTable2().selectAll());
        return panel;
    }

    @Test
    void copyFormatsShowNullNumberAndDate() throws Exception
    {
        ResultTablePanel panel = show("select id, name, born, score from person");
        // With headers, the first line holds the column names; the NULL name becomes an empty
        // field between two tabs, and each row ends in one newline.
        assertEquals("ID\tNAME\tBORN\tSCORE\n1\t\t2024-01-31\t42.5\n", ClipboardHelper.tabSeparated(panel, true));
        assertEquals("1\t\t2024-01-31\t42.5\n", ClipboardHelper.tabSeparated(panel, false));

        TextTableFormatter pretty = new TextTableFormatter(panel, true, true);
        pretty.fillTable();
        // Worked widths: NAME is 6 wide to fit [NULL], BORN 10 for the date with its header
        // centred, ID and SCORE right-aligned; "#" is the row-number column and trim drops the
        // trailing line end.
        assertEquals("#|ID|NAME  |   BORN   |SCORE\n-+--+------+----------+-----\n1| 1|[NULL]|2024-01-31| 42.5", pretty.getText().trim());

        String insert = new SqlExporter(panel).getText(ExportType.SQL_INSERT, false, false);
        // Case-insensitive and across lines; any schema prefix and any literal wrapped around
        // 2024-01-31 are accepted.
        assertTrue(insert.matches("(?is)\\s*INSERT INTO \\S*PERSON\\s*\\(ID, NAME, BORN, SCORE\\)\\s*VALUES\\s*\\(1, NULL, .*2024-01-31.*, 42\\.5\\);\\s*"), insert);
    }

    @Test
    void sqlUpdateNeedsKeyColumns() throws Exception
    {
        // The primary key of the result's table is found by itself.
        String update = new SqlExporter(show("select id, name, born, score from person")).getText(ExportType.SQL_UPDATE, false, false);
        // Only the key column ID goes into WHERE; the other columns go into SET.
        assertTrue(update.matches("(?is)\\s*UPDATE \\S*PERSON\\s+SET .*WHERE ID = 1;\\s*"), update);

        // Without a key the key column dialog asks for one; closing it copies nothing.
        ResultTablePanel noKey = show("select code, amount from nokey");
        // getText runs on a common-pool thread so this thread stays free to find and close the key
        // column dialog it opens.
        CompletableFuture<String> copy = CompletableFuture.supplyAsync(() -> new SqlExporter(noKey).getText(ExportType.SQL_UPDATE, false, false));
        JDialog dialog = null;
        // Polls up to 100 times every 100 ms, about ten seconds, and keeps the last showing
        // JDialog it sees.
        for (int i = 0; i < 100 && dialog == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog = (JDialog) w;
        }
        JDialog keyDialog = dialog;
        // Hiding the dialog on the event thread closes it; copy.get() then waits for getText to
        // return null.
        SwingUtilities.invokeAndWait(() -> keyDialog.setVisible(false));
        assertNull(copy.get());

        // A key from the PK map is used as the WHERE column.
        PkMapping.getInstance().addMapping(new TableIdentifier("PUBLIC", "NOKEY"), new workbench.db.ColumnIdentifier[] { noKey.getDataStore().getResultInfo().getColumn(0) });
        // The mapping names CODE, the first column of the earlier result, as the key of
        // PUBLIC.NOKEY; a fresh panel then yields SET AMOUNT and WHERE CODE.
        update = new SqlExporter(show("select code, amount from nokey")).getText(ExportType.SQL_UPDATE, false, false);
        assertTrue(update.matches("(?is)\\s*UPDATE \\S*NOKEY\\s+SET AMOUNT = 7\\s+WHERE CODE = 'a';\\s*"), update);
    }

    @Test
    void pasteFillsTheCellsOfAnEditableGrid() throws Exception
    {
        ResultTablePanel panel = show("select code, amount from nokey");
        // Editing is switched on, the clipboard gets one row b and 9, and the cursor goes to cell
        // (0,0) before copyClipboardData; the assertions expect these values in row 0.
        SwingUtilities.invokeAndWait(() -> {
            ((workbench.gui.components.DataStoreTableModel) panel.getTable2().getModel()).setAllowEditing(true);
            StringSelection text = new StringSelection("b\t9\n");
            // The StringSelection serves as both contents and owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
            panel.getTable2().changeSelection(0, 0, false, false);
            panel.copyClipboardData();
        });
        assertEquals("b", panel.getTable2().getValueAt(0, 0));
        // Compared through Number so any numeric type the model stores for AMOUNT passes.
        assertEquals(9, ((Number) panel.getTable2().getValueAt(0, 1)).intValue());
    }
}
