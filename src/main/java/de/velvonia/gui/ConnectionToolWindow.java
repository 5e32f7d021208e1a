/*
 * Copies the rows of selected source tables into a target connection chosen from the Server
 * Navigator servers. The window is built on the first showWindow. Choosing a target, or pressing
 * Connect target, starts a thread with a profile naming that server, and connect opens it. The
 * copy runs on its own thread while holding this object's lock, as connect and disconnect do, so a
 * copy never runs alongside either of them. Status lines go through appendLog, which hands them to
 * the event thread.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import workbench.db.ConnectionProfile;
import workbench.db.WbConnection;
import workbench.log.LogMgr;

/**
 * The Copy Data window: copies the rows of tables of a source connection into a target
 * connection of the Server Navigator. A table missing in the target is created from the columns
 * of the source. Connecting, loading and copying run on worker threads.
 */
public final class ConnectionToolWindow {

    /** source connection and its server */
    WbConnection sourceConnection;
    /** target connection */
    WbConnection connection;

    /** tables of the source; the selected ones are copied */
    final TableListPanel sourceExplorerPanel = new TableListPanel("Source tables");
    /** tables of the target (the source until a target is connected) */
    final TableListPanel destinationPanel = new TableListPanel("Target tables");
    /**
     * The same panel as destinationPanel, so reload and the end of a copy refresh the target list
     * through this name.
     */
    final TableListPanel tableList = destinationPanel;

    /**
     * Null until the first showWindow, then reused.
     */
    private OwnerFrame window;
    /**
     * Filled once, with every server of the preference groups flattened into one list.
     */
    private final JComboBox<Server> targetCombo = new JComboBox<>();
    private final JLabel sourceLabel = new JLabel();
    /**
     * Read-only; text is added only through appendLog.
     */
    private final JTextArea log = new JTextArea(6, 60);

    public ConnectionToolWindow() {
    }

    public final void setSourceConnection(final WbConnection connection, final Server server) {
        this.sourceConnection = connection;
        sourceLabel.setText("Source: " + server);
        // The source is stored before the thread starts, so the new thread sees it.
        new ConnectionSetupThread(this, "Copy data source").start();
    }

    public final void showWindow() {
        if (window == null) {
            window = new OwnerFrame(this, "Copy Data");
            window.setIconImage(IconManager.getImage2("page_copy.png"));
            window.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            // This block runs only on the first call, so servers added to the preferences later
            // are not offered in this window.
            for (final Server server : SqlDlUtils.flattenServers(MainController.getInstance().userPreferences.getGroups())) {
                targetCombo.addItem(server);
            }
            // choosing a target connects it; the button connects the chosen one again
            targetCombo.setSelectedIndex(-1);
            targetCombo.addActionListener(e -> {
                // A cleared selection also fires this listener, hence the null check.
                if (targetCombo.getSelectedItem() != null) {
                    new ProfileConnectThread(this, "Copy data target", targetProfile()).start();
                }
            });
            final JButton connectButton = new JButton("Connect target");
            connectButton.addActionListener(e -> {
                if (targetCombo.getSelectedItem() != null) {
                    new ConnectThread(this, "Copy data target", targetProfile()).start();
                }
            });
            final JButton reloadButton = new JButton("Reload");
            reloadButton.addActionListener(e -> new ReloadThread(this, "Copy data reload").start());
            final JButton copyButton = new JButton("Copy selected tables");
            copyButton.addActionListener(new OwnerActionListener(this));

            final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(new JLabel("Target:"));
            buttons.add(targetCombo);
            buttons.add(connectButton);
            buttons.add(reloadButton);
            buttons.add(copyButton);

            final JPanel south = new JPanel(new BorderLayout());
            south.add(buttons, BorderLayout.NORTH);
            log.setEditable(false);
            south.add(new JScrollPane(log), BorderLayout.CENTER);

            window.getContentPane().setLayout(new BorderLayout());
            window.getContentPane().add(sourceLabel, BorderLayout.NORTH);
            window.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sourceExplorerPanel, destinationPanel), BorderLayout.CENTER);
            window.getContentPane().add(south, BorderLayout.SOUTH);
            window.setSize(800, 600);
            SqlDlUtils.centerWindow(window);
        }
        // Later calls only show the existing window again.
        window.setVisible(true);
        LogMgr.logDebug(new LogCallerNine(this), "Copy data window shown.");
    }

    private ConnectionProfile targetProfile() {
        final ConnectionProfile profile = new ConnectionProfile();
        // Only the name is set; connect looks the server up by this logical name. Both callers
        // check the selection first, so the cast never sees null.
        profile.setName(((Server) targetCombo.getSelectedItem()).getLogicalName());
        return profile;
    }

    /**
     * Opens the target: the profile names a connection of the Server Navigator.
     */
    final synchronized void connect(final ConnectionProfile profile) {
        try {
            final Server server = MainController.getInstance().getServer(profile.getName());
            // The old target is closed unless it is the very same object as the source, which must
            // stay open.
            if (this.connection != null && this.connection != this.sourceConnection) {
                DbConnectionManager.closeQuietly(sqlConnection(this.connection));
            }
            // The target is an exclusive connection in the server's default namespace, and its
            // WbConnection is kept.
            this.connection = MainController.getInstance().getConnectionManager()
                    .getExclusiveConnection(server, server.getDefaultNamespace()).getWbConnection();
            LogMgr.logDebug(new LogCallerOne(this), "Target connection " + server + " opened.");
            appendLog("connected to target " + server);
            // Started after this.connection is set, so the new thread sees the new target.
            new ConnectionEstablishThread(this, "Copy data tables").start();
        } catch (Exception e) {
            // Failures go to the debug log and the log area; nothing is rethrown.
            LogMgr.logError(new LogCallerTwo(this), "Can't connect the target", e);
            appendLog("can't connect the target: " + e.getMessage());
        }
    }

    final synchronized void disconnect() {
        // A target that is the source object is skipped, so a shared connection is closed only
        // once.
        if (connection != null && connection != sourceConnection) {
            DbConnectionManager.closeQuietly(sqlConnection(connection));
        }
        if (sourceConnection != null) {
            DbConnectionManager.closeQuietly(sqlConnection(sourceConnection));
        }
        // Cleared afterwards, so handleAction and a waiting copy thread find no connections.
        connection = null;
        sourceConnection = null;
        LogMgr.logDebug(new LogCallerThree(this), "Copy data connections closed.");
    }

    final void reload() {
        LogMgr.logDebug(new LogCallerFive(this), "Reloading the table lists.");
        sourceExplorerPanel.setConnection(sourceConnection);
        tableList.setConnection(connection != null ? connection : sourceConnection);
    }

    /**
     * Copies the selected source tables into the target on a worker thread.
     */
    final void handleAction() {
        // Read on the calling thread before the worker starts.
        final List<String> tables = sourceExplorerPanel.list.getSelectedValuesList();
        // Nothing starts unless both connections are set and at least one table is selected.
        if (sourceConnection == null || connection == null || tables.isEmpty()) {
            MessageDisplay.showMessage("Copy Data", "Select source tables and connect a target first.");
            return;
        }
        LogMgr.logDebug(new LogCallerSix(this), "Copying " + tables.size() + " table(s).");
        new Thread(() -> {
          // The same lock as connect and disconnect. The connections are checked again because a
          // disconnect may have cleared them between the click and this point.
          synchronized (this) {
            if (connection == null || sourceConnection == null) {
                return;
            }
            // Each table is copied and committed on its own. A failing table is logged and the
            // loop goes on with the next.
            for (final String table : tables) {
                try {
                    final long rows = copyTable(table);
                    LogMgr.logDebug(new LogCallerSeven(this), table + ": " + rows + " rows copied.");
                    appendLog(table + ": " + rows + " rows copied");
                } catch (Exception e) {
                    LogMgr.logError(new LogCallerFour(this), "Copy of " + table + " failed", e);
                    appendLog(table + ": " + e.getMessage());
                }
            }
            // Reloads the target list so that newly created tables show up.
            tableList.setConnection(connection);
          }
        }, "Copy data").start();
    }

    final void onHide() {
        LogMgr.logDebug(new LogCallerEight(this), "Copy data window closed.");
        new DisconnectThread(this, "Copy data disconnect").start();
    }

    /**
     * Returns the number of rows inserted. The target table is named by the part after the last
     * dot, so sales.orders is written to orders in the target's current schema.
     */
    private long copyTable(final String qualifiedName) throws Exception {
        final Connection source = sqlConnection(sourceConnection);
        final Connection target = sqlConnection(connection);
        final String name = qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
        final String targetName = connection.getMetadata().quoteObjectname(name);
        long rows = 0;
        try (Statement select = source.createStatement();
             ResultSet rs = select.executeQuery("SELECT * FROM " + quoteQualified(qualifiedName))) {
            final ResultSetMetaData meta = rs.getMetaData();
            final int count = meta.getColumnCount();
            // The CREATE uses the column metadata of the running query, so it runs before any row
            // is read.
            if (!tableExists(target, name)) {
                try (Statement create = target.createStatement()) {
                    create.executeUpdate(createTable(targetName, meta));
                }
            }
            // For columns a, b and c this builds INSERT INTO t (a, b, c) VALUES (?, ?, ?), with
            // the names quoted the target's way.
            final StringBuilder insert = new StringBuilder("INSERT INTO ").append(targetName).append(" (");
            final StringBuilder values = new StringBuilder();
            for (int i = 1; i <= count; i++) {
                insert.append(i > 1 ? ", " : "").append(connection.getMetadata().quoteObjectname(meta.getColumnName(i)));
                values.append(i > 1 ? ", ?" : "?");
            }
            insert.append(") VALUES (").append(values).append(')');
            try (PreparedStatement ps = target.prepareStatement(insert.toString())) {
                while (rs.next()) {
                    for (int i = 1; i <= count; i++) {
                        // Values pass through as objects, leaving type conversion to the drivers.
                        ps.setObject(i, rs.getObject(i));
                    }
                    ps.addBatch();
                    // A batch is sent every 500 rows. For example, 1200 rows are sent at 500 and
                    // 1000, and the last 200 go with the executeBatch after the loop.
                    if (++rows % 500 == 0) {
                        ps.executeBatch();
                    }
                }
                ps.executeBatch();
            }
            // Commits only when auto-commit is off. With it on, rows sent before a failure stay in
            // the target.
            if (!target.getAutoCommit()) {
                target.commit();
            }
        } catch (Exception e) {
            // Rolls back and rethrows, so the copy loop logs the table as failed.
            if (!target.getAutoCommit()) {
                target.rollback();
            }
            throw e;
        }
        return rows;
    }

    /**
     * Splits at dots and quotes each part with the source's rules. A name without a dot is quoted
     * as one part.
     */
    private String quoteQualified(final String qualifiedName) {
        final StringBuilder result = new StringBuilder();
        for (final String part : qualifiedName.split("\\.")) {
            result.append(result.length() > 0 ? "." : "").append(sourceConnection.getMetadata().quoteObjectname(part));
        }
        return result.toString();
    }

    /**
     * Whether the table is in the target's current schema, where the unqualified INSERT goes.
     */
    private static boolean tableExists(final Connection target, final String name) throws Exception {
        final DatabaseMetaData meta = target.getMetaData();
        String schema = null;
        try {
            schema = target.getSchema();
        } catch (Exception | AbstractMethodError e) {
            // a driver before JDBC 4.1: any schema
        }
        // Tries the name as given, then upper-case, then lower-case, because databases store
        // unquoted names in different cases. For example, Orders is looked up as Orders, ORDERS
        // and orders.
        for (final String candidate : new String[]{name, name.toUpperCase(), name.toLowerCase()}) {
            // A null type array matches any table type, so a view with that name also counts as
            // existing.
            try (ResultSet rs = meta.getTables(null, schema, candidate, null)) {
                if (rs.next()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the source's type names. VARCHAR, CHAR and NVARCHAR get their length, and DECIMAL and
     * NUMERIC get precision and scale, such as NUMERIC(10,2). Other types, and any with precision
     * 0, keep the bare name.
     */
    private String createTable(final String targetName, final ResultSetMetaData meta) throws Exception {
        final StringBuilder sql = new StringBuilder("CREATE TABLE ").append(targetName).append(" (");
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            String type = meta.getColumnTypeName(i);
            final int jdbcType = meta.getColumnType(i);
            if ((jdbcType == Types.VARCHAR || jdbcType == Types.CHAR || jdbcType == Types.NVARCHAR) && meta.getPrecision(i) > 0) {
                type += "(" + meta.getPrecision(i) + ")";
            } else if ((jdbcType == Types.DECIMAL || jdbcType == Types.NUMERIC) && meta.getPrecision(i) > 0) {
                type += "(" + meta.getPrecision(i) + "," + meta.getScale(i) + ")";
            }
            // Column names are quoted the target's way, matching the INSERT.
            sql.append(i > 1 ? ", " : "").append(connection.getMetadata().quoteObjectname(meta.getColumnName(i))).append(' ').append(type);
        }
        return sql.append(')').toString();
    }

    /**
     * Any failure, including a null argument, gives null.
     */
    private static Connection sqlConnection(final WbConnection connection) {
        try {
            return connection.getMetadata().getJdbcMetaData().getConnection();
        } catch (Exception e) {
            return null;
        }
    }

    private void appendLog(final String text) {
        // Called from worker threads; the text area is changed only on the event thread.
        SwingUtilities.invokeLater(() -> log.append(text + "\n"));
    }

    /**
     * Table names ("schema.table") of one connection.
     */
    static final class TableListPanel extends JPanel {
        final JList<String> list = new JList<>();

        TableListPanel(final String title) {
            super(new BorderLayout());
            add(new JLabel(title), BorderLayout.NORTH);
            add(new JScrollPane(list), BorderLayout.CENTER);
        }

        /**
         * Reads the names on the calling thread, which may be a worker, and swaps the model on the
         * event thread. A null connection empties the list.
         */
        final void setConnection(final WbConnection connection) {
            final List<String> names = new ArrayList<>();
            if (connection != null) {
                // Null catalog and schema with pattern % list the tables and views of every
                // schema.
                try (ResultSet rs = connection.getMetadata().getJdbcMetaData().getTables(null, null, "%", new String[]{"TABLE", "VIEW"})) {
                    while (rs.next()) {
                        final String schema = rs.getString("TABLE_SCHEM");
                        // Names are qualified only when the driver reports a schema. That is the
                        // form copyTable and quoteQualified split at dots.
                        names.add(schema == null ? rs.getString("TABLE_NAME") : schema + "." + rs.getString("TABLE_NAME"));
                    }
                } catch (Exception e) {
                    // After the error is handed on, the names read so far are still shown.
                    ErrorDialogHandler.showException(e);
                }
            }
            SwingUtilities.invokeLater(() -> {
                final DefaultListModel<String> model = new DefaultListModel<>();
                names.forEach(model::addElement);
                list.setModel(model);
            });
        }
    }
}
