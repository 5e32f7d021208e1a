/*
 * Reads Caché and IRIS connection entries from the Windows registry and passes each one to the
 * connection tree. importCacheServers reads the server-manager keys and importOdbcConnections
 * reads the ODBC data sources, both through the private keys and value helpers. Both methods end
 * in addAll, which reports when nothing was found. On systems other than Windows both methods show
 * a message and read nothing.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

/**
 * Imports the Caché and IRIS connections this machine knows: the server list of the Caché/IRIS
 * server manager and the Caché/IRIS ODBC data sources, both from the Windows registry. Each
 * connection found is shown in the connection dialog and then added to the group "ODBC Import".
 */
public final class ServerImporter {

    /**
     * Both the 32-bit view (Wow6432Node) and the native view are listed for Caché and for IRIS.
     * Their order decides which entry wins when a name appears more than once.
     */
    private static final String[] SERVER_KEYS = {
            "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Servers", "SOFTWARE\\InterSystems\\Cache\\Servers",
            "SOFTWARE\\Wow6432Node\\InterSystems\\IRIS\\Servers", "SOFTWARE\\InterSystems\\IRIS\\Servers"};

    private static final String ODBC_KEY = "SOFTWARE\\ODBC\\ODBC.INI";

    public final void importCacheServers() {
        if (!CacheLauncher.isWindows()) {
            MessageDisplay.showMessage("Import connections", "No Windows registry on this system: no Caché & IRIS connections to import.");
            return;
        }
        // The TreeMap is keyed by logical name, so the servers are added in name order. With
        // putIfAbsent the first key in SERVER_KEYS that holds a name keeps it.
        final Map<String, Server> servers = new TreeMap<>();
        for (final String key : SERVER_KEYS) {
            for (final String name : keys(WinReg.HKEY_LOCAL_MACHINE, key)) {
                final String serverKey = key + "\\" + name;
                final Server server = new Server();
                server.setLogicalName(name);
                // Each registry value is read as a string, and a value that is missing is left as
                // null on the server.
                server.setIP(value(WinReg.HKEY_LOCAL_MACHINE, serverKey, "Address"));
                server.setPort(value(WinReg.HKEY_LOCAL_MACHINE, serverKey, "Port"));
                server.setWebserver(value(WinReg.HKEY_LOCAL_MACHINE, serverKey, "WebServerAddress"));
                server.setWebserverport(value(WinReg.HKEY_LOCAL_MACHINE, serverKey, "WebServerPort"));
                servers.putIfAbsent(name, server);
            }
        }
        addAll(new ArrayList<>(servers.values()), "Caché & IRIS connections");
    }

    public final void importOdbcConnections() {
        if (!CacheLauncher.isWindows()) {
            MessageDisplay.showMessage("Import ODBC connections", "No Windows registry on this system: no Caché ODBC connections to import.");
            return;
        }
        final List<Server> servers = new ArrayList<>();
        // The current user is read before the local machine. Nothing removes duplicates here, so a
        // DSN defined in both hives is imported twice.
        for (final WinReg.HKEY root : new WinReg.HKEY[]{WinReg.HKEY_CURRENT_USER, WinReg.HKEY_LOCAL_MACHINE}) {
            final Map<String, Object> sources = Advapi32Util.registryKeyExists(root, ODBC_KEY + "\\ODBC Data Sources")
                    ? Advapi32Util.registryGetValues(root, ODBC_KEY + "\\ODBC Data Sources") : new TreeMap<>();
            for (final Map.Entry<String, Object> source : sources.entrySet()) {
                final String driver = String.valueOf(source.getValue());
                // Only data sources whose driver name contains "Cach" or "IRIS" are kept. For
                // example, a source whose driver text includes "IRIS ODBC" passes, while a generic
                // SQL Server driver is skipped.
                if (!driver.contains("Cach") && !driver.contains("IRIS")) {
                    continue;
                }
                final String dsnKey = ODBC_KEY + "\\" + source.getKey();
                final Server server = new Server();
                server.setLogicalName(source.getKey());
                server.setIP(value(root, dsnKey, "Host"));
                server.setPort(value(root, dsnKey, "Port"));
                server.setDefaultNamespace(value(root, dsnKey, "Namespace"));
                server.setUser(value(root, dsnKey, "UID"));
                servers.add(server);
            }
        }
        addAll(servers, "Caché ODBC connections");
    }

    private static void addAll(final List<Server> servers, final String what) {
        // An empty list shows a message built from the caller's description, for example "No Caché
        // ODBC connections found on this system.", and adds nothing.
        if (servers.isEmpty()) {
            MessageDisplay.showMessage("Import connections", "No " + what + " found on this system.");
            return;
        }
        for (final Server server : servers) {
            MainController.getInstance().connectionTree.addServerToTree(server);
        }
    }

    private static String[] keys(final WinReg.HKEY root, final String key) {
        // A missing key gives an empty array, so the import loop simply runs zero times for that
        // key.
        return Advapi32Util.registryKeyExists(root, key) ? Advapi32Util.registryGetKeys(root, key) : new String[0];
    }

    private static String value(final WinReg.HKEY root, final String key, final String name) {
        // Returns null when the value is absent, and otherwise the value's string form, so a
        // numeric port becomes its decimal text.
        return Advapi32Util.registryValueExists(root, key, name) ? String.valueOf(Advapi32Util.registryGetValue(root, key, name)) : null;
    }
}
