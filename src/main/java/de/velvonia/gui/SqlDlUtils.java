package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Shared helpers: the settings folder ~/.sqldl (created when missing), the preferences file, window
 * centring, the servers of a group tree and the namespace lists of the selection dialog.
 */
public final class SqlDlUtils {

    /** ~/.sqldl, created on first use */
    public static final File configDir = new File(System.getProperty("user.home"), ".sqldl");

    /** the preferences file, read at start and written at exit (XML export format) */
    public static final String prefsFile;

    /** temp folder for exported classes */
    public static final File clsTempFile = new File(System.getProperty("java.io.tmpdir"), "sqldl_classes");

    static {
        configDir.mkdirs();
        clsTempFile.mkdirs();
        prefsFile = new File(configDir, "preferences.xml").getAbsolutePath();
    }

    private SqlDlUtils() {
    }

    /**
     * Centres the window on its owner, or on the screen when it has no visible owner.
     */
    public static void centerWindow(final Window window) {
        final Window owner = window.getOwner();
        if (owner != null && owner.isShowing()) {
            window.setLocationRelativeTo(owner);
            return;
        }
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension size = window.getSize();
        window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * All servers of the groups and their subgroups, depth first.
     */
    public static List<Server> flattenServers(final Group[] groups) {
        final List<Server> servers = new ArrayList<>();
        if (groups == null) {
            return servers;
        }
        for (final Group group : groups) {
            Collections.addAll(servers, group.getServers());
            servers.addAll(flattenServers(group.getGroups()));
        }
        return servers;
    }

    public static int countServers(final Group[] groups) {
        return flattenServers(groups).size();
    }

    /**
     * Fills the dialog's list with the namespace names and shows its Refresh button.
     */
    public static void populateNamespaces(final List<?> namespaces, final SelectionDialog dialog) {
        dialog.showRefreshButton();
        final DefaultListModel<String> model = new DefaultListModel<>();
        for (final Object namespace : namespaces) {
            model.addElement(namespace.toString());
        }
        dialog.list.setModel(model);
    }

    /**
     * Reloads the server's namespaces and lists them again in the dialog.
     */
    public static void loadServerNamespaces(final Server server, final SelectionDialog dialog) {
        try {
            MainController.getInstance().getConnectionManager().reloadNamespaces(server);
            populateNamespaces(MainController.getInstance().getConnectionManager().listNamespaces(server), dialog);
        } catch (final Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }
}
