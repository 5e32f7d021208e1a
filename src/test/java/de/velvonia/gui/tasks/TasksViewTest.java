/*
 * Runs the program in its own JVM through ProgramRun.run with Driver as the main class, then
 * checks the KEY=value lines Driver prints. Driver builds a server from a directory under the
 * JUnit temp home and starts the MainController. It opens the Tasks view and drives the task
 * table, the details panel and the right-click menu, each step on the Swing event thread through
 * onEdt. After Save, Add and Delete it queries %SYSTEM.Task over the same connection, to confirm
 * the change reached the server and not only the table. The asserted strings must match Driver's
 * println texts exactly.
 */
package de.velvonia.gui.tasks;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.popup;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ProgramRun;

import java.io.File;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Tasks view of a Caché server (the stand-in) in the running program: the list, a task's
 * details, Cancel, Save of an edited and of a new task, Delete, the menu items by a right-click.
 */
class TasksViewTest {

    /**
     * A fresh directory for each test run; it is passed on as the program's home and holds the
     * server directory.
     */
    @TempDir
    Path home;

    @Test
    void listShowCancelSaveAddDelete() throws Exception {
        // The path becomes args[0] in Driver.main.
        List<String> out = ProgramRun.run(Driver.class, home, home.resolve("standin").toString());

        // The list starts with three tasks.
        assertTrue(out.contains("ROWS=3"), out.toString());
        assertTrue(out.contains("SHOWN=Switch Journal save=true delete=true"), out.toString());
        assertTrue(out.contains("AFTER_CANCEL=Switch Journal"), out.toString());
        assertTrue(out.contains("SAVED=Journal switch"), out.toString());
        assertTrue(out.contains("NEW=save=true delete=false"), out.toString());
        // The new task gets Id 4, so the count rises to 4 and the table shows a fourth row.
        assertTrue(out.contains("ADDED=4 Purge audit ROWS=4 delete=true"), out.toString());
        // Deleting row 3 removes Id 4, so the count and the rows drop back to 3.
        assertTrue(out.contains("DELETED=3 ROWS=3 LEFT=0"), out.toString());
    }

    /** The program in its own JVM with the Caché stand-in: acts on the Tasks view and prints what it sees. */
    public static final class Driver {

        /**
         * Output lines are the only channel back to the test, so each is written as KEY=value.
         */
        public static void main(String[] args) throws Exception {
            Server server = ProgramRun.standIn(new File(args[0]));
            MainController controller = ProgramRun.start();
            TasksView view = new TasksView();
            // The node is added and connected before init receives it, and the panel is opened for
            // the view's own tree node.
            onEdt(() -> {
                ConnectionTreeNode node = controller.connectionTree.addServer(server, null);
                controller.getConnectionManager().connectToServer2(server);
                view.init(node);
                controller.openPanel(view, view.getIxDBTreeNode());
            });
            TaskDetailsPanel details = view.content.detailsPanel;
            JTable tasks = view.content.tasksTable.getTable2();
            // Selecting row 0 should fill the details panel, which the next onEdt block reads.
            onEdt(() -> {
                System.out.println("ROWS=" + tasks.getRowCount());
                tasks.setRowSelectionInterval(0, 0);
            });
            // The name is edited here so that Cancel has a change to revert.
            onEdt(() -> {
                System.out.println("SHOWN=" + details.nameField.getText() + " save=" + details.okButton.isEnabled() + " delete="
                        + view.content.deleteItem.isEnabled());
                details.nameField.setText("Journal switch");
            });
            // Cancel, Add new and Delete are reached by a right-click on the task list
            popup(tasks, 0, "Cancel");
            onEdt(() -> {
                System.out.println("AFTER_CANCEL=" + details.nameField.getText());
                details.nameField.setText("Journal switch");
                details.okButton.doClick();
                // Task 1 is the first row, so its stored name shows whether Save reached the
                // server.
                System.out.println("SAVED=" + single(controller, server, "SELECT Name FROM %SYSTEM.Task WHERE Id = 1"));
            });
            // For an unsaved new task, Save is enabled while Delete stays disabled.
            popup(tasks, 0, "Add New Task");
            onEdt(() -> {
                System.out.println("NEW=save=" + details.okButton.isEnabled() + " delete=" + view.content.deleteItem.isEnabled());
                details.nameField.setText("Purge audit");
                details.okButton.doClick();
            });
            onEdt(() -> System.out.println("ADDED=" + single(controller, server, "SELECT COUNT(*) FROM %SYSTEM.Task") + " "
                    + single(controller, server, "SELECT Name FROM %SYSTEM.Task WHERE Id = 4") + " ROWS=" + tasks.getRowCount()
                    + " delete=" + view.content.deleteItem.isEnabled()));
            // Row index 3 is the fourth row, the task just added with Id 4.
            popup(tasks, 3, "Delete");
            onEdt(() -> System.out.println("DELETED=" + single(controller, server, "SELECT COUNT(*) FROM %SYSTEM.Task") + " ROWS="
                    + tasks.getRowCount() + " LEFT=" + single(controller, server, "SELECT COUNT(*) FROM %SYSTEM.Task WHERE Id = 4")));
            // Output is flushed before exit so the parent reads every line. Exiting ends the JVM,
            // which the Swing threads would otherwise keep alive.
            System.out.flush();
            System.exit(0);
        }

        /**
         * Each query used here yields one row. The cursor moves once and column 1 is read as text,
         * so COUNT(*) comes back as, for example, "4".
         */
        private static String single(MainController controller, Server server, String sql) throws Exception {
            ResultSet rs = controller.getConnectionManager().executeQuery2(server, sql);
            rs.next();
            return rs.getString(1);
        }
    }
}
