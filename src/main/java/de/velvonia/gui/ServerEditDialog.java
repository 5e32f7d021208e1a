/*
 * Edits one Server in a modal dialog that shows one of three panels: a cloud sub-driver table for
 * a JDBC server whose logical name is "Query Cloud", a JDBC panel for other JDBC servers, or an IP
 * panel. loadDriverVersions and loadJdbcDrivers must run before populateForm, because building a
 * panel fills its driver combo from those lists. populateForm swaps in the panel, wires its
 * listeners once on first use, and then fills the fields from the server in a task queued on the
 * event thread. applyFormToServer writes the fields back into a Server, both for the caller after
 * OK and for a fresh Server handed to a connection test worker. The cancelled flag tells the
 * caller how the dialog was closed.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.netbeans.api.progress.BaseProgressUtils;

import workbench.gui.components.DataStoreTableModel;
import workbench.storage.DataStore;

final class ServerEditDialog extends JDialog {

    /**
     * IP driver versions built by loadDriverVersions; they feed the IP panel's version combo and
     * are searched by findDriverVersion.
     */
    private List<DriverInfo> driverVersions;
    /**
     * One entry per driver name built by loadJdbcDrivers; the list is sorted in place when the
     * JDBC panel is first built.
     */
    private List<DriverInfo> jdbcDrivers;
    /**
     * The panel shown now; it is removed before another is added, so the dialog holds at most one
     * of the three panels.
     */
    private JPanel currentPanel;
    /**
     * Created on the first populateForm call for a "Query Cloud" server and reused afterwards.
     */
    private DriverSettingsPanel cloudPanel;
    /**
     * Package-visible because HostFieldFocusListener and IpConnectionTestWorker reach into its
     * fields.
     */
    ConnectionSettingsPanel2 ipPanel;
    /**
     * Package-visible because JdbcConnectionTestWorker re-enables its test button.
     */
    ConnectionSettingsPanel jdbcPanel;
    // set to false when the dialog is closed with OK, true when it is cancelled
    boolean cancelled = true;

    /**
     * Builds an empty modal dialog; no panel is added until populateForm runs.
     */
    ServerEditDialog(Frame frame, String title, boolean flag) {
        super(frame, title, true);
        setIconImage(IconManager.getImage2("edit.png"));
    }

    /**
     * Picks its branch from the passed server's own JDBC flag and logical name, not from the panel
     * on screen, so the server must match the panel that populateForm showed. Each branch reads
     * only its own panel; the other panels may still be null.
     */
    final void applyFormToServer(Server server) {
        if (server.isJDBCConnection()) {
            // For the cloud server only the sub-driver prefixes are written; every other server
            // field is left as it was.
            if (server.getLogicalName() != null && server.getLogicalName().equalsIgnoreCase("Query Cloud")) {
                Map<String, String> properties = new HashMap<String, String>();
                DataStoreTableModel m = (DataStoreTableModel) cloudPanel.driverTable.getModel();
                int items = m.getRowCount();
                for (int i = 0; i < items; i++) {
                    String name = (String) m.getValueAt(i, 0);
                    // Each prefix in column 0 maps to itself and the version column is dropped,
                    // since populateForm looks the version up again from the prefix; a repeated
                    // prefix ends up as one entry.
                    properties.put(name, name);
                }
                server.setSubDriverPrefixes(properties);
            } else {
                server.setLogicalName(jdbcPanel.nameField.getText());
                server.setUser(jdbcPanel.userIdField.getText());
                // A blank or whitespace-only password is stored as "" and the encoded flag is left
                // unchanged; any other text is encrypted and the flag is set.
                if (jdbcPanel.passwordField.getText() != null
                        && jdbcPanel.passwordField.getText().trim().length() > 0) {
                    server.setPasswd(CipherUtil.encrypt(jdbcPanel.passwordField.getText()));
                    server.setPwdIsEncoded(true);
                } else {
                    server.setPasswd("");
                }
                // A driver must be selected, because its prefix is dereferenced below; the OK
                // listener refuses to close the dialog without one.
                DriverInfo selected = (DriverInfo) jdbcPanel.driverComboBox.getSelectedItem();
                server.setDriverVersion(selected.driverVersion);
                server.setDriverClassName(selected.driverClassName);
                server.setDriverPrefix(selected.driverPrefix);
                String url = jdbcPanel.jdbcUrlArea.getText();
                if (selected.driverPrefix.equalsIgnoreCase("jdbc.sqlsrv")) {
                    String auth = (String) jdbcPanel.authenticationComboBox.getSelectedItem();
                    if (auth.equalsIgnoreCase("Windows") && !url.contains("integratedSecurity=true")) {
                        if (url.endsWith(";")) {
                            url = url + "integratedSecurity=true;";
                        } else {
                            url = url + ";integratedSecurity=true;";
                        }
                    } else if (!auth.equalsIgnoreCase("Windows") && url.contains("integratedSecurity=true")) {
                        // Both forms are removed: "a;integratedSecurity=true;b" becomes "a;b"
                        // through the first replace, and a trailing "a;integratedSecurity=true"
                        // becomes "a" through the second.
                        url = url.replace("integratedSecurity=true;", "").replace(";integratedSecurity=true", "");
                    }
                    // Reapplies the same field enablement that the driver combo listener sets, so
                    // the panel stays consistent after a test connection too.
                    jdbcPanel.authenticationComboBox.setEnabled(true);
                    jdbcPanel.userIdField.setEnabled(false);
                    jdbcPanel.passwordField.setEnabled(false);
                } else {
                    jdbcPanel.authenticationComboBox.setEnabled(false);
                    jdbcPanel.userIdField.setEnabled(true);
                    jdbcPanel.passwordField.setEnabled(true);
                }
                server.setJdbcUrl(url);
                // The property rows are written back; a row whose first column is unticked is
                // left out.
                if (jdbcPanel.propertiesTable.getModel() instanceof DataStoreTableModel) {
                    // A cell still being edited has not reached the model yet; stopping the editor
                    // first commits the typed value so it is included.
                    if (jdbcPanel.propertiesTable.isEditing()) {
                        jdbcPanel.propertiesTable.getCellEditor().stopCellEditing();
                    }
                    DataStoreTableModel m = (DataStoreTableModel) jdbcPanel.propertiesTable.getModel();
                    Properties properties = new Properties();
                    for (int i = 0; i < m.getRowCount(); i++) {
                        Object name = m.getValueAt(i, 1);
                        // A row is kept only when it is ticked and has a non-empty name; a null
                        // value is stored as "".
                        if (Boolean.TRUE.equals(m.getValueAt(i, 0)) && name != null && name.toString().length() > 0) {
                            Object value = m.getValueAt(i, 2);
                            properties.setProperty(name.toString(), value == null ? "" : value.toString());
                        }
                    }
                    server.setProperties(properties);
                }
                // The icon is chosen by a case-insensitive prefix match; a prefix not listed here
                // leaves the server's existing image path unchanged.
                if (selected.driverPrefix.equalsIgnoreCase("jdbc.sqlsrv")) {
                    server.setImagepath("mssql_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.azure")) {
                    server.setImagepath("azure_sql_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.sqllite")) {
                    server.setImagepath("sqlite.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.firebird")) {
                    server.setImagepath("firebird.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.postgresql")) {
                    server.setImagepath("postgresql_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.mysql")) {
                    server.setImagepath("mysql_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.msexcel")) {
                    server.setImagepath("file_extension_xls.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.jtds")) {
                    server.setImagepath("sybase_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.csv")) {
                    server.setImagepath("file_extension_txt.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.csvzip")) {
                    server.setImagepath("file_extension_txt.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.msaccess")) {
                    server.setImagepath("file_extension_mdb.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.dbffile")) {
                    server.setImagepath("dbf_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.hsqldb")) {
                    server.setImagepath("hsqldb.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.trino")) {
                    server.setImagepath("trino_icon.png");
                } else if (selected.driverPrefix.equalsIgnoreCase("jdbc.mariadb")) {
                    server.setImagepath("mariadb_icon.png");
                }
            }
        } else {
            // IP connection branch: each field is copied from the IP panel into the server in
            // order.
            server.setLogicalName(ipPanel.serverNameField.getText());
            server.setIP(ipPanel.ipAddressField.getText());
            server.setPort(ipPanel.portField.getText());
            // A timeout field that is empty or not numeric throws NumberFormatException here, and
            // the fields after this line are then not written.
            server.setLoginTimeout(Integer.valueOf(ipPanel.timeoutField.getText()));
            server.setUser(ipPanel.loginNameField.getText());
            if (ipPanel.passwordField.getText() != null
                    && ipPanel.passwordField.getText().trim().length() > 0) {
                server.setPasswd(CipherUtil.encrypt(ipPanel.passwordField.getText()));
                server.setPwdIsEncoded(true);
            } else {
                server.setPasswd("");
            }
            server.setDefaultNamespace(ipPanel.namespaceField.getText());
            server.setShowSystemsObjects(ipPanel.showSystemObjectsCheck.isSelected());
            server.setShowSystemsNamespaces(ipPanel.showSystemNamespacesCheck.isSelected());
            server.setWebserver(ipPanel.webserverField.getText());
            server.setWebserverport(ipPanel.webserverPortField.getText());
            // Stores the entry's key, such as "drv_default", rather than the shortened label,
            // because populateForm finds the entry again with findDriverVersion by key. With no
            // selection, the version and prefix are left unchanged.
            DriverInfo selected = (DriverInfo) ipPanel.driverVersionCombo.getSelectedItem();
            if (selected != null) {
                server.setDriverVersion(selected.key);
                server.setDriverPrefix(selected.driverPrefix);
            }
            server.setDontUseSYSNamespaces(ipPanel.skipNamespaceQueryCheck.isSelected());
            server.setUseRemoteNamespaces(ipPanel.remoteNamespacesCheck.isSelected());
            server.setCheckNamespacesAvailability(ipPanel.namespaceAvailabilityCheck.isSelected());
        }
    }

    /**
     * Swaps in the panel for the server's type, builds and wires it only on first use so that
     * repeated calls do not stack listeners, packs the dialog, and then queues the field fill on
     * the event thread. On a panel's first build its deferred select-first-driver task is queued
     * before the fill task, so the server's saved driver replaces that default.
     */
    final void populateForm(Server server) {
        if (server.isJDBCConnection()) {
            if (server.getLogicalName() != null && server.getLogicalName().equalsIgnoreCase("Query Cloud")) {
                if (currentPanel != null) {
                    this.remove(currentPanel);
                }
                if (cloudPanel == null) {
                    cloudPanel = new DriverSettingsPanel();
                    // OK and Cancel only hide the dialog and set cancelled; the caller reads the
                    // fields afterwards with applyFormToServer.
                    cloudPanel.okButton.addActionListener(e -> {
                        this.setVisible(false);
                        this.cancelled = false;
                    });
                    cloudPanel.cancelButton.addActionListener(e -> {
                        this.setVisible(false);
                        this.cancelled = true;
                    });
                    cloudPanel.infoLabel.setIcon(IconManager.getIcon("authenticate.gif"));
                    cloudPanel.addDriverButton.addActionListener(e -> {});
                    // Deletes the selected driver row; with no row selected (-1) nothing happens,
                    // and a delete failure only prints its stack trace.
                    cloudPanel.removeDriverButton.addActionListener(e -> {
                        DataStoreTableModel m = (DataStoreTableModel) cloudPanel.driverTable.getModel();
                        int row = cloudPanel.driverTable.getSelectedRow();
                        if (row == -1) {
                            return;
                        }

                        try {
                            m.deleteRow(row, true);
                        } catch (SQLException ex) {
                            ex.printStackTrace();
                        }
                    });

                }
                this.add(cloudPanel);
                this.getRootPane().setDefaultButton(cloudPanel.okButton);
                currentPanel = cloudPanel;
                this.pack();
                // Rebuilds the two-column prefix/version table from the server's sub-driver map;
                // an absent map gives an empty table.
                SwingUtilities.invokeLater(() -> {
                    Server localServer = server;

                    Map<String, String> properties = localServer.getSubDriverPrefixes();

                    DataStore dataStore = new DataStore(new String[] {
                            "Name", "Value" }, new int[] {
                            12, 12 }, new int[] {
                            15, 5 });
                    dataStore.setAllowUpdates(true);
                    if (properties != null) {
                        for (String key : properties.keySet()) {
                            String driverprefix = key;
                            String driverversion = null;
                            // A prefix starting with "drv_" is looked up by key among the IP
                            // driver versions, and any other prefix among the JDBC drivers; both
                            // lists must be loaded. For example, "drv_default" goes to
                            // findDriverVersion, while "jdbc.mysql" goes to findJdbcDriver. An
                            // unknown prefix leaves the version cell null.
                            if (!driverprefix.startsWith("drv_")) {
                                DriverInfo driver = this.findJdbcDriver(driverprefix);
                                driverversion = driver == null ? null : driver.driverVersion;
                            } else {
                                DriverInfo driver = this.findDriverVersion(driverprefix);
                                driverversion = driver == null ? null : driver.driverVersion;
                            }
                            int row = dataStore.addRow();
                            dataStore.setValue(row, 0, driverprefix);
                            dataStore.setValue(row, 1, driverversion);
                        }

                    }
                    DataStoreTableModel model = new DataStoreTableModel(dataStore);
                    this.cloudPanel.driverTable.setModel(model);
                });
            } else {
                if (currentPanel != null) {
                    this.remove(currentPanel);
                }
                if (jdbcPanel == null) {
                    jdbcPanel = new ConnectionSettingsPanel();
                    // Refuses to close until a driver is selected, which is what lets
                    // applyFormToServer read the selection without a null check.
                    jdbcPanel.okButton.addActionListener(e -> {
                        DriverInfo selected = (DriverInfo) jdbcPanel.driverComboBox.getSelectedItem();
                        boolean okay = true;
                        if (selected == null) {
                            MessageDisplay.showMessage("No valid", "You need to select a driver first!");
                            okay = false;
                        }
                        if (!okay) {
                            return;
                        }
                        this.setVisible(false);
                        this.cancelled = false;
                    });
                    jdbcPanel.cancelButton.addActionListener(e -> {
                        this.setVisible(false);
                        this.cancelled = true;
                    });
                    jdbcPanel.testConnectionButton.setEnabled(true);
                    // Copies the form into a fresh Server flagged as JDBC, so applyFormToServer
                    // takes the JDBC branch and the edited server is left alone. The button stays
                    // disabled until the worker's done re-enables it.
                    jdbcPanel.testConnectionButton.addActionListener(e -> {
                        Server server1 = new Server();
                        server1.setJDBCConnection(true);
                        this.applyFormToServer(server1);

                        JdbcConnectionTestWorker worker = new JdbcConnectionTestWorker(this,
                                server1);
                        jdbcPanel.testConnectionButton.setEnabled(false);
                        BaseProgressUtils.runOffEventDispatchThread(worker,
                                "testing connection", worker.getCancelFlag(), false);
                    });
                    jdbcPanel.titleLabel.setIcon(IconManager.getIcon("authenticate.gif"));
                    DefaultComboBoxModel model = (DefaultComboBoxModel) jdbcPanel.driverComboBox.getModel();
                    model.removeAllElements();
                    // Sorts the shared list in place by display version, so the combo lists
                    // drivers alphabetically by that label.
                    Collections.sort(jdbcDrivers);
                    for (DriverInfo driver : jdbcDrivers) {
                        model.addElement(driver);
                    }

                    // Deferred so that it runs before the fill task queued below, which then
                    // selects the server's saved driver instead.
                    SwingUtilities.invokeLater(() -> {
                        jdbcPanel.driverComboBox.setSelectedIndex(0);
                    });

                    // Choosing a driver replaces both URL areas with its sample URL, which
                    // discards a typed URL; for SQL Server the authentication choice is enabled
                    // and user and password are disabled.
                    jdbcPanel.driverComboBox.addItemListener(e -> {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            DriverInfo selected = (DriverInfo) e.getItem();
                            String url = selected.sampleUrl;
                            jdbcPanel.jdbcUrlArea.setText(url);
                            jdbcPanel.exampleUrlArea.setText(url);

                            selected = (DriverInfo) e.getItem();
                            if (selected.driverPrefix.equalsIgnoreCase("jdbc.sqlsrv")) {
                                jdbcPanel.authenticationComboBox.setEnabled(true);
                                jdbcPanel.userIdField.setEnabled(false);
                                jdbcPanel.passwordField.setEnabled(false);
                            } else {
                                jdbcPanel.authenticationComboBox.setEnabled(false);
                                jdbcPanel.userIdField.setEnabled(true);
                                jdbcPanel.passwordField.setEnabled(true);
                            }

                        }
                    });
                    // Windows authentication disables user and password, because the URL then
                    // carries integratedSecurity instead.
                    jdbcPanel.authenticationComboBox.addItemListener(e -> {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            String auth = (String) e.getItem();

                            if (auth.equalsIgnoreCase("Windows")) {
                                jdbcPanel.userIdField.setEnabled(false);
                                jdbcPanel.passwordField.setEnabled(false);
                            } else {
                                jdbcPanel.userIdField.setEnabled(true);
                                jdbcPanel.passwordField.setEnabled(true);
                            }
                        }
                    });

                    // Start blank on first build; the queued fill task supplies the server's
                    // values.
                    jdbcPanel.nameField.setText("");
                    jdbcPanel.passwordField.setText("");
                    jdbcPanel.jdbcUrlArea.setText("");
                    jdbcPanel.userIdField.setText("");
                }
                this.add(jdbcPanel);
                this.getRootPane().setDefaultButton(jdbcPanel.okButton);
                currentPanel = jdbcPanel;
                this.pack();
                // Order matters here: the driver is selected first, because the driver listener
                // overwrites the URL areas with the sample URL, and only then is the saved URL
                // written.
                SwingUtilities.invokeLater(() -> {
                    Server localServer = server;
                    jdbcPanel.nameField.setText(localServer.getLogicalName());
                    jdbcPanel.userIdField.setText(localServer.getUser());

                    String dp = localServer.getPasswd();
                    // The stored password is decrypted only when it is flagged as encoded;
                    // otherwise it is shown as stored.
                    if (localServer.isPwdIsEncoded()) {
                        dp = CipherUtil.decrypt(dp);
                    }
                    jdbcPanel.passwordField.setText(dp);

                    String dp2 = localServer.getDriverPrefix();
                    // An unknown or null prefix finds no entry, and that null is passed to the
                    // combo.
                    jdbcPanel.driverComboBox.setSelectedItem(this.findJdbcDriver(dp2));
                    if (dp2 != null && dp2.equalsIgnoreCase("jdbc.sqlsrv")) {
                        jdbcPanel.authenticationComboBox.setEnabled(true);
                    }

                    // Windows authentication is inferred from the URL, otherwise SQL Server
                    // authentication.
                    if (localServer.getJdbcUrl() != null && localServer.getJdbcUrl().contains("integratedSecurity=true")) {
                        jdbcPanel.authenticationComboBox.setSelectedItem("Windows");
                    } else {
                        jdbcPanel.authenticationComboBox.setSelectedItem("SQL Server");
                    }

                    // Set after the driver selection, so the driver listener's sample URL does not
                    // replace the saved one.
                    jdbcPanel.jdbcUrlArea.setText(localServer.getJdbcUrl());


                    // Enablement is set explicitly because the combo fires its listener only when
                    // the selection changes, and the driver listener may have disabled the fields
                    // for SQL Server.
                    String auth = (String) jdbcPanel.authenticationComboBox.getSelectedItem();

                    if (auth.equalsIgnoreCase("Windows")) {
                        jdbcPanel.userIdField.setEnabled(false);
                        jdbcPanel.passwordField.setEnabled(false);
                    } else {
                        jdbcPanel.userIdField.setEnabled(true);
                        jdbcPanel.passwordField.setEnabled(true);
                    }


                    // The properties table has three columns: tick, name and value. Every stored
                    // property starts ticked, so applyFormToServer keeps it unless the user
                    // unticks it.
                    DataStore dataStore = new DataStore(new String[] {
                            "", "Name", "Value" }, new int[] {
                            16, 12, 12 }, new int[] {
                            5, 35, 100 });
                    dataStore.setAllowUpdates(true);

                    // The server's properties must not be null; each entry becomes one ticked row.
                    Set<Object> keys = localServer.getProperties().keySet();
                    for (Object key : keys) {
                        String name = (String) key;
                        String value = localServer.getProperties().getProperty(name);
                        int row = dataStore.addRow();
                        dataStore.setValue(row, 0, Boolean.TRUE);
                        dataStore.setValue(row, 1, name);
                        dataStore.setValue(row, 2, value);
                    }

                    DataStoreTableModel model = new DataStoreTableModel(dataStore);
                    this.jdbcPanel.propertiesTable.setModel(model);
                });
            }
        } else {
            if (currentPanel != null) {
                this.remove(currentPanel);
            }
            if (ipPanel == null) {
                ipPanel = new ConnectionSettingsPanel2();
                // Like the JDBC panel, OK stays open until a driver version is selected.
                ipPanel.okButton.addActionListener(e -> {
                    DriverInfo selected = (DriverInfo) ipPanel.driverVersionCombo.getSelectedItem();
                    boolean okay = true;
                    if (selected == null) {
                        MessageDisplay.showMessage("No valid", "You need to select a driver first!");
                        okay = false;
                    }
                    if (!okay) {
                        return;
                    }
                    this.setVisible(false);
                    this.cancelled = false;
                });
                ipPanel.cancelButton.addActionListener(e -> {
                    this.setVisible(false);
                    this.cancelled = true;
                });
                ipPanel.testConnectionButton.setEnabled(true);
                // Copies the form into a fresh Server without setting the JDBC flag and runs the
                // IP check off the event thread; the worker's done re-enables the button.
                ipPanel.testConnectionButton.addActionListener(e -> {
                    Server server12 = new Server();
                    this.applyFormToServer(server12);
                    ServerCheckWorker worker = new IpConnectionTestWorker(this, server12);
                    ipPanel.testConnectionButton.setEnabled(false);
                    BaseProgressUtils.runOffEventDispatchThread(worker, "testing connection", worker.getCancelFlag(), false);
                });
                // Pre-fills the address and webserver fields from the server name when the empty
                // address field gets focus.
                ipPanel.ipAddressField.addFocusListener(new HostFieldFocusListener(this));
                ipPanel.titleLabel.setIcon(IconManager.getIcon("authenticate.gif"));
                // The availability check makes sense only with remote namespaces; unticking remote
                // namespaces disables it and also clears it.
                ipPanel.remoteNamespacesCheck.addItemListener(e -> {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        ipPanel.namespaceAvailabilityCheck.setEnabled(true);
                    } else {
                        ipPanel.namespaceAvailabilityCheck.setEnabled(false);
                        ipPanel.namespaceAvailabilityCheck.setSelected(false);
                    }

                });
                DefaultComboBoxModel model = (DefaultComboBoxModel) ipPanel.driverVersionCombo.getModel();
                model.removeAllElements();
                // Added in load order, unsorted, unlike the JDBC drivers.
                for (DriverInfo driverInfo : driverVersions) {
                    model.addElement(driverInfo);
                }
                SwingUtilities.invokeLater(() -> {
                    ipPanel.driverVersionCombo.setSelectedIndex(0);
                });
            }
            this.add(ipPanel);
            this.getRootPane().setDefaultButton(ipPanel.okButton);
            currentPanel = ipPanel;
            this.pack();
            // Fills the IP fields from the server after the panel is shown; on first build this
            // runs after the deferred select-first-version task.
            SwingUtilities.invokeLater(() -> {
                Server server1 = server;
                ipPanel.serverNameField.setText(server1.getLogicalName());
                ipPanel.ipAddressField.setText(server1.getIP());
                // The timeout is shown as text, and applyFormToServer parses it back with
                // Integer.valueOf.
                ipPanel.timeoutField.setText(String.valueOf(server1.getLoginTimeout()));
                ipPanel.portField.setText(server1.getPort());
                ipPanel.loginNameField.setText(server1.getUser());
                String dp2 = server1.getPasswd();
                // As in the JDBC panel, the stored password is decrypted only when it is flagged
                // as encoded.
                if (server1.isPwdIsEncoded()) {
                    dp2 = CipherUtil.decrypt(dp2);
                }
                ipPanel.passwordField.setText(dp2);
                ipPanel.namespaceField.setText(server1.getDefaultNamespace());
                ipPanel.webserverField.setText(server1.getWebserver());
                ipPanel.webserverPortField.setText(server1.getWebserverport());
                ipPanel.showSystemObjectsCheck.setSelected(server1.isShowSystemsObjects());
                ipPanel.showSystemNamespacesCheck.setSelected(server1.isShowSystemsNamespaces());
                // A null saved version selects the "drv_default" entry; an unknown one passes null
                // to the combo.
                DriverInfo selected = this.findDriverVersion(server1.getDriverVersion());
                ipPanel.driverVersionCombo.setSelectedItem(selected);
                ipPanel.skipNamespaceQueryCheck.setSelected(server1.isDontUseSYSNamespaces());
                // The web URL is only displayed; applyFormToServer does not read it back.
                ipPanel.webUrlField.setText(server1.getWebUrlFromCache());
                // Remote namespaces are set before availability, so its listener cannot clear the
                // saved availability value afterwards.
                ipPanel.remoteNamespacesCheck.setSelected(server1.useRemoteNamespaces());
                ipPanel.namespaceAvailabilityCheck.setSelected(server1.checkNamespacesAvailability());
            });
        }
    }

    /**
     * Replaces the IP version list with one entry per key, in the given order. Each key must be at
     * least four characters long, or substring throws. For example, "drv_default" gets the label
     * "default". Entries from here get no prefix or class name.
     */
    final void loadDriverVersions(List<String> list) {
        driverVersions = new ArrayList<DriverInfo>();
        for (String key : list) {
            DriverInfo driverInfo = new DriverInfo();
            driverInfo.key = key;
            // the displayed version is the key without its four-character prefix
            driverInfo.driverVersion = key.substring(4);
            driverVersions.add(driverInfo);
        }
    }

    /**
     * Groups flat keys of the form "<any>.<driver>.<variable>" into one entry per driver name;
     * keys with fewer than three dot-separated parts throw, and any further parts are ignored. For
     * example, "jdbc.mysql.drivername" = "MySQL" yields prefix "jdbc.mysql" and version "MySQL".
     * The first part is ignored, so the prefix is always "jdbc." plus the driver name.
     */
    final void loadJdbcDrivers(Map<String, String> values) {
        jdbcDrivers = new ArrayList<DriverInfo>();
        Map<String, DriverInfo> drivers = new HashMap<String, DriverInfo>();

        for (Object o : values.keySet()) {
            String key = (String) o;
            String[] tokens = key.split("\\.");
            String driver = tokens[1];
            // Variable names are lower-cased, so "DriverClass" and "driverclass" set the same
            // field; unrecognised variables are ignored.
            String variable = tokens[2].toLowerCase();
            String value = values.get(key);
            DriverInfo driverInfo;
            // Each new driver name creates one entry, added to both the lookup map and the list;
            // later keys for the same name fill that same entry.
            if (!drivers.containsKey(driver)) {
                driverInfo = new DriverInfo();
                driverInfo.driverPrefix = ("jdbc." + driver);
                drivers.put(driver, driverInfo);
                jdbcDrivers.add(driverInfo);
            } else {
                driverInfo = drivers.get(driver);
            }
            if ("drivername".equals(variable)) {
                driverInfo.driverVersion = value;
            } else if ("driverclass".equals(variable)) {
                driverInfo.driverClassName = value;
            } else if ("driverlib".equals(variable)) {
                continue;
            } else if ("sampleurl".equals(variable)) {
                driverInfo.sampleUrl = value;
            }

        }
    }

    /**
     * Matches keys case-insensitively. A null key returns the entry whose key is "drv_default",
     * and no match returns null.
     */
    private DriverInfo findDriverVersion(String key) {
        for (DriverInfo driverInfo : driverVersions) {
            if (key == null && driverInfo.key.equalsIgnoreCase("drv_default")) {
                return driverInfo;
            }
            // equalsIgnoreCase(null) is false, so a null key can match only through the
            // "drv_default" rule above; the first match in list order wins.
            if (driverInfo.key.equalsIgnoreCase(key)) {
                return driverInfo;
            }
        }

        return null;
    }

    /**
     * Returns the first JDBC driver whose prefix matches the key, ignoring case. A null or unknown
     * key returns null, since equalsIgnoreCase(null) is false.
     */
    private DriverInfo findJdbcDriver(String key) {
        for (DriverInfo driverInfo : jdbcDrivers) {
            if (driverInfo.driverPrefix.equalsIgnoreCase(key)) {
                return driverInfo;
            }
        }

        return null;
    }
}
