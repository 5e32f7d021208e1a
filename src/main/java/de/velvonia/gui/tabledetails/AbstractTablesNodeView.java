/*
 * Backs the Tables or Views panel of a namespace and the matching folder in the connection tree.
 * addChildNodes fills folder, schema and table nodes lazily: a SwingWorker first hangs a
 * LoadingNode under the node and later swaps in the real children. open builds a TableInfoWindow
 * once and starts list loads through runLoad. runLoad, reloadRows and reloadDetails share
 * pendingTask, and each of them blocks until the previous task ends before it submits its own. The
 * nested actions turn the selection, taken from either the tree or the list by getSelectedTables,
 * into scripts in a query tab, exports, drops or a linked table in the query cloud. close takes
 * down the window and its listeners and nulls them, so the next open starts over.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.CipherUtil;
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

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import de.velvonia.gui.controls.layout.ControlsRegistry;
import org.netbeans.api.progress.ProgressHandle;

import workbench.db.DbObject;
import workbench.db.DummyInsert;
import workbench.db.DummySelect;
import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.importer.DataStoreImporter;
import workbench.gui.components.DataStoreTableModel;
import workbench.gui.dbobjects.ProgressDialog;
import workbench.gui.dialogs.dataimport.ImportFileDialog;
import workbench.storage.RowActionMonitor;

/**
 * Panel to view the Tables and Views node of a Namespace.
 *
 */
abstract class AbstractTablesNodeView extends AbstractNamespacePanel {
    /**
     * Kept so that close can remove the same listener instance from the refresh button.
     */
    private RefreshActionListener tableButtonListener;

    /**
     * Null until the first open and null again after close. Most methods below dereference it
     * without checking, so they may only run while the window is open.
     */
    protected TableInfoWindow panel = null;

    /**
     * Protected so that subclasses can place these actions in the menus they build; close sets all
     * four fields to null.
     */
    protected Action selectTop1000Action = new SelectTop1000Action(this);

    // these actions are created without being kept
    {
        new SelectScriptAction(this);
        new InsertScriptAction(this);
        new UpdateScriptAction();
        new CreateScriptAction(this);
    }

    protected Action exportAction = new ExportDataAction(this);
    protected Action importAction = new ImportDataAction(this);
    protected Action countRowsAction = new CountRowsAction(this);

    {
        new CountRowsAction(this);
    }

    protected JPopupMenu contextMenu;
    protected JPopupMenu treeMenu;
    /**
     * Attached to the selection model of the list's inner table in open and detached in close.
     */
    private TableSelectionListener selectionListener;

    /**
     * The table last passed to setTable. open compares it by identity, so reopening the same
     * TableNode does not reset the detail tabs.
     */
    protected DBTable selectedTable;
    /**
     * Fetched by open or loadNamespace. prepareClose saves it asynchronously if it is non-null.
     */
    protected Namespace namespace;
    /**
     * Cached by getConnectionDetail, which replaces it once it reports closed; close drops it.
     */
    private IConnectionDetail connectionDetail;

    /**
     * true selects the Views folder and view lists, false the Tables folder and table lists, both
     * in the first constructor and in the load workers.
     */
    protected boolean isRootNode;
    /**
     * Stops open from reloading the list each time a folder node is selected; refresh clears it to
     * force a reload.
     */
    private boolean tablesLoaded = false;
    /**
     * true only when the first constructor created the folder node. prepareClose resets the user
     * object only of nodes this view does not own.
     */
    private boolean ownsNode;
    /**
     * The last folder node filled by addChildNodes; close empties it so that it is filled again on
     * the next expansion.
     */
    private IxDBTreeNode parentNode;
    
    /**
     * Presenter of the detail tabs, created with the window in open. setTable, refresh and
     * importFileData all rely on it existing.
     */
    private TableDetailPresenter queryCloud;

    /**
     * Creates a new Instance of TablesNodeView with its own folder node.
     */
    AbstractTablesNodeView(boolean isRoot) {
        this.isRootNode = isRoot;
        // A root view gets a ViewsFolderNode, any other a TablesFolderNode, and this view owns
        // that node.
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
        this.isRootNode = isRoot;
        // The caller's node is used as is; ownsNode false makes prepareClose reassign that node's
        // user object.
        this._node = treeNode;
        ownsNode = false;
    }

    public boolean usesRootNode() {
        return this.isRootNode;
    }

    /**
     * Fills a node only while it has no children. The LoadingNode added first makes the count 1,
     * so repeated expansions do nothing until the children are removed again by refresh, close or
     * a failed load. Nodes of any other type are ignored.
     */
    @Override
    public void addChildNodes(IxDBTreeNode parentTreeNode) {
        if ((parentTreeNode instanceof TablesFolderNode || parentTreeNode instanceof ViewsFolderNode)
                && parentTreeNode.getChildCount() == 0) {
            // Only folder nodes are remembered here, so close empties only a folder.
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

    /**
     * On the first call builds the window, the presenter and the listeners. After that it either
     * shows the selected TableNode's table or makes sure the list is loaded. A null node returns
     * the current window, which may be null, without building anything.
     */
    @Override
    public JComponent open(IxDBTreeNode selectedNode) {
        if (null == selectedNode) {
            return panel;
        }
        boolean rebuild = false;
        if (panel == null) {
            _isActivated = true;
            panel = new TableInfoWindow();
            panel.initComponents();

            queryCloud = new TableDetailPresenter(usesRootNode(), _myConnectionTreeNode.getServer(), _namespaceName, panel.tableInfoPanel);
            // Plain JDBC servers hide the tabs the presenter marks as unsupported; other servers
            // only get a title that tells IRIS from Caché.
            final boolean jdbcConnection = _myConnectionTreeNode.getServer().isJDBCConnection();
            final boolean iris = _myConnectionTreeNode.getServer().isIRIS();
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
            // The listener goes on the selection model of the inner JTable, which is why close
            // removes it from that same model.
            panel.tableList.getTable().getSelectionModel().addListSelectionListener(selectionListener);

            // Runs after the listeners are attached. getContextMenu treats a null treeMenu as "not
            // yet built" and calls this again.
            this.buildPanel();
            rebuild = true;
            try {
                // If this fails a dialog is shown and namespace stays null; loadNamespace tries
                // again later.
                this.namespace = MainController.getInstance().getConnectionManager()
                        .getNamespace(_myConnectionTreeNode.getServer(), getNamespaceName());
            } catch (Exception e) {
                ErrorDialogHandler.showException(e);
            }
        }
        if (selectedNode instanceof TableNode) {
            DBTable table = ((TableNode) selectedNode).getTable();
            // A different table is pushed into the tabs. The same table only triggers a list load
            // when the window was rebuilt in this call, because a fresh list starts empty.
            if (selectedTable != table) {
                setTable(((TableNode) selectedNode).getTable());
            } else {
                if (rebuild) {
                    this.runLoad(false);
                }
            }

        } else {
            // Folder nodes load the list on the first open, and after that only when the window
            // was rebuilt. Example: first open with tablesLoaded false calls runLoad; a second
            // open finds the window, rebuild is false, and nothing runs; after close the flag is
            // still true but rebuild is true, so the list loads again.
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

    /**
     * Saves the namespace asynchronously. A borrowed node gets the user object of its grandparent,
     * or null if that lookup fails.
     */
    @Override
    public void prepareClose(Session session) {
        super.prepareClose(session);
        try {
            if (!ownsNode) {
                Object obj = null;
                try {
                    // Any failure, such as a missing parent, leaves obj null, and the node's user
                    // object is cleared.
                    obj = ((IxDBTreeNode) _node.getParent().getParent()).getUserObject();
                } catch (Exception e) {
                    // ignore.
                }
                _node.setUserObject(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.namespace != null) {
            MainController.getInstance().getConnectionManager().saveNamespaceAsync(_myConnectionTreeNode.getServer(),
                    this.namespace);
        }
    }

    /**
     * Called by open and getContextMenu. close calls removeAll on treeMenu and contextMenu, so an
     * implementation has to set both.
     */
    abstract void buildPanel();

    /**
     * Builds a new submenu with new action instances on every call, so the result can go into more
     * than one popup.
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
     * Future of the most recent background task. runLoad, reloadRows and reloadDetails wait on it
     * before they submit; importFileData replaces it without waiting; CancelHandler cancels
     * whatever it holds.
     */
    Future pendingTask;

    /**
     * Waits for a pending task, then submits a TableLoadWorker to the executor.
     */
    final synchronized void runLoad(boolean forceReload) {
        // Blocks the calling thread until the previous task ends. A failure of that task is only
        // printed, and the new load is submitted anyway.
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

    /**
     * Uses the same wait-then-submit sequence as runLoad. CountRowsAction passes true and
     * TasksMenuAction passes false, matching their labels "selected tables" and "all tables".
     */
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
        // The window is marked busy before submitting; CountSizesWorker.done shows the matching
        // reset for size loads.
        this.panel.setBusy(true);
        this.pendingTask = MainController.getInstance().getExecutor().submit(t);
    }

    /**
     * forceReload is passed on as CountSizesWorker's selectedOnly, so true measures only the
     * selected rows.
     */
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
    final void selectCurrentTable() {
        // While the list is loading its selection events are ignored, so the detail tabs keep
        // their table.
        if (this.panel.tableList.isBusy()) {
            return;
        }
        int row = this.panel.tableList.getSelectedRow();
        // With no selected row the tabs are cleared through setTable(null).
        if (row == -1) {
            setTable((DBTable) null);
        } else {
            DBTableListModel tablesModel = (DBTableListModel) this.panel.tableList.getModel();
            setTable(tablesModel.getTable(row));
        }
    }

    /**
     * Needs queryCloud, so it only works after open has built the presenter.
     */
    final void setTable(DBTable table) {
        selectedTable = table;
        queryCloud.setTable(table);
    }

    /**
     * Does nothing if the window was never opened. The order is: empty the folder, save the
     * divider, remove listeners, close the subpanels, disconnect them, then null every reference.
     * After this, open builds a new window from scratch.
     */
    @Override
    public void close(Session detail) {
        if (this.panel == null) {
            return;
        }
        // Emptying the folder and resetting its child state lets the next expansion refill it
        // through addChildNodes.
        if (this.parentNode != null) {
            this.parentNode.removeAllChildren();
            MainController.getInstance().connectionTree.reloadNode(this.parentNode);
            this.parentNode.cleanChildrenState();
        }
        // store ratio
        final ControlsRegistry ctrlRegistry = new ControlsRegistry();
        // Saved before splitPane is released further down.
        ctrlRegistry.saveDividerRatio(this.panel.splitPane, MainController.preferences);

        // remove listeners:
        this.panel.tableList.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
        this.selectionListener = null;
        this.panel.refreshButton.removeActionListener(tableButtonListener);
        this.tableButtonListener = null;
        this.selectTop1000Action = null;
        this.importAction = null;
        this.countRowsAction = null;
        this.exportAction = null;

        // close details table:
        this.panel.tableInfoPanel.cachedColumnsPanel.close();
        this.panel.tableInfoPanel.columnsPanel.close();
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
        // Strips every listener left on the info panel, including any added outside this class.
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
        this.treeMenu.removeAll();
        this.treeMenu = null;
        this.contextMenu.removeAll();
        this.contextMenu = null;
        this.panel = null;
        // The tree node's children go too, so addChildNodes will fill it again.
        _node.removeAllChildren();
        _node.setItemCount(-1);
        this.connectionDetail = null;

    }

    /**
     * Asks for confirmation with a list of the names, drops the tables one by one, then reloads
     * the list with forceReload. A failure stops the loop: for A and B with B failing, A stays
     * dropped, an error dialog is shown and runLoad is skipped.
     */
    private void dropSelectedTables() {
        List list = getSelectedTableNames();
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
        if (response != javax.swing.JOptionPane.YES_OPTION) {
            return;
        } else {
            try {
                Server server = this._myConnectionTreeNode.getServer();
                for (Object element : list) {
                    String tableName = (String) element;
                    MainController.getInstance().getConnectionManager().getManager(
                            server).dropTable(this._namespaceName, tableName);
                }
                this.runLoad(true);
            } catch (Exception e) {
                ErrorDialogHandler.showException(e);
            }
        }
    }

    /**
     * Converts view rows to model rows so that sorting does not matter. Tables with a schema give
     * their qualified name, those without give the bare name. With no selection the list is empty.
     */
    final List getSelectedTableNames() {
        List tables = new ArrayList();
        for (int i : this.panel.tableList.getTable().getSelectedRows()) {
            DBTableListModel tblModel = (DBTableListModel) this.panel.tableList.getModel();
            DBTable table = tblModel.getTable(this.panel.tableList.getTable().convertRowIndexToModel(i));
            if (table.getSchema() == null) {
                tables.add(table.getName());
            } else {
                tables.add(table.getQualifiedName());
            }
        }
        return tables;
    }

    /**
     * Asks for a table name, defaulting to the first selected table. It then makes sure the
     * query-cloud server knows this server's driver, creates the schema part of the name if that
     * schema is missing, and builds the URL and credentials of this namespace.
     * CreateLinkedTableWorker does the rest. Cancelling the input dialog or having no selection
     * ends the method.
     */
    private void createQueryTable() {

        // The notice is only shown; the method continues either way.
        if (MainController.getInstance().cacheSettings.isEvaluation()) {
            MessageDisplay.showHtmlMessage(Messages.getHomeEditionTitle(), Messages.getHomeEditionDialogHtml());
        }
        List list = getSelectedTableNames();
        if (list.size() == 0) {
            return;
        }
        String defaultName = (String) list.get(0);

        String tableName = javax.swing.JOptionPane.showInputDialog(MainController.getInstance().getFrame(),
                "Please set the tablename to identify the table in the querycloud", defaultName);
        if (tableName == null) {
            return;
        }
        IxDBTreeNode tn = MainController.getInstance().connectionTree.getOrCreateQueryCloud();
        Server server = ((ConnectionTreeNode) tn).getServer();
        try {
            final DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();
            if (this._myConnectionTreeNode.getServer().isJDBCConnection()) {
                // When addSubServerDriverPrefix reports true, the query-cloud connection is closed
                // and the tree rebuilt, so that getConnection2 below opens a fresh connection.
                // JDBC servers pass their driver prefix, the others their driver version.
                if (server.addSubServerDriverPrefix(this._myConnectionTreeNode.getServer().getDriverPrefix())) {
                    connectionManager.closeConnection(server);
                    MainController.getInstance().connectionTree.rebuildTree();
                }
            } else {
                if (server.addSubServerDriverPrefix(this._myConnectionTreeNode.getServer().getDriverVersion())) {
                    connectionManager.closeConnection(server);
                    MainController.getInstance().connectionTree.rebuildTree();
                }
            }
            // The statement stays open here; CreateLinkedTableWorker closes it once it is done.
            final Connection conn = connectionManager.getConnection2(server, (String) null);
            final Statement st = conn.createStatement();
            // The part before the first dot, with quotes removed, is the schema name, and it is
            // compared without regard to case. Example: "Sales".Orders looks for Sales and runs
            // CREATE SCHEMA Sales if no such schema exists.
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
                // Other servers get the namespace as the last path segment, with exactly one slash
                // between the URL and the namespace.
                String url = internalServer.getUrl();
                if (url.endsWith("/")) {
                    jdbcUrl = url + this._namespaceName;
                } else {
                    jdbcUrl = url + "/" + this._namespaceName;
                }
            }

            String username, password;

            final String driver = internalServer.getDriverClassName();

            // With integrated security no user or password is passed. Otherwise the stored
            // password is decrypted first if it is flagged as encoded.
            if (jdbcUrl.contains("integratedSecurity=true")) {
                username = null;
                password = null;
            } else {
                username = internalServer.getUser();
                password = internalServer.isPwdIsEncoded()
                        ? CipherUtil.decrypt(internalServer.getPasswd()) : internalServer.getPasswd();
            }

            CreateLinkedTableWorker slcw = new CreateLinkedTableWorker(this, tableName, driver, jdbcUrl, username,
                    password, defaultName, st);
            slcw.execute();

        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }

    }

    @Override
    public void refresh() {
        MainController.getInstance().closeNodePanels(_node.getUserObject(), _node);
        _node.removeAllChildren();
        MainController.getInstance().connectionTree.reloadNode(_node);
        if (this.panel == null) {
            return;
        }
        this.tablesLoaded = false;
        this.runLoad(true);
        this.addChildNodes(_node);
        this.queryCloud.resetTabLoadState();
        fireStateChanged();
    }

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
            // Nothing happens unless at least one row of the list is selected.
            final int[] rows = this.panel.tableList.getTable().getSelectedRows();
            if (rows == null) {
                return;
            }
            if (rows.length == 0) {
                return;
            }
            // The data tab is selected first. The rest runs once the data grid holds the table's
            // rows: after the load that the switch starts, or later on the event thread.
            this.panel.tableInfoPanel.setSelectedComponent(this.panel.tableInfoPanel.dataPanel);
            // Builds the import over the data grid's current model and returns if the user picks
            // no file. The import itself runs on the executor, and its finally block marks the
            // model as imported and disposes the progress dialog even after a failure. Finally the
            // data panel is switched to edit mode if it is not already.
            Runnable startImport = () -> {
                DataStoreTableModel model = ((DataStoreTableModel) panel.tableInfoPanel.dataTablePanel.getModel());
                ImportFileDialog dialog = new ImportFileDialog(
                        MainController.getInstance().getFrame());
                dialog.allowImportModeSelection(false);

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
                // Replaces pendingTask without waiting on the previous task, so the dialog's
                // CancelHandler interrupts exactly this import.
                pendingTask = MainController.getInstance().getExecutor().submit(runnable);
                progressDlg.showProgressWindow();

                if (!panel.tableInfoPanel.dataPanel.editToggleButton.isSelected()) {
                    panel.tableInfoPanel.dataPanel.editToggleButton.doClick();
                }
            };
            // If the presenter is still loading the grid, the import is parked in afterDataLoad.
            // Otherwise it is queued on the event thread behind the tab switch.
            if (this.queryCloud.dataLoading) {
                this.queryCloud.afterDataLoad = startImport;
            } else {
                SwingUtilities.invokeLater(startImport);
            }

        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }

    }

    /**
     * Reads the schema from column 1 and the name from column 2 of the model, which is the column
     * order of TableInfoModel. With no selection no dialog opens.
     */
    final void openTableCopyDialog() {
        try {
            List tableInfos = new ArrayList();

            for (int v : this.panel.tableList.getTable().getSelectedRows()) {
                int i = this.panel.tableList.getTable().convertRowIndexToModel(v);
                TableModel tblModel = this.panel.tableList.getModel();
                final String schemaName = (String) tblModel.getValueAt(i, 1);
                final String tableName = (String) tblModel.getValueAt(i, 2);
                TableIdentifier tableId = new TableIdentifier(schemaName, tableName);
                tableInfos.add(tableId);
            }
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

    /**
     * Can be called before open: a null treeMenu makes buildPanel create the menus first.
     */
    final JPopupMenu getContextMenu() {
        if (treeMenu == null) {
            this.buildPanel();
        }
        return contextMenu;
    }


    /**
     * The tables an action works on: the table node selected in the tree when the menu was
     * opened on the tree, else the tables selected in the list.
     */
    final List<DBTable> getSelectedTables(ActionEvent e) {
        List<DBTable> tables = new ArrayList<DBTable>();
        Object item = e.getSource();
        // Climbs from the menu item through any nested popups to the component that opened the
        // outermost one. Example: an item in "Script as" leads to that submenu's popup, then to
        // the JMenu, whose parent is the context popup, whose invoker is the tree or the list.
        while (item instanceof JComponent && ((JComponent) item).getParent() instanceof JPopupMenu) {
            item = ((JPopupMenu) ((JComponent) item).getParent()).getInvoker();
        }
        IxDBTreeNode node = MainController.getInstance().connectionTree.getSelectedNode();
        // The tree route applies only when the selected tree node is a TableNode that belongs to
        // this view. Otherwise the list's selection is used, and the result is empty if the window
        // is closed.
        if (item instanceof JTree && node instanceof TableNode && node.getUserObject() == this) {
            tables.add(((TableNode) node).getTable());
        } else if (this.panel != null) {
            DBTableListModel model = (DBTableListModel) this.panel.tableList.getModel();
            for (int row : this.panel.tableList.getTable().getSelectedRows()) {
                tables.add(model.getTable(this.panel.tableList.getTable().convertRowIndexToModel(row)));
            }
        }
        return tables;
    }

    /**
     * Opens a query tab on this namespace holding the given script.
     */
    final void openInEditor(String script) {
        Server server = _myConnectionTreeNode.getServer();
        // The script is written into the new tab only after openPanel has shown it.
        IConnectionDetail profile = MainController.getInstance().getConnectionManager().getExclusiveConnection(server, this._namespaceName);
        SqlAnalyzerPanel sqlpanel = new SqlAnalyzerPanel(profile, server, this._namespaceName);
        MainController.getInstance().openPanel(sqlpanel, null);
        sqlpanel.writeLog(script);
    }

    /**
     * Scripts the selected tables with the workbench scripter: "SELECT", "INSERT" or "CREATE".
     */
    final void openScript(String type, ActionEvent e) {
        try {
            List<DbObject> objects = new ArrayList<DbObject>();
            for (DBTable table : getSelectedTables(e)) {
                TableIdentifier id = new TableIdentifier(table.getSchema(), table.getName());
                // "SELECT" maps to DummySelect and "INSERT" to DummyInsert; any other type string
                // scripts the TableIdentifier itself.
                objects.add("SELECT".equals(type) ? new DummySelect(id) : "INSERT".equals(type) ? new DummyInsert(id) : id);
            }
            // With no selected tables no tab is opened.
            if (!objects.isEmpty()) {
                openInEditor(new ObjectScripter(objects, getConnectionDetail().getWbConnection()).getScript());
            }
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }

    static final class SelectTop1000Action extends AbstractAction {
        private final AbstractTablesNodeView view;

        SelectTop1000Action(AbstractTablesNodeView view) {
            super("Select top 1000 rows", IconManager.getIcon("table.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            StringBuilder sql = new StringBuilder();
            // JDBC servers other than SQL Server get LIMIT; SQL Server and non-JDBC servers get
            // TOP. Each table gives one statement ending in ";\n", so selecting two tables yields
            // two lines.
            boolean limit = view._myConnectionTreeNode.getServer().isJDBCConnection() && !view.getConnectionDetail().isSqlServer();
            for (DBTable table : view.getSelectedTables(e)) {
                sql.append(limit ? "SELECT * FROM " + table.getQualifiedName() + " LIMIT 1000"
                        : "SELECT TOP 1000 * FROM " + table.getQualifiedName()).append(";\n");
            }
            if (sql.length() > 0) {
                view.openInEditor(sql.toString());
            }
        }
    }

    static final class SelectScriptAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        SelectScriptAction(AbstractTablesNodeView view) {
            super("SELECT");
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.openScript("SELECT", e);
        }
    }

    static final class InsertScriptAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        InsertScriptAction(AbstractTablesNodeView view) {
            super("INSERT");
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.openScript("INSERT", e);
        }
    }

    /**
     * UPDATE of all columns, keyed by the primary key columns.
     */
    final class UpdateScriptAction extends AbstractAction {
        UpdateScriptAction() {
            super("UPDATE");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Column and key details are read through JDBC metadata once for each table that lacks
            // them.
            try {
                DatabaseMetaData dmd = getConnectionDetail().getWbConnection().getMetadata().getJdbcMetaData();
                StringBuilder sql = new StringBuilder();
                for (DBTable table : getSelectedTables(e)) {
                    if (!table.areJDBCDetailDataLoaded()) {
                        table.fillJDBCDetailData(dmd);
                    }
                    StringBuilder set = new StringBuilder();
                    StringBuilder where = new StringBuilder();
                    for (DBTableColumn col : table.getColumns()) {
                        // Key columns go to WHERE joined by AND, all others go to SET joined by
                        // commas, and the first entry of each part has no separator. Example: id
                        // (key), a, b gives UPDATE t SET a = ?, b = ? WHERE id = ?. A table
                        // without a key gets no WHERE clause.
                        StringBuilder part = col.isPrimaryKeyColumn() ? where : set;
                        part.append(part.length() == 0 ? "" : col.isPrimaryKeyColumn() ? "\n   AND " : ",\n       ")
                                .append(col.getName()).append(" = ?");
                    }
                    sql.append("UPDATE ").append(table.getQualifiedName()).append("\n   SET ").append(set);
                    if (where.length() > 0) {
                        sql.append("\n WHERE ").append(where);
                    }
                    sql.append(";\n\n");
                }
                if (sql.length() > 0) {
                    openInEditor(sql.toString());
                }
            } catch (Exception ex) {
                ErrorDialogHandler.showException(ex);
            }
        }
    }

    static final class CreateScriptAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        CreateScriptAction(AbstractTablesNodeView view) {
            super("CREATE");
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.openScript("CREATE", e);
        }
    }

    static final class ImportDataAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        ImportDataAction(AbstractTablesNodeView view) {
            super("Import data...", IconManager.getIcon("table_row_insert.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.importFileData();
        }
    }

    static final class ExportDataAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        ExportDataAction(AbstractTablesNodeView view) {
            super("Export data...", IconManager.getIcon("table_save.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.openTableCopyDialog();
        }
    }

    /**
     * Fires createQueryTable, which links the selected table into the query cloud.
     */
    static final class CreateMappedAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        CreateMappedAction(AbstractTablesNodeView view) {
            super("Link to Query Cloud...", IconManager.getIcon("mapped_table.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.createQueryTable();
        }
    }

    /**
     * Passes true, which limits the count to the selected tables; TasksMenuAction below passes
     * false.
     */
    static final class CountRowsAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        CountRowsAction(AbstractTablesNodeView view) {
            super("Count rows of selected tables", IconManager.getIcon("table_sum.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.reloadRows(true);
        }
    }

    static final class TasksMenuAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        TasksMenuAction(AbstractTablesNodeView view) {
            super("Count rows of all tables", IconManager.getIcon("table_sum.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.reloadRows(false);
        }
    }

    static final class DropTablesAction extends AbstractAction {
        private final AbstractTablesNodeView view;

        DropTablesAction(AbstractTablesNodeView view) {
            super("Drop selected tables...", IconManager.getIcon("delete.png"));
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.dropSelectedTables();
        }
    }

    /**
     * Placeholder child shown while a folder, schema or table node loads its children.
     */
    static final class LoadingNode extends IxDBTreeNode {
        /**
         * Marked as not allowing children so that the tree shows it as a leaf.
         */
        LoadingNode() {
            setName("loading...");
            setAllowsChildren(false);
        }

        @Override
        public Icon getIcon() {
            return IconManager.getIcon("hourglass.png");
        }
    }

    /**
     * Replaces the LoadingNode of a node by the loaded children.
     */
    static void replaceChildren(IxDBTreeNode parent, List<? extends IxDBTreeNode> children, Object userObject) {
        // Every child gets the view as its user object; that is what the node.getUserObject() ==
        // this check in getSelectedTables relies on. reloadNode repaints the subtree. The workers
        // call this from done, which runs on the event thread.
        parent.removeAllChildren();
        for (IxDBTreeNode child : children) {
            child.setUserObject(userObject);
            parent.add(child);
        }
        MainController.getInstance().connectionTree.reloadNode(parent);
    }

    /**
     * Called from the workers' background threads as well as from the event thread; it fetches the
     * namespace only while the field is null.
     */
    final Namespace loadNamespace() {
        if (this.namespace == null) {
            this.namespace = MainController.getInstance().getConnectionManager()
                    .getNamespace(_myConnectionTreeNode.getServer(), getNamespaceName());
        }
        return this.namespace;
    }

    /**
     * Loads the schema nodes of a Tables or Views folder.
     */
    static final class TableLoadWorker2 extends SwingWorker<List<IxDBTreeNode>, Object> {
        private final IxDBTreeNode node;
        private final AbstractTablesNodeView view;

        TableLoadWorker2(IxDBTreeNode node, AbstractTablesNodeView view) {
            this.node = node;
            this.view = view;
        }

        /**
         * Emits one SchemaNode per schema that has at least one listed table, where break prevents
         * duplicates, and then the tables without a schema. Example: schemas A, B, C with tables
         * A.x, A.y, C.z and w yield A, C, w.
         */
        @Override
        protected List<IxDBTreeNode> doInBackground() {
            Server server = view._myConnectionTreeNode.getServer();
            Namespace ns = view.loadNamespace();
            List tables = view.isRootNode ? MainController.getInstance().getConnectionManager().getViews(server, ns)
                    : MainController.getInstance().getConnectionManager().getTables(server, ns);
            List<IxDBTreeNode> nodes = new ArrayList<IxDBTreeNode>();
            for (Object o : MainController.getInstance().getConnectionManager().getSchemas(server, ns)) {
                DBSchema schema = (DBSchema) o;
                for (Object t : tables) {
                    if (schema.getName().equals(((DBTable) t).getSchema())) {
                        nodes.add(new SchemaNode(schema));
                        break;
                    }
                }
            }
            // tables without a schema (e.g. SQLite) hang directly below the folder
            for (Object t : tables) {
                if (((DBTable) t).getSchema() == null) {
                    nodes.add(new TableNode((DBTable) t));
                }
            }
            return nodes;
        }

        @Override
        protected void done() {
            try {
                replaceChildren(node, get(), view);
            } catch (Exception e) {
                node.removeAllChildren();
                ErrorDialogHandler.showException(e);
            }
        }
    }

    /**
     * Loads the table nodes of a schema node.
     */
    static final class SchemaLoadWorker extends SwingWorker<List<IxDBTreeNode>, Object> {
        private final IxDBTreeNode node;
        private final AbstractTablesNodeView view;

        SchemaLoadWorker(IxDBTreeNode node, AbstractTablesNodeView view) {
            this.node = node;
            this.view = view;
        }

        /**
         * Fetches the full list again and keeps only the tables whose schema equals the node's
         * name.
         */
        @Override
        protected List<IxDBTreeNode> doInBackground() {
            Server server = view._myConnectionTreeNode.getServer();
            Namespace ns = view.loadNamespace();
            List tables = view.isRootNode ? MainController.getInstance().getConnectionManager().getViews(server, ns)
                    : MainController.getInstance().getConnectionManager().getTables(server, ns);
            List<IxDBTreeNode> nodes = new ArrayList<IxDBTreeNode>();
            for (Object t : tables) {
                if (node.getName().equals(((DBTable) t).getSchema())) {
                    nodes.add(new TableNode((DBTable) t));
                }
            }
            return nodes;
        }

        @Override
        protected void done() {
            try {
                replaceChildren(node, get(), view);
                // The item count becomes the number of tables just loaded.
                node.setItemCount(node.getChildCount());
            } catch (Exception e) {
                node.removeAllChildren();
                ErrorDialogHandler.showException(e);
            }
        }
    }

    /**
     * Loads the column nodes of a table node.
     */
    static final class ColumnLoadWorker extends SwingWorker<List<IxDBTreeNode>, Object> {
        private final TableNode node;
        private final AbstractTablesNodeView view;

        ColumnLoadWorker(TableNode node, AbstractTablesNodeView view) {
            this.node = node;
            this.view = view;
        }

        /**
         * The JDBC detail read happens on the background thread; each column becomes a leaf node.
         */
        @Override
        protected List<IxDBTreeNode> doInBackground() throws Exception {
            DBTable table = node.getTable();
            if (!table.areJDBCDetailDataLoaded()) {
                table.fillJDBCDetailData(view.getConnectionDetail().getWbConnection().getMetadata().getJdbcMetaData());
            }
            List<IxDBTreeNode> nodes = new ArrayList<IxDBTreeNode>();
            for (DBTableColumn column : table.getColumns()) {
                ColumnTreeNode columnNode = new ColumnTreeNode(column);
                columnNode.setAllowsChildren(false);
                nodes.add(columnNode);
            }
            return nodes;
        }

        @Override
        protected void done() {
            try {
                replaceChildren(node, get(), view);
            } catch (Exception e) {
                node.removeAllChildren();
                ErrorDialogHandler.showException(e);
            }
        }
    }

    /**
     * Calculates the storage sizes of all or of the selected tables of the list.
     */
    static final class CountSizesWorker extends BackgroundTask {
        private final AbstractTablesNodeView view;
        private final boolean selectedOnly;

        CountSizesWorker(AbstractTablesNodeView view, boolean selectedOnly) {
            this.view = view;
            this.selectedOnly = selectedOnly;
        }

        /**
         * Walks all model rows, or only the selected model rows when selectedOnly is set. Example:
         * selected rows 4, 7 and 9 give a count of 3 and visit those three rows. Cancellation is
         * checked before each table, and an exception shows a dialog and skips the remaining
         * tables.
         */
        @Override
        protected Object doInBackground() {
            ProgressHandle progress = ProgressHandle.createHandle("calculate table sizes", this);
            try {
                DBTableListModel model = (DBTableListModel) view.panel.tableList.getModel();
                int[] rows = view.panel.tableList.getSelectedModelRows();
                int count = selectedOnly ? rows.length : model.getRowCount();
                progress.start(count);
                for (int i = 0; i < count && !isCancelled(); i++) {
                    final int row = selectedOnly ? rows[i] : i;
                    DBTable table = model.getTable(row);
                    progress.progress(table.getQualifiedName(), i);
                    MainController.getInstance().getConnectionManager().getStorageInfo2(
                            view._myConnectionTreeNode.getServer(), view._namespaceName, table);
                    // Each row is repainted on the event thread as soon as its sizes are in; the
                    // loop variable is copied into a final local so the lambda updates the right
                    // row.
                    SwingUtilities.invokeLater(() -> model.fireTableRowsUpdated(row, row));
                }
            } catch (Exception e) {
                ErrorDialogHandler.showException(e);
            } finally {
                progress.finish();
            }
            return null;
        }

        @Override
        protected void done() {
            // The window may have been closed while the task ran.
            if (view.panel != null) {
                view.panel.setBusy(false);
            }
            view.fireStateChanged();
        }
    }

    /**
     * Creates the H2 linked table in the query cloud on the given statement, which it closes. H2
     * reads the link's arguments while it parses the statement, so they are passed as parameters
     * into session variables that the statement names.
     */
    static final class CreateLinkedTableWorker extends BackgroundTask {
        private final AbstractTablesNodeView view;
        private final String sql;
        private final String[] values;
        private final Statement st;

        CreateLinkedTableWorker(AbstractTablesNodeView view, String tableName, String driver, String url,
                String user, String password, String sourceTable, Statement st) {
            this.view = view;
            this.st = st;
            this.values = new String[] {driver, url, user, password, sourceTable};
            // The five variables are read in this order: driver, URL, user, password, source
            // table.
            this.sql = "CREATE LINKED TABLE " + tableName + "(@LINK_1, @LINK_2, @LINK_3, @LINK_4, @LINK_5)";
        }

        @Override
        protected Object doInBackground() {
            try {
                for (int i = 0; i < values.length; i++) {
                    try (PreparedStatement ps = st.getConnection().prepareStatement("SET @LINK_" + (i + 1) + " = ?")) {
                        // Null values, such as the missing credentials under integrated security,
                        // become empty strings.
                        ps.setString(1, values[i] == null ? "" : values[i]);
                        ps.execute();
                    }
                }
                st.executeUpdate(sql);
            } catch (Exception e) {
                // Stored for done, which reports it on the event thread.
                exception = e;
            } finally {
                try {
                    // The statement is closed whether the creation worked or failed.
                    st.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            return null;
        }

        @Override
        protected void done() {
            if (exception != null) {
                ErrorDialogHandler.showException(exception);
                return;
            }
            // After success the query-cloud server is refreshed and its tree node reloaded, so the
            // new table appears.
            IxDBTreeNode queryCloud = MainController.getInstance().connectionTree.getOrCreateQueryCloud();
            MainController.getInstance().getConnectionManager().refreshServer(((ConnectionTreeNode) queryCloud).getServer());
            MainController.getInstance().connectionTree.reloadNode(queryCloud);
        }
    }

    /**
     * Row monitor of the file import into the data grid.
     */
    static final class ImportProgressMonitor implements RowActionMonitor {
        private final AbstractTablesNodeView view;
        private int type;

        ImportProgressMonitor(AbstractTablesNodeView view) {
            this.view = view;
        }

        public void setMonitorType(int aType) {
            type = aType;
        }

        public int getMonitorType() {
            return type;
        }

        public void saveCurrentType(String aLabel) {
        }

        public void restoreType(String typeLabel) {
        }

        public void setCurrentObject(String object, long number, long total) {
        }

        public void setCurrentRow(long currentRow, long totalRows) {
        }

        public void jobFinished() {
        }
    }

    /**
     * Cancel button of the import progress dialog: interrupts the running import.
     */
    static final class CancelHandler implements ActionListener {
        private final AbstractTablesNodeView view;

        CancelHandler(AbstractTablesNodeView view) {
            this.view = view;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Interrupts whatever task pendingTask holds when the button is pressed.
            if (view.pendingTask != null) {
                view.pendingTask.cancel(true);
            }
        }
    }
}
