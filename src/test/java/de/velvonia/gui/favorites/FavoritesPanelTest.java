/*
 * Runs Driver in its own JVM with a temporary home and checks the lines it prints and the
 * favorites.dat it leaves. Driver adds an H2 connection to the connection tree and reads the last
 * used node. It then adds the connection as a favorite and saves, selects another node and sends a
 * double-click to the favorite. Finally it deletes the favorite and saves again. Each step runs in
 * its own onEdt block, so it sees the tree as the previous block left it.
 */
package de.velvonia.gui.favorites;

import static de.velvonia.gui.ProgramRun.onEdt;
import static de.velvonia.gui.ProgramRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ProgramRun;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Favorites in the running program: selecting a connection makes it the last used object; it is
 * added as a favorite, a double-click on the favorite selects it in the Server Navigator again, and
 * Delete removes it, which the saved favorites file shows.
 */
class FavoritesPanelTest {

    @TempDir
    Path home;

    @Test
    void addSelectByDoubleClickAndDelete() throws Exception {
        List<String> out = ProgramRun.run(Driver.class, home);

        assertTrue(out.contains("LAST_USED=favdb"), out.toString());
        assertTrue(out.contains("FAVORITES=favdb"), out.toString());
        assertTrue(out.contains("SAVED=true"), out.toString());
        assertTrue(out.contains("SELECTED_AFTER_DOUBLE_CLICK=favdb"), out.toString());
        assertTrue(out.contains("FAVORITES_AFTER_DELETE=0"), out.toString());
        String saved = Files.readString(home.resolve(".sqldl").resolve("favorites.dat"));
        // favdb stays under 0.treenode, while the 1.treenode entry of the first save is gone after
        // Delete.
        assertTrue(saved.contains("0.treenode=favdb"), saved);
        assertFalse(saved.contains("1.treenode"), saved);
    }

    /** The program in its own JVM: acts on the Favorites tool window and prints what it sees. */
    public static final class Driver {

        public static void main(String[] args) throws Exception {
            MainController controller = ProgramRun.start();
            FavoritesPanel favorites = controller.getAppModel();
            // The favorites field is filled after start, so the panel is used only once it is set.
            waitFor(() -> favorites.favorites != null);
            // A one-element array lets the lambda hand the new node out to later blocks.
            ConnectionTreeNode[] node = new ConnectionTreeNode[1];
            onEdt(() -> {
                Server server = new Server();
                server.setJDBCConnection(true);
                server.setLogicalName("favdb");
                server.setDriverClassName("org.h2.Driver");
                server.setDriverPrefix("jdbc.h2");
                server.setJdbcUrl("jdbc:h2:mem:favdb");
                node[0] = controller.connectionTree.addServer(server, null);
            });
            onEdt(() -> {
                // The new connection is expected as the first child of the last used node right
                // after addServer.
                System.out.println("LAST_USED=" + favorites.LAST_USED_NODE.getChildAt(0));
                favorites.addFavorite(node[0], new TreePath(node[0].getPath()));
                System.out.println("FAVORITES=" + favorites.FAVORITES_NODE.getChildAt(0));
                favorites.saveFavorites();
                // Reads favorites.dat under this JVM's user.home; the outer test reads the same
                // file under its temporary home.
                System.out.println("SAVED=" + Files.readString(Path.of(System.getProperty("user.home"), ".sqldl", "favorites.dat"))
                        .contains("1.treenode=favdb"));
                // another node is selected, then the favorite is double-clicked
                controller.connectionTree.selectNode((IxDBTreeNode) node[0].getParent());
            });
            onEdt(() -> {
                // The press lands 2 pixels inside the favorite's row bounds, with click count 2
                // and button 1, and goes straight to handleMouse.
                Rectangle r = favorites.tree.getPathBounds(new TreePath(((FavoriteNode) favorites.FAVORITES_NODE.getChildAt(0)).getPath()));
                favorites.handleMouse(new MouseEvent(favorites.tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                        r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
            });
            onEdt(() -> {
                System.out.println("SELECTED_AFTER_DOUBLE_CLICK=" + controller.connectionTree.getSelectedNode());
                // DeleteFavoriteAction works on the tree selection, so the favorite is selected
                // first.
                favorites.tree.setSelectionPath(new TreePath(((FavoriteNode) favorites.FAVORITES_NODE.getChildAt(0)).getPath()));
                new DeleteFavoriteAction(favorites).actionPerformed(null);
                System.out.println("FAVORITES_AFTER_DELETE=" + favorites.FAVORITES_NODE.getChildCount());
                favorites.saveFavorites();
            });
            System.out.flush();
            System.exit(0);
        }
    }
}
