package de.velvonia.gui.tabledetails;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.SchemaNode;
import de.velvonia.gui.Messages;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.TableCopyDialog;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import de.velvonia.gui.controls.layout.ControlsRegistry;
import workbench.db.TableIdentifier;
import workbench.db.importer.DataStoreImporter;
import workbench.gui.components.DataStoreTableModel;
import workbench.gui.dbobjects.ProgressDialog;
import workbench.gui.dialogs.dataimport.ImportFileDialog;

/**
 * Panel to view the Tables and Views node of a Namespace.
 *
 */
abstract class AbstractTablesNodeView extends AbstractNamespacePanel {
    private RefreshActionListener tableButtonListener;

    protected TableInfoWindow panel = null;

    protected Action refreshAction = new SelectTop1000Action(this);

    // these actions are created without being kept
    {
        new SelectScriptAction(this);
        new InsertScriptAction(this);
        new UpdateScriptAction();
        new CreateScriptAction(this);
    }

    protected Action exportAction = new ImportDataAction(this);
    protected Action importAction = new ExportDataAction(this);
    protected Action countRowsAction = new CreateMappedAction(this);

    {
        new CountRowsAction(this);
    }

    protected JPopupMenu contextMenu;
    protected JPopupMenu treeMenu;
    private TableSelectionListener selectionListener;

    protected DBTable selectedTable;
    protected Namespace namespace;
    private IConnectionDetail connectionDetail;

    protected boolean isRootNode;
    private boolean tablesLoaded = false;
    private boolean ownsNode;
    private IxDBTreeNode parentNode;
    
    private TableDetailPresenter queryCloud;

    /**
     * Creates a new Instance of TablesNodeView with its own folder node.
     */
    AbstractTablesNodeView(boolean isRoot) {
        // isRoot decides the folder type: ViewsFolderNode when true, TablesFolderNode otherwise.
        // ownsNode marks that this view created its own node.
        this.isRootNode = isRoot;
        if (isRootNode) {
            this._node = new ViewsFolderNode();
        } else {
            this._node = new TablesFolderNode();
        }
        ownsNode = true;
    }

    /**
     * Creates a new Instance of TablesNodeView and initializes its node via the
     * treeNode
     */
    AbstractTablesNodeView(boolean isRoot, IxDBTreeNode treeNode) {
        // The node comes from the tree. ownsNode false makes prepareClose hand this node its
        // grandparent's user object.
        this.isRootNode = isRoot;
        this._node = treeNode;
        ownsNode = false;
    }

    public boolean usesRootNode() {
        return this.isRootNode;
    }

    @Override
    public void addChildNodes(IxDBTreeNode parentTreeNode) {
        // Children load lazily, only while the node has none. The LoadingNode placeholder is added
        // before the worker starts, so a second expand sees a child and starts no second worker.
        // Only folder nodes are kept in parentNode, which close() empties.
        if ((parentTreeNode instanceof TablesFolderNode || parentTreeNode instanceof ViewsFolderNode)
                && parentTreeNode.getChildCount() == 0) {
            this.parentNode = parentTreeNode;
            parentTreeNode.add(new LoadingNode());
            TableLoadWorker2 tableLoader = new TableLoadWorker2((IxDBTreeNode) parentTreeNode, this);
            tableLoader.execute();
        } else if (parentTreeNode instanceof SchemaNode && parentTreeNode.getChildCount() == 0) {
            parentTreeNode.add(new LoadingNode());
            SchemaLoadWorker schemaLoader = new SchemaLoadWorker((IxDBTreeNode) parentTreeNode, this);
            schemaLoader.execute();
        } else if (parentTreeNode instanceof TableNode && parentTreeNode.getChildCount() == 0) {
            parentTreeNode.add(new LoadingNode());
            ColumnLoadWorker columnLoadWorker = new ColumnLoadWorker((TableNode) parentTreeNode, this);
            columnLoadWorker.execute();
        }
    }

    @Override
    public JComponent open(IxDBTreeNode selectedNode) {
        // A null node returns the current panel without building it, so this can return null
        // before the first real open.
        if (null == selectedNode) {
            return panel;
        }
        boolean rebuild = false;
        // The first open builds the panel, wires the listeners and loads the namespace. rebuild
        // records that this happened in this call.
        if (panel == null) {
            _isActivated = true;
            panel = new TableInfoWindow();
            panel.initComponents();

            // The presenter needs panel.tableInfoPanel, so it must be created after
            // initComponents.
            queryCloud = new TableDetailPresenter(usesRootNode(), _myConnectionTreeNode.getServer(), _namespaceName, panel.tableInfoPanel);
            final boolean jdbcConnection = _myConnectionTreeNode.getServer().isJDBCConnection();
            final boolean iris = _myConnectionTreeNode.getServer().isIRIS();
            // JDBC connections get the unsupported tabs disabled. Other servers only get a title,
            // "IRIS" or "Caché".
            if (jdbcConnection) {
                queryCloud.disableUnsupportedTabs();
            } else {
                if (iris) {
                    queryCloud.setTitleText("IRIS");
                } else {
                    queryCloud.setTitleText("Caché");
                }

            }

            tableButtonListener = new RefreshActionListener(this);
            panel.refreshButton.addActionListener(tableButtonListener);
            selectionListener = new TableSelectionListener(this);
            panel.tableList.getTable().getSelectionModel().addListSelectionListener(selectionListener);

            this.buildPanel();
            rebuild = true;
            // A failure here is shown but open goes on. namespace then stays null and prepareClose
            // skips saving it.
            try {
                this.namespace = MainController.getInstance().getConnectionManager()
                        .getNamespace(_myConnectionTreeNode.getServer(), getNamespaceName());
            } catch (Exception e) {
                ErrorDialogHandler.showException(e);
            }
        }
        if (selectedNode instanceof TableNode) {
            DBTable table = ((TableNode) selectedNode).getTable();
            // A different table is shown at once. The same table reloads the list only when the
            // panel was just built.
            if (selectedTable != table) {
                setTable(((TableNode) selectedNode).getTable());
            } else {
                if (rebuild) {
                    this.runLoad(false);
                }
            }

        } else {
            // The list loads on the first open and again only after a rebuild. refresh() clears
            // tablesLoaded to force a reload.
            if (tablesLoaded) {
                if (rebuild) {
                    this.runLoad(false);
                    tablesLoaded = true;
                }
            } else {
                this.runLoad(false);
                tablesLoaded = true;
            }
        }
        return panel;
    }

    @Override
    public void prepareClose(Session session) {
        super.prepareClose(session);
        try {
            // For a node this view does not own, the user object is reset to the grandparent's. If
            // that lookup fails, for example on a detached node, null is set.
            if (!ownsNode) {
                Object obj = null;
                try {
                    obj = ((IxDBTreeNode) _node.getParent().getParent()).getUserObject();
                } catch (Exception e) {
                    // ignore.
                }
                _node.setUserObject(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The namespace is saved only if open() managed to load it.
        if (this.namespace != null) {
            MainController.getInstance().getConnectionManager().saveNamespaceAsync(_myConnectionTreeNode.getServer(),
                    this.namespace);
        }
    }

    abstract void buildPanel();

    /**
     * Every call creates new script action instances for the menu.
     */
    final void addScriptMenu(JPopupMenu l) {
        JMenu scriptMenu = new JMenu("Script as");
        scriptMenu.setIcon(IconManager.getIcon("script_code.png"));
        scriptMenu.add(new SelectScriptAction(this));
        scriptMenu.add(new InsertScriptAction(this));
        scriptMenu.add(new UpdateScriptAction());
        scriptMenu.add(new CreateScriptAction(this));

        l.add(scriptMenu);
    }

    /**
     * This is the last task submitted by runLoad, reloadRows or reloadDetails. Each of them waits
     * for it before submitting, so these loads run one after another.
     */
    Future pendingTask;

    /**
     * Waits for a pending task, then submits a TableLoadWorker to the executor.
     */
    final synchronized void runLoad(boolean forceReload) {
        // This blocks the calling thread until the previous task ends. A failure of that task is
        // only printed and does not stop the new load.
        if (pendingTask != null && !pendingTask.isDone()) {
            try {
                pendingTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        TableLoadWorker t = new TableLoadWorker(this, forceReload);
        this.pendingTask = MainController.getInstance().getExecutor().submit(t);
    }

    abstract void loadTables(Server server, Namespace namespace, boolean forceReload, List list);

    private void reloadRows(boolean forceReload) {
        if (pendingTask != null && !pendingTask.isDone()) {
            try {
                pendingTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        RowCountWorker2 t = new RowCountWorker2(this, forceReload);
        this.panel.setBusy(true);
        this.pendingTask = MainController.getInstance().getExecutor().submit(t);
    }

    final void reloadDetails(boolean forceReload) {
        if (pendingTask != null && !pendingTask.isDone()) {
            try {
                pendingTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        CountSizesWorker t = new CountSizesWorker(this, forceReload);
        this.panel.setBusy(true);
        this.pendingTask = MainController.getInstance().getExecutor().submit(t);
    }

    /**
     * Shows the table of the selected row in the details panel.
     */
    private void selectCurrentTable() {
        if (this.panel.tableList.isBusy()) {
            return;
        }
        int row = this.panel.tableList.getSelectedRow();
        if (row == -1) {
            setTable((DBTable) null);
        } else {
            DBTableListModel tablesModel = (DBTableListModel) this.panel.tableList.getModel();
            setTable(tablesModel.getTable(row));
        }
    }

    /**
     * table may be null, which clears the details.
     */
    final void setTable(DBTable table) {
        selectedTable = table;
        queryCloud.setTable(table);
    }

    @Override
    public void close(Session detail) {
        // This is a no-op when the view was never opened. Afterwards panel is null again, so the
        // next open() builds everything anew.
        if (this.panel == null) {
            return;
        }
        if (this.parentNode != null) {
            this.parentNode.removeAllChildren();
            MainController.getInstance().connectionTree.reloadNode(this.parentNode);
            this.parentNode.cleanChildrenState();
        }
        // store ratio
        final ControlsRegistry ctrlRegistry = new ControlsRegistry();
        // The divider ratio must be saved before splitPane is released further down.
        ctrlRegistry.saveDividerRatio(this.panel.splitPane, MainController.preferences);

        // remove listeners:
        this.panel.tableList.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
        this.selectionListener = null;
        this.panel.refreshButton.removeActionListener(tableButtonListener);
        this.tableButtonListener = null;
        this.refreshAction = null;
        this.importAction = null;
        this.countRowsAction = null;
        this.exportAction = null;

        // close details table:
        this.panel.tableInfoPanel.cachedColumnsPanel.close();
        this.panel.tableInfoPanel.columnsPanel.close();
        // resultTable and dataTablePanel can be null, so they are checked before closing.
        if (this.panel.tableInfoPanel.dataPanel.resultTable != null) {
            this.panel.tableInfoPanel.dataPanel.resultTable.close();
        }
        if (this.panel.tableInfoPanel.dataTablePanel != null) {
            this.panel.tableInfoPanel.dataTablePanel.close();
        }
        this.panel.tableInfoPanel.primaryKeyPanel.close();
        this.panel.tableInfoPanel.jdbcIndexesPanel.close();
        this.panel.tableInfoPanel.triggersPanel.close();
        this.panel.tableInfoPanel.privilegesPanel.close();
        this.panel.tableInfoPanel.constraintsPanel.close();

        // Close
        this.panel.tableList.close();

        // Disconnect
        this.panel.tableInfoPanel.cachedColumnsPanel.disconnect();
        this.panel.tableInfoPanel.columnsPanel.disconnect();
        if (this.panel.tableInfoPanel.dataTablePanel != null) {
            this.panel.tableInfoPanel.dataTablePanel.disconnect();
        }
        this.panel.tableInfoPanel.primaryKeyPanel.disconnect();
        this.panel.tableInfoPanel.jdbcIndexesPanel.disconnect();
        this.panel.tableInfoPanel.triggersPanel.disconnect();
        this.panel.tableInfoPanel.privilegesPanel.disconnect();
        this.panel.tableInfoPanel.constraintsPanel.disconnect();
        this.panel.tableInfoPanel.infoPane = null;
        for (PropertyChangeListener l : this.panel.tableInfoPanel.getPropertyChangeListeners()) {
            this.panel.tableInfoPanel.removePropertyChangeListener(l);
        }
        for (ChangeListener l : this.panel.tableInfoPanel.getChangeListeners()) {
            this.panel.tableInfoPanel.removeChangeListener(l);
        }
        this.panel.tableInfoPanel.removeAll();
        this.panel.tableInfoPanel.cachedColumnsPanel = null;
        this.panel.tableInfoPanel.columnsPanel = null;
        this.panel.tableInfoPanel.dataPanel.resultTable = null;
        this.panel.tableInfoPanel.dataPanel = null;
        this.panel.tableInfoPanel.dataTablePanel = null;
        this.panel.tableInfoPanel.rowCountPanel = null;
        this.panel.tableInfoPanel.primaryKeyPanel = null;
        this.panel.tableInfoPanel.jdbcIndexesPanel = null;
        this.panel.tableInfoPanel.triggersPanel = null;
        this.panel.tableInfoPanel.privilegesPanel = null;
        this.panel.tableInfoPanel.constraintsPanel = null;

        // release GUI objects:
        this.panel.tableList = null;
        this.panel.splitPane.setTopComponent(null);
        this.panel.splitPane.setBottomComponent(null);
        this.panel.splitPane = null;
        // treeMenu and contextMenu are expected to exist here, since buildPanel created them when
        // the panel opened.
        this.treeMenu.removeAll();
        this.treeMenu = null;
        this.contextMenu.removeAll();
        this.contextMenu = null;
        this.panel = null;
        _node.removeAllChildren();
        // The item count is reset to -1 after the children are removed.
        _node.setItemCount(-1);
        this.connectionDetail = null;

    }

    private void dropSelectedTables() {
        List list = getSelectedTableNames();
        // An empty selection returns without showing the dialog.
        if (list.size() == 0) {
            return;
        }
        JPanel p = new JPanel(new GridLayout(2, 1));
        p.add(new JLabel("DROP all selected Tables?"));
        p.add(new JList(list.toArray()));

        int response = javax.swing.JOptionPane.showConfirmDialog(
                MainController.getInstance().getFrame(),
                p,
                "DROP Table(s)?",
                javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE);
        if (response == javax.swing.JOptionPane.NO_OPTION) {
            return;
        } else {
            try {
                Server server = this._myConnectionTreeNode.getServer();
                // Tables are dropped in selection order. The first failure ends the loop and shows
                // the error; the remaining tables are not dropped and the list is not reloaded.
                for (Object element : list) {
                    String tableName = (String) element;
                    MainController.getInstance().getConnectionManager().getManager(
                            server).dropTable(this._namespaceName, tableName);
                }
                // This forces a reload so the dropped tables disappear from the list.
                this.runLoad(true);
            } catch (Exception e) {
                ErrorDialogHandler.showException(e);
            }
        }
    }

    /**
     * Names come back in selected-row order. A table without a schema gives its plain name, any
     * other its qualified name.
     */
    final List getSelectedTableNames() {
        List tables = new ArrayList();
        for (int i : this.panel.tableList.getTable().getSelectedRows()) {
            DBTableListModel tblModel = (DBTableListModel) this.panel.tableList.getModel();
            DBTable table = tblModel.getTable(i);
            if (table.getSchema() == null) {
                tables.add(table.getName());
            } else {
                tables.add(table.getQualifiedName());
            }
        }
        return tables;
    }

    private void createQueryTable() {

        // This notice only informs; the method continues afterwards.
        if (MainController.getInstance().cacheSettings.isHomeEdition()) {
            MessageDisplay.showHtmlMessage(Messages.getHomeEditionTitle(), Messages.getHomeEditionDialogHtml());
        }
        List list = getSelectedTableNames();
        if (list.size() == 0) {
            return;
        }
        // The first selected name is both the suggested name and the source name passed to the
        // worker.
        String defaultName = (String) list.get(0);

        String tableName = javax.swing.JOptionPane.showInputDialog(MainController.getInstance().getFrame(),
                "Please set the tablename to identify the table in the querycloud", defaultName);
        // null means the input dialog was cancelled.
        if (tableName == null) {
            return;
        }
        IxDBTreeNode tn = MainController.getInstance().connectionTree.getQueryCloudNode();
        Server server = ((ConnectionTreeNode) tn).getServer();
        try {
            final DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();
            // The driver prefix (JDBC) or the driver version is registered on the query cloud
            // server. When that changes the server, its connection is closed and the tree reloaded
            // before a new connection is taken.
            if (this._myConnectionTreeNode.getServer().isJDBCConnection()) {
                if (server.addSubServerDriverPrefix(this._myConnectionTreeNode.getServer().getDriverPrefix())) {
                    connectionManager.closeConnection(server);
                    MainController.getInstance().connectionTree.reloadTree();
                }
            } else {
                if (server.addSubServerDriverPrefix(this._myConnectionTreeNode.getServer().getDriverVersion())) {
                    connectionManager.closeConnection(server);
                    MainController.getInstance().connectionTree.reloadTree();
                }
            }
            final Connection conn = connectionManager.getConnection2(server, (String) null);
            final Statement st = conn.createStatement();
            // For a dotted name the schema is the part before the first dot, with quotes removed;
            // "\"Sales\".Orders" gives schema Sales. The schema is created only if no existing one
            // matches it case-insensitively.
            if (tableName.contains(".")) {
                String[] schemaAndTable = tableName.split("\\.");
                String schemaName = schemaAndTable[0].replace("\"", "");
                boolean foundSchema = false;

                final ResultSet rs = conn.getMetaData().getSchemas();
                while (rs.next()) {
                    final String foundSchemaName = rs.getString(1);
                    if (foundSchemaName.equalsIgnoreCase(schemaName)) {
                        foundSchema = true;
                        break;
                    }
                }
                rs.close();
                if (!foundSchema) {
                    final String createSchemaSql = "CREATE SCHEMA " + schemaName;
                    st.executeUpdate(createSchemaSql);
                }
            }

            Server internalServer = this._myConnectionTreeNode.getServer();
            String jdbcUrl;
            if (internalServer.isJDBCConnection()) {
                jdbcUrl = internalServer.getJdbcUrl();

                if (getConnectionDetail().isSqlServer() && !jdbcUrl.contains("databaseName")) {
                    if (jdbcUrl.endsWith(";")) {
                        jdbcUrl = jdbcUrl + "databaseName=" + getConnectionDetail().getConnection().getCatalog()
                                + ";";
                    } else {
                        jdbcUrl = jdbcUrl + ";databaseName=" + getConnectionDetail().getConnection().getCatalog()
                                + ";";
                    }
                }

            } else {
                // The namespace is appended with exactly one slash: both "…/" and "…" plus "USER"
                // give "…/USER".
                String url = internalServer.getUrl();
                if (url.endsWith("/")) {
                    jdbcUrl = url + this._namespaceName;
                } else {
                    jdbcUrl = url + "/" + this._namespaceName;
                }
            }

            String username, password;

            final String driver = internalServer.getDriverClassName();

            // With integrated security, no user name or password is passed.
            if (jdbcUrl.contains("integratedSecurity=true")) {
                username = null;
                password = null;
            } else {
                username = internalServer.getUser();
                // The stored password is decrypted only when it is flagged as encoded.
                password = internalServer.isPwdIsEncoded()
                        ? PbeStringDecryptor.decrypt(internalServer.getPasswd()) : internalServer.getPasswd();
            }

            // The statement st is handed to the worker and is not closed here.
            CreateLinkedTableWorker slcw = new CreateLinkedTableWorker(this, tableName, driver, jdbcUrl, username,
                    password, defaultName, st);
            slcw.execute();

        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }

    }

    @Override
    public void refresh() {
        // The node's panels and children are cleared even when this view was never opened. The
        // reload below runs only when the panel exists.
        MainController.getInstance().closeNodePanels(_node.getUserObject(), _node);
        _node.removeAllChildren();
        MainController.getInstance().connectionTree.reloadNode(_node);
        if (this.panel == null) {
            return;
        }
        this.tablesLoaded = false;
        this.runLoad(true);
        // This adds a LoadingNode again and starts a new child loader for the now empty node.
        this.addChildNodes(_node);
        this.queryCloud.resetTabLoadState();
        fireStateChanged();
    }

    /**
     * The detail is cached and fetched again only when it is missing or closed. The method is
     * synchronized so callers share one instance.
     */
    protected final synchronized IConnectionDetail getConnectionDetail() {
        if (this.connectionDetail == null || this.connectionDetail.isClosed()) {
            Server server = this._myConnectionTreeNode.getServer();
            this.connectionDetail = MainController.getInstance().getConnectionManager()
                    .getConnectionDetail2(server, this._namespaceName);
        }
        return this.connectionDetail;
    }

    private void importFileData() {
        try {
            final int[] rows = this.panel.tableList.getTable().getSelectedRows();
            // Without a selected row there is nothing to import into.
            if (rows == null) {
                return;
            }
            if (rows.length == 0) {
                return;
            }
            // The data tab is selected first. The rest runs later on the event thread, after that
            // switch has been handled.
            this.panel.tableInfoPanel.setSelectedComponent(this.panel.tableInfoPanel.dataPanel);
            SwingUtilities.invokeLater(() -> {
                DataStoreTableModel model = ((DataStoreTableModel) panel.tableInfoPanel.dataTablePanel.getModel());
                ImportFileDialog dialog = new ImportFileDialog(
                        MainController.getInstance().getFrame());
                dialog.allowImportModeSelection(false);

                // A cancelled file selection ends the import before any progress dialog exists.
                if (!dialog.selectInput("Select import file", "TblImport")) {
                    return;
                }

                new ImportProgressMonitor(AbstractTablesNodeView.this);
                CancelHandler cancelHandler = new CancelHandler(AbstractTablesNodeView.this);

                final ProgressDialog progressDlg = new ProgressDialog("Import file",
                        (Frame) MainController.getInstance().getFrame(), cancelHandler);
                DataStoreImporter importer = new DataStoreImporter(model.getDataStore(),
                        progressDlg.getMonitor(), ErrorDialogHandler.getInstance());

                importer.setImportOptions(dialog.getSelectedFile(), dialog.getImportType(),
                        dialog.getGeneralOptions(), dialog.getTextOptions());
                // The import runs on the executor. finally always marks the file imported and
                // closes the progress dialog, even after an error.
                Runnable runnable = () -> {
                    try {
                        importer.startImport();
                    } catch (Throwable e) {
                        ErrorDialogHandler.showThrowableWithMessage(e, "Error while importing data");
                    } finally {
                        model.fileImported();
                        progressDlg.finished();
                        progressDlg.dispose();
                    }
                };
                MainController.getInstance().getExecutor().submit(runnable);
                progressDlg.showProgressWindow();

                panel.tableInfoPanel.dataPanel.editToggleButton.setSelected(true);
            });

        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }

    }

    final void openTableCopyDialog() {
        try {
            List tableInfos = new ArrayList();

            // Columns 1 and 2 are read as schema and table name, the order TableInfoModel uses.
            for (int i : this.panel.tableList.getTable().getSelectedRows()) {
                TableModel tblModel = this.panel.tableList.getModel();
                final String schemaName = (String) tblModel.getValueAt(i, 1);
                final String tableName = (String) tblModel.getValueAt(i, 2);
                TableIdentifier tableId = new TableIdentifier(schemaName, tableName);
                tableInfos.add(tableId);
            }
            // An empty selection opens no dialog.
            if (tableInfos.size() == 0) {
                return;
            }

            Window f = MainController.getInstance().getFrame();
            TableCopyDialog dialog = new TableCopyDialog(
                    getConnectionDetail().getWbConnection());
            dialog.setTables(tableInfos, (Frame) f);
            dialog.openDialog((Frame) f, null);
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }

    }

    public ConnectionTreeNode getConnectionNode() {
        return _myConnectionTreeNode;
    }

    public String getNamespaceName() {
        return _namespaceName;
    }

    final JPopupMenu getContextMenu() {
        // The menus are built on demand when the panel has not built them yet. buildPanel is
        // expected to set contextMenu as well.
        if (treeMenu == null) {
            this.buildPanel();
        }
        return contextMenu;
    }

}
