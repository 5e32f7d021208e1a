/*
 * Presents the user's saved server connections as a navigator tree and keeps that tree, the
 * toolbar actions and the stored preferences consistent with one another. setPreferences builds a
 * fresh model from the preference groups and registers the listeners, so it comes before the other
 * methods, most of which read preferences or the model it installs. Children of connection,
 * management, security, performance and namespace nodes are created lazily when a node is about to
 * expand, and each gets a module as its user object that the main controller opens as a panel.
 * Edits to the tree (add, copy, edit, remove, sort, rename) save the preferences afterwards.
 * Servers can also be passed around as URL-encoded XMLEncoder output between fixed markers, and on
 * import that XML must pass an element, attribute and class whitelist before XMLDecoder reads it.
 */
package de.velvonia.gui;

import de.velvonia.core.ConfigManager;
import de.velvonia.gui.accessrights.GroupsPanel;
import de.velvonia.gui.accessrights.UsersPanel;
import de.velvonia.gui.cachedqueries.CachedQueriesController;
import de.velvonia.gui.classes.ClassesView;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.controls.ServerNavigatorTree;
import de.velvonia.gui.cpf.CpfView;
import de.velvonia.gui.dbdiagrams.DbDiagramsController;
import de.velvonia.gui.dbinfo.DbInfoTab;
import de.velvonia.gui.globals.GlobalBrowser;
import de.velvonia.gui.index.IndexAnalyzer;
import de.velvonia.gui.indexcheck.SqlScannerTab;
import de.velvonia.gui.locks.LockTableView;
import de.velvonia.gui.logviewer.LogViewer;
import de.velvonia.gui.namespaces.NamespaceView;
import de.velvonia.gui.namespaces2.NamespaceNode;
import de.velvonia.gui.namespaces2.NamespacesRootNode;
import de.velvonia.gui.namespaces2.NamespacesView;
import de.velvonia.gui.actions.NavigatorActions;
import de.velvonia.gui.sources.SourceListView;
import de.velvonia.gui.procedures.ProceduresView;
import de.velvonia.gui.processlist.ProcesslistView;
import de.velvonia.gui.profiling.ProfilingTab;
import de.velvonia.gui.sqlgateway.SqlGatewayView;
import de.velvonia.gui.tabledetails.LinkedTablesTab;
import de.velvonia.gui.tabledetails.TablesTab;
import de.velvonia.gui.tabledetails.TableListNode;
import de.velvonia.gui.tasks.TasksView;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Server.CachingStrategy;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class ServerNavigatorHandler {

    /**
     * Element names isServerXmlElement accepts; every element below the root of an imported
     * document must use one of these tags, which are the tags XMLEncoder writes for objects,
     * method calls, arrays, nulls and primitive values.
     */
    private static final List<String> XML_ELEMENTS = Arrays.asList("object", "void", "array", "class", "null", "string", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            "char", "byte", "boolean", "short", "int", "long", "float", "double"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    /**
     * Attribute names accepted with no further check; class, method and property get their own
     * rules in isServerXmlElement, and an attribute outside all of these rejects the document.
     */
    private static final List<String> XML_ATTRIBUTES = Arrays.asList("id", "idref", "index", "length", "field"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    /**
     * Fully qualified types allowed in class attributes and class elements, in addition to every
     * class in the package of Server (see isServerXmlClass); this covers the boxed and primitive
     * types and String, plus Enum for the valueOf form XMLEncoder writes for enum constants.
     */
    private static final List<String> XML_CLASSES = Arrays.asList("java.lang.String", "java.lang.Enum", "java.lang.Boolean", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "java.lang.Character", "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "java.lang.Float", "java.lang.Double", "boolean", "char", "byte", "short", "int", "long", "float", "double"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

    /**
     * Cast in the constructor, so the handler only works with a ServerNavigatorTree; the listeners
     * and the drag and drop handler all act on this instance.
     */
    final ServerNavigatorTree tree;
    /**
     * Last path the selection listener has handled; an event for the same path is ignored, so
     * toolbar state and last-used tracking are only updated when the selection really changes.
     */
    private TreePath selectedPath;
    /**
     * Source of the group hierarchy for rebuildTree, and written back with save() after every
     * structural change made by this handler.
     */
    UserPreferences preferences;
    /**
     * Created on first use by getConnectionDialog and then reused by every add, edit and import,
     * so each caller re-populates the form before showing it.
     */
    private ServerEditDialog connectionDialog = null;
    /**
     * Guards setPreferences so that a second call does not register a second set of listeners on
     * the same tree.
     */
    private boolean listenersAdded = false;

    /**
     * Any JTree other than a ServerNavigatorTree fails the cast with a ClassCastException. The
     * root is hidden so the top-level groups appear as the outermost nodes, and the selection
     * model rejects disabled nodes. Drag and drop inserts on or between rows, and the transfer
     * handler gets this handler so it can reach the model and preferences.
     */
    ServerNavigatorHandler(final JTree tree) {
        this.tree = (ServerNavigatorTree) tree;
        this.tree.setRootVisible(false);
        this.tree.setCellRenderer(new IconTreeCellRenderer());
        this.tree.setSelectionModel(new EnabledSelectionModel());
        this.tree.setDragEnabled(true);
        this.tree.setDropMode(DropMode.ON_OR_INSERT);
        this.tree.setTransferHandler(new TreeTransferHandler(this));
    }

    /**
     * An IOException from saving is shown to the user and not rethrown, so callers carry on as if
     * the save had worked.
     */
    public final void savePreferences() {
        try {
            this.preferences.save();
        } catch (final IOException e) {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Replaces the preferences, rebuilds the model, then expands and selects the first top-level
     * group, and on the first call only adds the mouse, expansion, selection and key listeners.
     * With no groups in the preferences, getFirstChild in the deferred task throws because the
     * root has no children.
     */
    final void setPreferences(final UserPreferences preferences) {
        this.preferences = preferences;
        rebuildTree();

        // rebuildTree queued its setModel call on the event thread before this task, and
        // invokeLater runs tasks in order, so the root read here is the root of the newly built
        // model and not the old one.
        SwingUtilities.invokeLater(() -> {
            final DefaultMutableTreeNode root = (DefaultMutableTreeNode) ServerNavigatorHandler.this.tree.getModel().getRoot();
            final TreeNode firstChild = (TreeNode) root.getFirstChild();
            ServerNavigatorHandler.this.tree.expandPath(new TreePath(((DefaultMutableTreeNode) firstChild).getPath()));
            ServerNavigatorHandler.this.tree.setSelectionPaths(new TreePath[]{new TreePath(((DefaultMutableTreeNode) firstChild).getPath())});
        });

        // The mouse, expansion, selection and key listeners are registered on the first call
        // only; a later call (an imported connection definition) just rebuilds the tree.
        if (this.listenersAdded) return;
        this.listenersAdded = true;
        ServerNavigatorHandler.this.tree.addMouseListener(new NavigatorMouseListener(this));
        this.tree.addTreeWillExpandListener(new NavigatorExpandListener(this));
        // Runs on each selection change. It enables toolbar actions by node kind, records the
        // path, updates the last-used entry and shows the server info of the connection the
        // selection belongs to.
        this.tree.addTreeSelectionListener(event -> {
            final DefaultMutableTreeNode lastNode;
            ConnectionTreeNode conNode;

            // Cleared first on every event, so a selection that is not inside any connection (a
            // group, for example) leaves the server info empty.
            MainController.getInstance().navigator.setText("");
            // A repeated event for the recorded path is skipped entirely; selectedPath is only
            // replaced inside this branch.
            if (!event.getPath().equals(this.selectedPath)) {
                if ((lastNode = ((DefaultMutableTreeNode) event.getPath().getLastPathComponent())) instanceof IxDBTreeNode) {
                    final IxDBTreeNode inode = (IxDBTreeNode) lastNode;
                    if (!inode.isEnabled()) return; // Consume selection when node is not enabled

                    final NavigatorActions b1 = MainController.getInstance().toolBar;

                    // Groups can receive new servers, JDBC connections, subgroups and sorting,
                    // while the connection-only actions (copy, paste, edit, native tools, CSV
                    // export) stay off.
                    if (inode instanceof GroupTreeNode) {
                        // Groups
                        b1.addServerAction.setEnabled(true);
                        b1.addJdbcAction.setEnabled(true);
                        b1.addServerByEmailAction.setEnabled(true);
                        b1.addServerGroupAction.setEnabled(true);
                        b1.deleteAction.setEnabled(true);
                        b1.copyNodeAction.setEnabled(false);
                        b1.pasteAction.setEnabled(false);
                        b1.editServerAction.setEnabled(false);
                        b1.closeAction.setEnabled(true);
                        b1.deleteAction.setEnabled(true);
                        b1.disconnectAllAction.setEnabled(false);
                        b1.nativeServerAction.setEnabled(false);
                        b1.nativeToolsAction.setEnabled(false);
                        b1.nativeAdminAction.setEnabled(false);
                        b1.serverOnlyAction.setEnabled(false);
                        b1.sortAscendingAction.setEnabled(true);
                        b1.sortDescendingAction.setEnabled(true);
                        b1.exportCsvAction.setEnabled(false);

                        // A top-level group that is the only child of the hidden root cannot be
                        // closed; this check decides closeAction after the earlier setting in this
                        // branch, so the tree always keeps at least one group.
                        if (inode.getParent() == inode.getRoot() && inode.getRoot().getChildCount() == 1)
                            b1.closeAction.setEnabled(false);
                        else
                            b1.closeAction.setEnabled(true);

                    } else if (inode instanceof ConnectionTreeNode) {
                        // Connections
                        b1.addServerAction.setEnabled(false);
                        b1.addJdbcAction.setEnabled(false);
                        b1.addServerByEmailAction.setEnabled(false);
                        b1.addServerGroupAction.setEnabled(false);
                        b1.copyNodeAction.setEnabled(true);
                        b1.pasteAction.setEnabled(true);
                        b1.editServerAction.setEnabled(true);
                        b1.closeAction.setEnabled(false);
                        b1.deleteAction.setEnabled(false);
                        b1.disconnectAllAction.setEnabled(true);

                        // The native server, tools and admin actions are only offered for
                        // connections whose server is not flagged as a JDBC connection.
                        if (!((ConnectionTreeNode) inode).getServer().isJDBCConnection()) {
                            b1.nativeServerAction.setEnabled(true);
                            b1.nativeToolsAction.setEnabled(true);
                            b1.nativeAdminAction.setEnabled(true);
                        } else {
                            b1.nativeServerAction.setEnabled(false);
                            b1.nativeToolsAction.setEnabled(false);
                            b1.nativeAdminAction.setEnabled(false);
                        }

                        b1.sortAscendingAction.setEnabled(false);
                        b1.sortDescendingAction.setEnabled(false);
                        b1.exportCsvAction.setEnabled(true);
                    } else {
                        // Subnodes
                        b1.addServerAction.setEnabled(false);
                        b1.addJdbcAction.setEnabled(false);
                        b1.addServerByEmailAction.setEnabled(false);
                        b1.addServerGroupAction.setEnabled(false);
                        b1.copyNodeAction.setEnabled(false);
                        b1.pasteAction.setEnabled(false);
                        b1.editServerAction.setEnabled(false);
                        b1.closeAction.setEnabled(false);
                        b1.deleteAction.setEnabled(false);
                        b1.disconnectAllAction.setEnabled(false);
                        b1.nativeServerAction.setEnabled(false);
                        b1.nativeToolsAction.setEnabled(false);
                        b1.nativeAdminAction.setEnabled(false);
                        b1.sortAscendingAction.setEnabled(false);
                        b1.sortDescendingAction.setEnabled(false);
                        b1.exportCsvAction.setEnabled(false);
                    }

                }

                // Save selected path
                this.selectedPath = event.getPath();

                // Runs for every new path, including selections whose last node is not an
                // IxDBTreeNode and therefore skipped the enabling logic above.
                MainController.getInstance().toolBar.updateForSelection(this.selectedPath);
                // When lastNode is not an IxDBTreeNode it is still assigned, because the
                // assignment sits in the instanceof test, so the checks below do not see an unset
                // variable.
                if (this.selectedPath == null) return;

                // Set selected server/with connection
                if (lastNode instanceof ConnectionTreeNode) {
                    // Connection node
                    final TreePath path = this.tree.getSelectionPath();
                    final IxDBTreeNode node = (IxDBTreeNode) lastNode;
                    // Records the connection and the current selection path as last used, so the
                    // model knows the most recent connection and where in the tree it was.
                    MainController.getInstance().getAppModel().updateLastUsed(node, path);

                    final String serverInfo = ((ConnectionTreeNode) lastNode).getServerInfo();
                    MainController.getInstance().navigator.setText(serverInfo);
                } else if ((conNode = getSelectedConnectionNode()) != null) {
                    // For a node below a connection, the connection is found by walking up from
                    // the tree's current selection, so a namespace or module node still shows its
                    // server's info and updates the last-used entry.
                    final ConnectionTreeNode node = conNode;
                    final String serverInfo = node.getServerInfo();
                    MainController.getInstance().navigator.setText(serverInfo);
                    final TreePath path = this.tree.getSelectionPath();
                    MainController.getInstance().getAppModel().updateLastUsed(node, path);
                }
            }
        });

        // Key handling goes to a separate adapter that receives this handler.
        this.tree.addKeyListener(new ClipboardKeyAdapter(this));
    }

    /**
     * Builds a new model from the preferences: a hidden root group named "CMR" whose Group holds
     * the same top-level group array as the preferences, with one GroupTreeNode per top-level
     * group below it. The model is installed later on the event thread, while the server count is
     * updated straight away from the same groups.
     */
    public final void rebuildTree() {
        final Group rootGroup = new Group();
        final GroupTreeNode rootNode = new GroupTreeNode(rootGroup);

        rootGroup.setGroupName("CMR"); //$NON-NLS-1$
        rootGroup.setGroups(preferences.getGroups());

        final ConnectionTreeModel model = new ConnectionTreeModel(rootNode, true);

        addGroups(rootNode, preferences.getGroups());
        // Deferred to the event thread; callers that read tree.getModel() right after rebuildTree
        // still see the previous model until this task has run.
        SwingUtilities.invokeLater(() -> ServerNavigatorHandler.this.tree.setModel(model));
        // Kept in sync with the preferences here; addServer and removeConnection adjust the same
        // counter by one instead of recounting.
        MainController.getInstance().cacheSettings.serverCount = SqlDlUtils.countServers(preferences.getGroups());
    }

    /**
     * Select the specified node
     */
    public final void selectNode(final IxDBTreeNode node) {
        // Goes through EnabledSelectionModel, so a disabled node ends up not being selected.
        this.tree.setSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Create the info module of a connection node if missing and open the panel of the node
     */
    public static void initNodeChildren(final IxDBTreeNode node) {
        Object userObject;

        if (node instanceof ConnectionTreeNode) {
            // A connection node created without expanding has no module yet, so a DbInfoTab is
            // created and initialized for it here before its panel is opened.
            if (node.getUserObject() == null) {
                final DbInfoTab dbInfoTab = new DbInfoTab();
                dbInfoTab.init((ConnectionTreeNode) node);
                node.setUserObject(dbInfoTab);
            }
        }

        userObject = node.getUserObject();
        // Nodes without a NodeModule user object still reach openPanel, with null as the module.
        if (userObject instanceof NodeModule) {
            openNode((NodeModule) userObject, node);
        } else openNode(null, node);
    }

    /**
     * Called before the tree will be expanded
     *
     * @param event tree expansion event
     */
    @SuppressWarnings("unchecked")
    private void onTreeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
        // Builds children according to the type of the node about to expand, and each branch
        // returns after its own work. Connection, performance, security, management and namespace
        // nodes only get children while they have none, so a node is filled once and later
        // expansions reuse the existing children.
        final DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();

        // Expanding moves the selection to the expanding node unless it is already selected, so
        // toolbar state and the server info follow the node being opened.
        if (this.tree.getSelectionModel().getSelectionPath() == null
                || lastPathComponent != this.tree.getSelectionModel().getSelectionPath().getLastPathComponent())
            this.tree.getSelectionModel().setSelectionPath(event.getPath());

        // Check if the node is enabled
        if (lastPathComponent instanceof IxDBTreeNode) {
            final IxDBTreeNode node = (IxDBTreeNode) lastPathComponent;
            // Throwing the veto keeps a disabled node collapsed; the tree does not expand it.
            if (!node.isEnabled()) throw new ExpandVetoException(event);  // Disable expanding
        }

        // Expand connection node
        if (lastPathComponent instanceof ConnectionTreeNode) {
            final ConnectionTreeNode parentNode = (ConnectionTreeNode) lastPathComponent;

            // An unconnected connection node first runs the toolbar's connect action with the node
            // as the event source. If the node is still not connected afterwards (failure or
            // cancel), the veto keeps it collapsed, and because populateConnectionNode is never
            // reached no children are created.
            if (!parentNode.isConnected()) {
                final ActionListener connectAction = MainController.getInstance().toolBar.connectAction;

                // The id -1 and the empty command string are passed as they stand; the action gets
                // the connection through the event source.
                connectAction.actionPerformed(new ActionEvent(parentNode, -1, ""));

                if (!parentNode.isConnected())
                    throw new ExpandVetoException(event, "not connected");  // Disable expanding
            }

            // Create node children
            if (parentNode.getChildCount() <= 0)
                populateConnectionNode(parentNode);
            // Returns even when children already exist, so an expanding connection node never
            // reaches the generic NodeModule branch at the end.
            return;
        }

        // Performance node
        if (lastPathComponent instanceof PerformanceNode) {
            final PerformanceNode parentNode = (PerformanceNode) lastPathComponent;
            // The performance node is a direct child of its connection node (see
            // populateConnectionNode), which is why its parent is cast to ConnectionTreeNode. Each
            // module is initialized with that connection, and its own tree node, with the module
            // as user object, is added in order: profiling, cached queries, SQL scanner.
            if (parentNode.getChildCount() == 0) {
                // add Profiling
                IxDBTreeNode ixDBTreeNode;
                final ConnectionTreeNode connectionNode = (ConnectionTreeNode) parentNode.getParent();

                final ProfilingTab profilingTab = new ProfilingTab();
                profilingTab.init(connectionNode);
                ixDBTreeNode = profilingTab.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(profilingTab);
                parentNode.add(ixDBTreeNode);

                // Cached Queries
                final CachedQueriesController cachedQueriesController = new CachedQueriesController();
                cachedQueriesController.init(connectionNode);
                ixDBTreeNode = cachedQueriesController.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(cachedQueriesController);
                parentNode.add(ixDBTreeNode);

                // SQL Scanner
                final SqlScannerTab indexCheck = new SqlScannerTab();
                indexCheck.init(connectionNode);
                ixDBTreeNode = indexCheck.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(indexCheck);
                parentNode.add(ixDBTreeNode);
            }
            return;
        }

        // Security node
        if (lastPathComponent instanceof SecurityNode) {
            final SecurityNode sNode = (SecurityNode) lastPathComponent;
            // Same pattern as the performance node: the security node's parent is the connection,
            // and users then groups are added once, each module stored as its node's user object.
            if (sNode.getChildCount() == 0) {
                IxDBTreeNode ixDBTreeNode;
                final ConnectionTreeNode connectionNode = (ConnectionTreeNode) sNode.getParent();

                // add Users
                final UsersPanel usersPanel = new UsersPanel();
                usersPanel.init(connectionNode);
                ixDBTreeNode = usersPanel.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(usersPanel);
                sNode.add(ixDBTreeNode);

                // add Groups
                final GroupsPanel groupsPanel = new GroupsPanel();
                groupsPanel.init(connectionNode);
                ixDBTreeNode = groupsPanel.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(groupsPanel);
                sNode.add(ixDBTreeNode);

            }
            return;
        }

        // Management node
        if (lastPathComponent instanceof ManagementTreeNode) {
            final ManagementTreeNode iNode = (ManagementTreeNode) lastPathComponent;
            // Built once from the connection that is the parent of the management node. CPF,
            // namespaces, logs, processes, tasks and the SQL gateway are always added; the lock
            // table view is added only when the server passes isServerVersionGreater50, between
            // tasks and the gateway.
            if (iNode.getChildCount() == 0) {
                IxDBTreeNode ixDBTreeNode;
                final ConnectionTreeNode connectionNode = (ConnectionTreeNode) iNode.getParent();

                // add CPF
                final CpfView cpfView = new CpfView();
                cpfView.init(connectionNode);
                ixDBTreeNode = cpfView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(cpfView);
                iNode.add(ixDBTreeNode);

                // add NamespaceView
                final NamespaceView namespaceView = new NamespaceView();
                namespaceView.init(connectionNode);
                ixDBTreeNode = namespaceView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(namespaceView);
                iNode.add(ixDBTreeNode);

                // add LogViewer
                final LogViewer logFiles = new LogViewer();
                logFiles.init(connectionNode);
                ixDBTreeNode = logFiles.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(logFiles);
                iNode.add(ixDBTreeNode);

                final ProcesslistView processesView = new ProcesslistView();
                processesView.init(connectionNode);
                ixDBTreeNode = processesView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(processesView);
                iNode.add(ixDBTreeNode);

                final TasksView tasksView = new TasksView();
                tasksView.init(connectionNode);
                ixDBTreeNode = tasksView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(tasksView);
                iNode.add(ixDBTreeNode);

                if (connectionNode.getServer().isServerVersionGreater50()) {
                    final LockTableView locksView = new LockTableView();
                    locksView.init(connectionNode);
                    ixDBTreeNode = locksView.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(locksView);
                    iNode.add(ixDBTreeNode);
                }

                // add SqlGatewayView
                final SqlGatewayView sqlGatewayView = new SqlGatewayView();
                sqlGatewayView.init(connectionNode);
                ixDBTreeNode = sqlGatewayView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(sqlGatewayView);
                iNode.add(ixDBTreeNode);
            }
            return;
        }

        // Namespaces node
        if (lastPathComponent instanceof NamespacesRootNode) {
            final NamespacesRootNode iNode = (NamespacesRootNode) lastPathComponent;
            if (iNode.getChildCount() == 0) {
                // Namespaces are fetched from the server only while the node has no children; if
                // loading fails and nothing was added, the next expansion tries again.
                loadNamespaces(iNode);
            }
            return;
        }

        // Namespace below Namespaces node
        if (lastPathComponent instanceof NamespaceNode) {
            IxDBTreeNode ixDBTreeNode;
            final NamespaceNode iNode = (NamespaceNode) lastPathComponent;
            if (iNode.getChildCount() == 0) {
                // The namespace node sits below the namespaces node, which sits below the
                // connection, so the connection is the grandparent. Every module below gets the
                // connection and the namespace node's text as the namespace name.
                final ConnectionTreeNode connectionNode = (ConnectionTreeNode) iNode.getParent().getParent();

                if (connectionNode.getServer().isJDBCConnection()) {
                    // For the query cloud connection, the namespace only gets linked tables,
                    // linked views and diagrams, and returns before the general JDBC set.
                    if (isQueryCloudNode(connectionNode)) {

                        // add linked tables
                        final LinkedTablesTab linkedTables = new LinkedTablesTab(false);
                        linkedTables.init(connectionNode, iNode.toString());
                        ixDBTreeNode = linkedTables.getIxDBTreeNode();
                        ixDBTreeNode.setUserObject(linkedTables);
                        iNode.add(ixDBTreeNode);

                        // add linked views
                        final LinkedTablesTab linkedTables2 = new LinkedTablesTab(true);
                        linkedTables2.init(connectionNode, iNode.toString());
                        ixDBTreeNode = linkedTables2.getIxDBTreeNode();
                        ixDBTreeNode.setUserObject(linkedTables2);
                        iNode.add(ixDBTreeNode);

                        // add DbDiagrams
                        final DbDiagramsController dbDiagramsController = new DbDiagramsController();
                        dbDiagramsController.init(connectionNode, iNode.toString());
                        ixDBTreeNode = dbDiagramsController.getIxDBTreeNode();
                        ixDBTreeNode.setUserObject(dbDiagramsController);
                        iNode.add(ixDBTreeNode);

                        // Returning here keeps the JDBC namespaces from getting the native modules
                        // added further down.
                        return;
                    }

                    // add Tables
                    final TablesTab tablesTab = new TablesTab(false);
                    tablesTab.init(connectionNode, iNode.toString());
                    ixDBTreeNode = tablesTab.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(tablesTab);
                    iNode.add(ixDBTreeNode);

                    // add Views
                    final TablesTab tablesView = new TablesTab(true);
                    tablesView.init(connectionNode, iNode.toString());
                    ixDBTreeNode = tablesView.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(tablesView);
                    iNode.add(ixDBTreeNode);

                    // add Procedures
                    final ProceduresView proceduresViews = new ProceduresView();
                    proceduresViews.init(connectionNode, iNode.toString());
                    ixDBTreeNode = proceduresViews.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(proceduresViews);
                    iNode.add(ixDBTreeNode);

                    // add Indexes
                    final IndexAnalyzer indexView = new IndexAnalyzer();
                    indexView.init(connectionNode, iNode.toString());
                    ixDBTreeNode = indexView.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(indexView);
                    iNode.add(ixDBTreeNode);

                    // add DbDiagrams
                    final DbDiagramsController dbDiagramsController = new DbDiagramsController();
                    dbDiagramsController.init(connectionNode, iNode.toString());
                    ixDBTreeNode = dbDiagramsController.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(dbDiagramsController);
                    iNode.add(ixDBTreeNode);

                    // JDBC namespaces that are not in the query cloud stop after tables, views,
                    // procedures, indexes and diagrams.
                    return;
                }

                // add Tables
                final TableListNode tables = new TableListNode(false);
                // Non-JDBC namespaces get the full set in display order: tables, views,
                // procedures, indexes, sources, classes, cached queries, globals only when the
                // server passes isServerVersionGreater50, then diagrams.
                tables.init(connectionNode, iNode.toString());
                ixDBTreeNode = tables.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(tables);
                iNode.add(ixDBTreeNode);

                // add Views
                final TableListNode views = new TableListNode(true);
                views.init(connectionNode, iNode.toString());
                ixDBTreeNode = views.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(views);
                iNode.add(ixDBTreeNode);

                // add Procedures
                final ProceduresView proceduresViews = new ProceduresView();
                proceduresViews.init(connectionNode, iNode.toString());
                ixDBTreeNode = proceduresViews.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(proceduresViews);
                iNode.add(ixDBTreeNode);

                // add Indexes
                final IndexAnalyzer indexView = new IndexAnalyzer();
                indexView.init(connectionNode, iNode.toString());
                ixDBTreeNode = indexView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(indexView);
                iNode.add(ixDBTreeNode);

                // add Sources
                final SourceListView source = new SourceListView();
                source.init(connectionNode, iNode.toString());
                ixDBTreeNode = source.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(source);
                iNode.add(ixDBTreeNode);

                // add Classes
                final ClassesView classesView = new ClassesView();
                classesView.init(connectionNode, iNode.toString());
                ixDBTreeNode = classesView.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(classesView);
                iNode.add(ixDBTreeNode);

                // cached queries
                final CachedQueriesController cachedQueriesController = new CachedQueriesController();
                cachedQueriesController.init(connectionNode, iNode.toString());
                ixDBTreeNode = cachedQueriesController.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(cachedQueriesController);
                iNode.add(ixDBTreeNode);

                // global browser only for versions 5.1 and greater
                if (connectionNode.getServer().isServerVersionGreater50()) {
                    // add Globals
                    final GlobalBrowser globalsView = new GlobalBrowser();
                    globalsView.init(connectionNode, iNode.toString());
                    ixDBTreeNode = globalsView.getIxDBTreeNode();
                    ixDBTreeNode.setUserObject(globalsView);
                    iNode.add(ixDBTreeNode);
                }

                // add DbDiagrams
                final DbDiagramsController dbDiagramsController = new DbDiagramsController();
                dbDiagramsController.init(connectionNode, iNode.toString());
                ixDBTreeNode = dbDiagramsController.getIxDBTreeNode();
                ixDBTreeNode.setUserObject(dbDiagramsController);
                iNode.add(ixDBTreeNode);

            }
            return;
        }

        // other nodes with a user object implementing NodeModule
        if (lastPathComponent.getUserObject() instanceof NodeModule) {
            // Any other node whose user object is a NodeModule adds its own children. Unlike the
            // branches above there is no child-count check here, so the module is called on each
            // expansion and is responsible for not adding duplicates.
            final NodeModule iSubTree = (NodeModule) lastPathComponent.getUserObject();
            iSubTree.addChildNodes((IxDBTreeNode) lastPathComponent);
        }
    }

    /**
     * True only when the given connection is itself a direct child of the first top-level group
     * and that child's label is "Query Cloud". The node is compared by identity, so a connection
     * of that name in another group does not count.
     */
    private boolean isQueryCloudNode(final ConnectionTreeNode connectionNode) {
        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) root.getFirstChild();
        for (final Enumeration<?> enumeration = parent.children(); enumeration.hasMoreElements(); ) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            final String sName = child.toString();
            if (sName.equals("Query Cloud") && connectionNode == child) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one NamespaceNode per namespace returned for the connection's server, in the returned
     * order. The parent of the namespaces node must be the connection node.
     */
    private static void loadNamespaces(final NamespacesRootNode parentNode) {
        try {
            final ConnectionTreeNode connectionNode = (ConnectionTreeNode) parentNode.getParent();
            final List<Namespace> namespaces = MainController.getInstance().getConnectionManager().getNamespaces2(connectionNode.getServer());
            for (final Namespace namespace : namespaces) {
                final DefaultMutableTreeNode node = new NamespaceNode(namespace);
                parentNode.add(node);
            }
        } catch (final Exception e) {
            // Any failure, including the cast or the server call, is shown in a dialog; namespaces
            // added before the failure stay in the tree.
            ErrorDialogHandler.showException(e);
        }

    }

    /**
     * Called on both press and release because platforms differ in which of the two is the popup
     * trigger. It selects the row under the pointer, opens that node's module panel and then shows
     * the node's own popup menu, if it has one.
     */
    private void handlePopupTrigger(final MouseEvent event) {
        if (!event.isPopupTrigger()) return;

        // Picks the nearest path even when the pointer is beside or below the rows, so a right
        // click in empty space acts on the closest node.
        final TreePath selPath = this.tree.getClosestPathForLocation(event.getX(), event.getY());

        final IxDBTreeNode treeNode = (IxDBTreeNode) selPath.getLastPathComponent();

        final int row = this.tree.getRowForLocation(event.getX(), event.getY());
        // getRowForLocation returns -1 outside any row, and setSelectionRow(-1) then selects
        // nothing, while the menu is still shown for the closest node found above.
        if (this.tree.getMinSelectionRow() != row) {
            this.tree.setSelectionRow(row);
        }

        // Assumes every node's user object is either null or a NodeModule; any other object throws
        // ClassCastException here.
        final NodeModule nodeModule = (NodeModule) treeNode.getUserObject();
        if (nodeModule != null) {
            nodeModule.open(treeNode);
        }

        final JPopupMenu popupMenu = treeNode.getPopupMenu();
        if (popupMenu == null) return;
        popupMenu.show(this.tree, event.getX(), event.getY());

        // Consumed only when a menu was shown; without a menu the event passes on unchanged.
        event.consume();
    }

    /**
     * Every panel opening goes through the main controller, which receives the module (possibly
     * null) together with its tree node.
     */
    private static void openNode(final NodeModule subTree, final IxDBTreeNode treeNode) {
        MainController.getInstance().openPanel(subTree, treeNode);
    }

    /**
     * Opens the panel of the node, as a click on it does.
     */
    public final void openNode(final IxDBTreeNode node) {
        // Same path as a single left click: builds the connection's info module when missing, then
        // opens the panel.
        initNodeChildren(node);
    }

    /**
     * Closes the tab of the node's module; a null node or one without an open module is ignored.
     */
    public final void closeNode(final IxDBTreeNode node) {
        // isActivated gates the removal, so closing a node whose module panel is not open does
        // nothing.
        if (node != null && node.getUserObject() instanceof NodeModule && ((NodeModule) node.getUserObject()).isActivated()) {
            MainController.getInstance().removePanel((NodeModule) node.getUserObject());
        }
    }

    /**
     * Selects the CPF node and opens its panel.
     */
    public final void openCpfNode(final TreeNode node) {
        // Selection comes first so that the toolbar and server info are updated for the node
        // before its panel opens; a disabled node is not selected but its panel still opens.
        selectNode((IxDBTreeNode) node);
        initNodeChildren((IxDBTreeNode) node);
    }

    /**
     * Collapsing never triggers the expansion listener, so the node's children stay and are reused
     * on the next expansion.
     */
    final void collapseNode(final IxDBTreeNode treeNode) {
        this.tree.collapsePath(new TreePath(treeNode.getPath()));
    }

    /**
     * reload tells listeners the whole subtree below the node changed, which collapses it in the
     * view; refreshNode only repaints the node itself.
     */
    public final void reloadNode(final DefaultMutableTreeNode node) {
        ((DefaultTreeModel) this.tree.getModel()).reload(node);
    }

    /**
     * Use after a node's label or icon changes; children are not re-read.
     */
    public final void refreshNode(final DefaultMutableTreeNode node) {
        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        model.nodeChanged(node);
    }

    /**
     * Notify the tree model that the structure below the node has changed
     */
    public final void refreshStructure(final DefaultMutableTreeNode node) {
        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        // Needed after children are added with node.add instead of through the model, since those
        // direct additions raise no events.
        model.nodeStructureChanged(node);
    }

    /**
     * Find connection node by name
     *
     * @param conName name of connection
     * @return first node matching connection name
     */
    public final IxDBTreeNode findNode(final String conName) {
        // The search itself is done by the model; null when no connection has that name.
        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        return model.findConnectionNode(conName);
    }

    /**
     * refresh all nodes
     */
    public final void refreshAllNodes() {
        // The static ShowVersions call runs first so that refreshDisplayData below already sees
        // its effect on every connection node.
        ConnectionTreeNode.ShowVersions();
        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        // Visits every node of the current model, groups and module nodes included, but only
        // connection nodes refresh their display data and fire a structure change.
        for (final Enumeration<TreeNode> enumeration = root.depthFirstEnumeration(); enumeration.hasMoreElements(); ) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node instanceof ConnectionTreeNode) {
                final ConnectionTreeNode connNode = (ConnectionTreeNode) node;
                connNode.refreshDisplayData();
                model.nodeStructureChanged(node);
            }
        }
    }

    final TreePath getSelectionPath2() {
        return this.tree.getSelectionPath();
    }

    public final TreePath[] getSelectionPaths() {
        return this.tree.getSelectionPaths();
    }

    /**
     * Null when nothing is selected; otherwise the selected node, which must be an IxDBTreeNode.
     */
    public final IxDBTreeNode getSelectedNode() {
        final TreePath selPath = this.tree.getSelectionPath();
        if (selPath == null) return null;

        return (IxDBTreeNode) selPath.getLastPathComponent();
    }

    public final ConnectionTreeNode getSelectedConnectionNode() {
        if (this.tree.getSelectionPath() == null) {
            return null;
        }

        IxDBTreeNode lastNode = (IxDBTreeNode) this.tree.getSelectionPath().getLastPathComponent();

        // Walks up from the selected node to the first ConnectionTreeNode; a selection on a group
        // or at the root level ends at the root and returns null.
        while (!lastNode.isRoot()) {
            if (lastNode instanceof ConnectionTreeNode) {
                return (ConnectionTreeNode) lastNode;
            }
            lastNode = (IxDBTreeNode) lastNode.getParent();
        }
        return null;
    }

    /**
     * Only the given top-level groups get a node here; no servers or nested groups are added by
     * this method.
     */
    private static void addGroups(final GroupTreeNode parent, final Group[] groups) {
        for (final Group group : groups) {
            final GroupTreeNode groupNode = new GroupTreeNode(group);
            parent.add(groupNode);
        }
    }

    /**
     * Gives a connection node its fixed children: the namespaces node always, and management,
     * security and performance only for non-JDBC servers. It replaces the user object with a new
     * DbInfoTab, so any module held before is dropped. The children are added directly, and the
     * reload at the end announces them to the model.
     */
    private void populateConnectionNode(final ConnectionTreeNode nodeConnection) {
        // add DBInfo
        final DbInfoTab dbInfoTab = new DbInfoTab();
        dbInfoTab.init(nodeConnection);
        nodeConnection.setUserObject(dbInfoTab);

        // add Namespaces
        final NamespacesView namespacesView = new NamespacesView();
        namespacesView.init(nodeConnection);
        final IxDBTreeNode ixDBTreeNode = namespacesView.getIxDBTreeNode();
        ixDBTreeNode.setUserObject(namespacesView);

        if (nodeConnection.getServer().isJDBCConnection()) {
            // For JDBC servers the namespaces node is labeled "Catalogs" but still expands through
            // the same namespace logic.
            ixDBTreeNode.setName("Catalogs");
        }

        nodeConnection.add(ixDBTreeNode);

        // JDBC connection does not have Management, Security & Performance
        if (!nodeConnection.getServer().isJDBCConnection()) {
            // add Management
            nodeConnection.add(new ManagementTreeNode());

            // add Security
            nodeConnection.add(new SecurityNode());

            // add Performance (Profiling, Cached Queries & SQL Scanner)
            nodeConnection.add(new PerformanceNode());
        }
        // Without this reload the tree view would not show the children added with add(), because
        // those calls raise no model events.
        reloadNode(nodeConnection);
    }

    /**
     * Asks for confirmation, closes a live connection, clears the selection, removes the node,
     * saves and lowers the server count. Any exception on the way is shown, and the steps after
     * it, including the count change, are skipped.
     */
    public final void removeConnection(final ConnectionTreeNode connectionNode) {
        try {

            final int result = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(), "Do you really want to remove the entry " + connectionNode.getName() + " from navigator?",
                    "Remove entry?",
                    JOptionPane.YES_NO_OPTION);
            // Only an explicit Yes removes the entry; No or closing the dialog keeps it.
            if (result != JOptionPane.YES_OPTION) return;

            if (connectionNode.isConnected()) {
                MainController.getInstance().getConnectionManager().closeConnection(connectionNode.getServer());
            }

            // Selection is cleared before removal so the selection listener does not keep acting
            // on a path whose node is about to leave the model.
            this.tree.setSelectionRow(-1);

            final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
            model.removeNodeFromParent(connectionNode);
            this.preferences.save();

            MainController.getInstance().cacheSettings.serverCount--;

        } catch (final Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Only a group that has children asks for confirmation; an empty group is removed straight
     * away. After saving, the server count is recomputed from all groups in the preferences rather
     * than decremented, since the removed group may have held any number of servers.
     */
    public final void removeGroup(final GroupTreeNode groupNode) {

        // check for children
        if (groupNode.children().hasMoreElements()) {
            final int result = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(), "Group contains Server and\\or Groups! Delete it anyway?", "Delete Group?",
                    JOptionPane.YES_NO_OPTION);

            if (result != JOptionPane.YES_OPTION) return;
        }

        this.tree.setSelectionRow(-1);

        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        model.removeNodeFromParent(groupNode);
        savePreferences();
        MainController.getInstance().cacheSettings.serverCount = SqlDlUtils.flattenServers(this.preferences.getGroups()).size();
    }

    /**
     * Builds a new, empty Server, lets the user fill it in the shared dialog and adds it to the
     * given group. An expired trial license only shows the expiry warning and adds nothing.
     */
    public final void addConnection(final GroupTreeNode groupNode) {

        if (MainController.getInstance().cacheSettings.isTrialLicense() && MainController.getInstance().cacheSettings.isTrialExpired()) {
            MainController.getInstance();
            LicenseManager.showExpiryWarning();
            return;
        }

        // The shared dialog is centered each time before it is shown, because it may have been
        // moved or resized earlier.
        final ServerEditDialog connectionDialog = getConnectionDialog();
        SqlDlUtils.centerWindow(connectionDialog);

        final Server server = new Server();
        connectionDialog.populateForm(server);
        connectionDialog.setVisible(true);

        // if canceled ignore server
        if (connectionDialog.cancelled) return;

        // The form values are only written into the server once the dialog has been confirmed; a
        // cancelled dialog leaves the Server unused.
        connectionDialog.applyFormToServer(server);

        addServer(server, groupNode);
    }

    /**
     * Edit the specified server in the connection dialog and add it to the
     * navigator tree under the group "ODBC Import".
     */
    final void addServerToTree(final Server server) {
        // Same trial-license gate as addConnection. Here the server object is supplied by the
        // caller and is edited in place by the dialog.
        if (MainController.getInstance().cacheSettings.isTrialLicense() && MainController.getInstance().cacheSettings.isTrialExpired()) {
            MainController.getInstance();
            LicenseManager.showExpiryWarning();
            return;
        }

        final ServerEditDialog connectionDialog = getConnectionDialog();

        // center the dialog on parent frame
        SqlDlUtils.centerWindow(connectionDialog);

        connectionDialog.populateForm(server);
        connectionDialog.setVisible(true);

        if (!connectionDialog.cancelled) {
            connectionDialog.applyFormToServer(server);
            // Confirmed servers go into the ODBC import group, which is created if needed.
            addServer(server, getOrCreateOdbcGroup());
        }
    }

    /**
     * Find and return the "ODBC Import" group node below the top group. Create
     * the group node if there is none and save the preferences.
     */
    private GroupTreeNode getOrCreateOdbcGroup() {
        // Only the direct children of the first top-level group are searched, matched by exact
        // label. When none matches, a new group is inserted through the model at index 0 of that
        // group, so it shows up as the first entry without a reload, and the preferences are
        // saved.
        final ConnectionTreeModel nm = (ConnectionTreeModel) this.tree.getModel();
        // das ist die Root
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) nm.getRoot();
        // das ist die echte Root
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) root.getFirstChild();
        DefaultMutableTreeNode importNode = null;
        for (final Enumeration<?> enumeration = parent.children(); enumeration.hasMoreElements(); ) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            final String name = child.toString();
            if (name.equals("ODBC Import")) { //$NON-NLS-1$
                // node found
                importNode = child;
                break;
            }
        }
        // import node found?
        if (importNode == null) {
            // create group node
            final Group group = new Group();
            group.setGroupName("ODBC Import");//$NON-NLS-1$
            final GroupTreeNode groupNode = new GroupTreeNode(group);

            // write to persistence
            nm.insertNodeInto(groupNode, parent, 0);
            // A failed save is shown, but the new group node is still returned and used.
            try {
                this.preferences.save();
            } catch (final IOException e) {
                ErrorDialogHandler.showException(e);
            }

            return groupNode;
        } else {
            return (GroupTreeNode) importNode;
        }
    }

    /**
     * Add a new JDBC connection to the given group.
     */
    public final void addJdbcConnection(final GroupTreeNode groupNode) {
        // Same flow as addConnection, except the server is flagged as JDBC before the form is
        // filled, so the dialog opens in its JDBC mode.
        if (MainController.getInstance().cacheSettings.isTrialLicense() && MainController.getInstance().cacheSettings.isTrialExpired()) {
            MainController.getInstance();
            LicenseManager.showExpiryWarning();
            return;
        }

        final ServerEditDialog connectionDialog = getConnectionDialog();
        SqlDlUtils.centerWindow(connectionDialog);

        final Server server = new Server();
        // Set before populateForm so the dialog sees the JDBC flag while filling the form.
        server.setJDBCConnection(true);
        connectionDialog.populateForm(server);
        connectionDialog.setVisible(true);

        if (connectionDialog.cancelled) return;

        connectionDialog.applyFormToServer(server);

        addServer(server, groupNode);
    }

    /**
     * Lazily creates one dialog owned by the main frame and fills its driver lists once from the
     * configuration; later calls return the same instance with those lists already loaded.
     */
    private ServerEditDialog getConnectionDialog() {
        // initialize dialog on first use
        if (this.connectionDialog == null) {
            this.connectionDialog = new ServerEditDialog((Frame) MainController.getInstance().getFrame(), "Connection Properties", true); //$NON-NLS-1$

            this.connectionDialog.loadDriverVersions(ConfigManager.getInstance().getDrivers());
            this.connectionDialog.loadJdbcDrivers(ConfigManager.getInstance().getImages());
        }
        return this.connectionDialog;
    }

    /**
     * Edit the selected connection
     */
    public final void editConnection(final ConnectionTreeNode connectionNode) {

        // Edits the connection's Server in place; the node is renamed after its logical name,
        // preferences are saved, the connection manager refreshes the server, and the node's
        // structure is refreshed later on the event thread.
        final ServerEditDialog connectionDialog = getConnectionDialog();
        SqlDlUtils.centerWindow(connectionDialog);

        connectionDialog.populateForm(connectionNode.getServer());
        connectionDialog.setVisible(true);

        // if canceled ignore changes
        if (connectionDialog.cancelled) return;

        connectionDialog.applyFormToServer(connectionNode.getServer());
        // The node label is copied from the server's logical name, so a renamed connection shows
        // its new name once refreshStructure runs.
        connectionNode.setName(connectionNode.getServer().getLogicalName());

        try {
            this.preferences.save();
        } catch (final IOException e) {
            ErrorDialogHandler.showException(e);
        }
        // Runs even when the save failed, so the live connection data follows the edited form
        // either way.
        MainController.getInstance().getConnectionManager().refreshServer(connectionNode.getServer());

        SwingUtilities.invokeLater(() -> refreshStructure(connectionNode));
    }

    /**
     * Add a new sub group to the given group
     */
    public final void addGroup(final GroupTreeNode parentNode) {
        // An empty input or a cancelled dialog (null) creates nothing. A valid name becomes a new
        // group inserted as first child of the parent through the model, so the tree shows it
        // without a reload.
        final String newName = JOptionPane.showInputDialog("Please enter server group name");
        if (newName == null || newName.length() <= 0) return;
        final Group group = new Group();
        group.setGroupName(newName);
        final GroupTreeNode groupNode = new GroupTreeNode(group);
        final ConnectionTreeModel nm = (ConnectionTreeModel) this.tree.getModel();
        nm.insertNodeInto(groupNode, parentNode, 0);
        try {
            this.preferences.save();

        } catch (final IOException e) {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Copy the given connection into the group and open the copy for editing
     */
    public final void copyConnection(final GroupTreeNode parentNode, final ConnectionTreeNode connectionNode) {
        // Clones the selected server, prefixes its name, builds its children and appends it to the
        // group, saves, selects it and opens it in the edit dialog. For example "Local" becomes
        // "Copy from Local". Any exception, including a failing clone, is shown in a dialog.
        try {
            // create a clone of the selected connection
            final Server server = connectionNode.getServer();
            final Server newServer = (Server) server.clone();

            // eine Bezeichnung reinschreiben:
            // "Copy from 'NAME'"
            newServer.setLogicalName("Copy from " + newServer.getLogicalName());

            // create a new connection node
            final ConnectionTreeNode newNode = new ConnectionTreeNode(newServer);
            // The children are built before the node enters the tree, so the copy looks like any
            // other connection node when it appears.
            populateConnectionNode(newNode);
            final ConnectionTreeModel nm = (ConnectionTreeModel) this.tree.getModel();
            // The node is appended directly to the group node instead of inserted through the
            // model, which is why the structure change is fired right after.
            parentNode.add(newNode);


            nm.nodeStructureChanged(parentNode);
            this.preferences.save();

            // expanded first: expanding a collapsed group while the new node gets selected
            // would select the group again
            this.tree.expandPath(new TreePath(parentNode.getPath()));
            this.tree.setSelectionPaths(new TreePath[]{new TreePath(newNode.getPath())});
            this.tree.scrollPathToVisible(new TreePath(newNode.getPath()));
            // The copy is already saved before editing; cancelling the dialog keeps it with the
            // prefixed name.
            editConnection(newNode);
        } catch (final Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Find and return connection node by name
     *
     * @param conName name of connection
     * @return first node matching connection name
     */
    final ConnectionTreeNode findConnectionNode(final String conName) {
        // Same search as findNode, with a ConnectionTreeNode return type for callers in this
        // package.
        final ConnectionTreeModel model = (ConnectionTreeModel) this.tree.getModel();
        return model.findConnectionNode(conName);
    }

    /**
     * Find and return query cloud node. Create one with a default configuration
     * if there is none.
     */
    public final IxDBTreeNode getOrCreateQueryCloud() {
        // Looks for a direct child labeled "Query Cloud" in the first top-level group and returns
        // it. If none exists, a new JDBC server with caching disabled and an H2 database in the
        // config directory is created and added to the first top-level group.
        final ConnectionTreeModel nm = (ConnectionTreeModel) this.tree.getModel();
        // das ist die Root
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) nm.getRoot();
        // das ist die echte Root
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) root.getFirstChild();

        for (final Enumeration<?> enumeration = parent.children(); enumeration.hasMoreElements(); ) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            final String name = child.toString();
            if (name.equals("Query Cloud")) { //$NON-NLS-1$
                if (child instanceof ConnectionTreeNode) {
                    final ConnectionTreeNode qc = (ConnectionTreeNode) child;
                    final Server server = qc.getServer();
                    String jdbcUrl = server.getJdbcUrl();
                    // An existing query cloud whose URL lacks ".sqldl" has every ".cm" in it
                    // replaced and is saved once; for example a URL ending "data.cm/querycloud"
                    // becomes "data.sqldl/querycloud". Once the URL contains ".sqldl" this step is
                    // skipped.
                    if (!jdbcUrl.contains(".sqldl")) {
                        jdbcUrl = jdbcUrl.replace(".cm", ".sqldl");
                        server.setJdbcUrl(jdbcUrl);
                        try {
                            this.preferences.save();
                        } catch (final IOException e) {
                            ErrorDialogHandler.showException(e);
                        }
                    }
                }
                // Returned even if the matching child is not a connection node, so the caller gets
                // the first node with that label.
                return (IxDBTreeNode) child;
            }
        }

        final Server queryCloudServer = new Server();
        queryCloudServer.setCachingStrategy(CachingStrategy.DISABLED);
        queryCloudServer.setJDBCConnection(true);
        queryCloudServer.setDriverClassName("org.h2.Driver");//$NON-NLS-1$
        final File curDir = SqlDlUtils.configDir;
        // The H2 URL uses the absolute path of the file "querycloud" in the config directory, so
        // the database location does not depend on the working directory.
        queryCloudServer.setJdbcUrl("jdbc:h2:" + new File(curDir, "querycloud").getAbsolutePath());//$NON-NLS-1$ //$NON-NLS-2$
        queryCloudServer.setDriverPrefix("jdbc.smallquerycloud");//$NON-NLS-1$
        queryCloudServer.setLogicalName("Query Cloud");//$NON-NLS-1$
        queryCloudServer.setUser("x"); //$NON-NLS-1$
        queryCloudServer.setPasswd("x"); //$NON-NLS-1$
        queryCloudServer.setImagepath("database_access.png"); //$NON-NLS-1$
        final MainController mc = MainController.getInstance();
        // The null group makes addServer use the first top-level group, the same group the search
        // above looks in, so the next call finds this node.
        return mc.connectionTree.addServer(queryCloudServer, null);
    }

    public final void expandNode(final DefaultMutableTreeNode node) {
        final TreePath path = new TreePath(node.getPath());
        // Expanding an already expanded path is skipped, so the expansion listener is not run for
        // it again.
        if (!this.tree.isExpanded(path)) {
            this.tree.expandPath(path);
        }
    }

    /**
     * Removes all children of a connection node
     */
    final void clearChildren(final ConnectionTreeNode connectionNode) {
        // Removing all children and reloading makes the next expansion treat the connection as
        // empty and rebuild it through populateConnectionNode.
        connectionNode.removeAllChildren();
        reloadNode(connectionNode);
        refreshNode(connectionNode);
    }

    public final void sortGroupAscending(final GroupTreeNode groupNode) {
        // A null comparator makes sortGroup use natural ordering, so Group and Server must be
        // Comparable or the sort throws ClassCastException.
        sortGroup(groupNode.getGroup(), null);
        savePreferences();
        scrollToGroup(groupNode);
    }

    public final void sortGroupDescending(final GroupTreeNode groupNode) {
        // reverseOrder reverses the natural ordering, so the same Comparable requirement applies
        // as for ascending.
        final Comparator<?> comp = Collections.reverseOrder();
        sortGroup(groupNode.getGroup(), comp);
        savePreferences();
        scrollToGroup(groupNode);
    }

    private void scrollToGroup(final GroupTreeNode groupNode) {
        // The tree model is rebuilt by sortGroup, so the group is looked up again by label instead
        // of using the passed node, and that lookup takes the first node with that label found
        // breadth first.
        final DefaultMutableTreeNode node = findNodeByLabel(groupNode.getName());
        if (node != null) {

            final TreeNode[] treeNodes = ((ConnectionTreeModel) this.tree.getModel()).getPathToRoot(node);
            final TreePath path = new TreePath(treeNodes);
            this.tree.scrollPathToVisible(path);
            this.tree.setSelectionPath(path);
            this.tree.expandPath(path);
        }
    }

    /**
     * Sorts only the direct subgroups and the servers of one group, not nested groups, then
     * rebuilds the whole tree from the preferences.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void sortGroup(final Group group, final Comparator comp) {
        final Group[] subGroups = group.getGroups();
        // Arrays.asList is a fixed-size view of the array, so sorting the list also reorders the
        // array returned by getGroups; the copy below then gives setGroups a separate array.
        final List list = Arrays.asList(subGroups);
        if (comp != null) {
            Collections.sort(list, comp);
        } else {
            Collections.sort(list);
        }
        final Group[] sortedGroups = new Group[list.size()];
        for (int j = 0; j < sortedGroups.length; j++) {
            sortedGroups[j] = (Group) list.get(j);
        }
        // Written back so the preferences hold the new order, and rebuildTree later reads the
        // groups from there.
        group.setGroups(sortedGroups);

        final Server[] servers = group.getServers();
        final List list2 = Arrays.asList(servers);
        if (comp != null) {
            Collections.sort(list2, comp);
        } else {
            Collections.sort(list2);
        }
        final Server[] sortedServers = new Server[list2.size()];
        for (int j = 0; j < sortedServers.length; j++) {
            sortedServers[j] = (Server) list2.get(j);
        }
        group.setServers(sortedServers);
        // Rebuilding replaces every node, so node references held from before the sort point into
        // the old model afterwards.
        rebuildTree();
    }

    private DefaultMutableTreeNode findNodeByLabel(final String label) {

        IxDBTreeNode found = null;
        final IxDBTreeNode node = (IxDBTreeNode) this.tree.getModel().getRoot();

        // Breadth first, so the shallowest node whose name equals the label is returned, whatever
        // its node type.
        for (final Enumeration<?> enumeration = node.breadthFirstEnumeration(); enumeration.hasMoreElements(); ) {
            found = (IxDBTreeNode) enumeration.nextElement();
            if (label.equals(found.getName())) {
                return found;
            }
        }

        return found;
    }

    public final void selectPathByName(final String name) {
        final DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        // The search already expands and selects on its way down; the deferred calls repeat this
        // for the deepest match once pending events have been processed.
        final TreePath path = findPathByName(name, model, model.getRoot());
        SwingUtilities.invokeLater(() -> {
            ServerNavigatorHandler.this.tree.expandPath(path);
            ServerNavigatorHandler.this.tree.setSelectionPath(path);
        });
    }

    /**
     * Matches the name against each child's path rendered by Arrays.toString with its first
     * closing bracket removed. For nodes A, B, C the prefix is "[A, B, C", which matches a name
     * such as "[A, B, C, D]". Each matching child is expanded and selected, and the search
     * recurses into it. The deepest match wins, and a later matching sibling replaces an earlier
     * one. A null name returns null.
     */
    private TreePath findPathByName(final String name, final DefaultTreeModel model, final Object model2) {
        if (name == null) return null;
        TreePath ret = null;
        final int childs = model.getChildCount(model2);
        for (int i = 0; i < childs; i++) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) model.getChild(model2, i);
            final String path = Arrays.toString(node.getPath());
            // A plain prefix test, so "[A, B" also matches names that continue "[A, Bx, ...", and
            // such siblings can take part in the search.
            if (name.startsWith(path.replaceFirst("\\]", ""))) {
                ret = new TreePath(model.getPathToRoot(node));
                this.tree.expandPath(ret);
                this.tree.setSelectionPath(ret);
                // A deeper match replaces the current result; without one, the path of this child
                // is kept.
                final TreePath subpath = findPathByName(name, model, node);
                if (subpath != null) ret = subpath;
            }
        }
        return ret;
    }

    /**
     * Does nothing for a cancelled or empty input or an unchanged name. Otherwise both the node
     * label and the Group's name change, the preferences are saved and the node's structure is
     * refreshed later on the event thread.
     */
    public final void renameGroup(final GroupTreeNode groupNode) {
        final String newName = JOptionPane.showInputDialog("New server group name", groupNode.getName());

        if (newName == null || newName.length() <= 0) return;

        // nur wenn der Name geändert wurde
        if (newName.equals(groupNode.getGroup().getGroupName())) return;

        // Both are set because the node label is what the tree shows, while the Group name is what
        // gets saved.
        groupNode.setName(newName);
        groupNode.getGroup().setGroupName(newName);

        // Speichern
        try {
            this.preferences.save();
        } catch (final IOException e) {
            ErrorDialogHandler.showException(e);
        }

        SwingUtilities.invokeLater(() -> refreshStructure(groupNode));
    }

    /**
     * Adds a connection node for the server as first child of the group, or of the first top-level
     * group when the group is null, saves, then expands the group and selects and reveals the new
     * node. Returns the new node.
     */
    public final ConnectionTreeNode addServer(final Server server, GroupTreeNode groupNode) {
        if (groupNode == null) {
            final GroupTreeNode modelNode = (GroupTreeNode) this.tree.getModel().getRoot();
            groupNode = (GroupTreeNode) modelNode.getFirstChild();
        }

        final ConnectionTreeNode newNode = new ConnectionTreeNode(server);
        // The children are built before insertion, so the node appears already expandable with its
        // fixed sub-nodes.
        populateConnectionNode(newNode);

        final ConnectionTreeModel nm = (ConnectionTreeModel) this.tree.getModel();
        // Index 0 through the model: the new connection appears first in its group and the view is
        // notified without a reload.
        nm.insertNodeInto(newNode, groupNode, 0);
        try {
            this.preferences.save();
            // The count is only raised when saving succeeds; after a failed save the node stays in
            // the tree but is not counted.
            MainController.getInstance().cacheSettings.serverCount++;
        } catch (final IOException e) {
            ErrorDialogHandler.showException(e);
        }
        // The parent is expanded before selecting so the new node is visible and a selectable row.
        this.tree.expandPath(new TreePath(groupNode.getPath()));
        this.tree.setSelectionPaths(new TreePath[]{new TreePath(newNode.getPath())});
        this.tree.scrollPathToVisible(new TreePath(newNode.getPath()));
        return newNode;
    }

    /**
     * Like editConnection, but gated by the trial-license check and without refreshing the server
     * in the connection manager.
     */
    public final void editServer(final ConnectionTreeNode connection) {
        if (MainController.getInstance().cacheSettings.isTrialLicense() && MainController.getInstance().cacheSettings.isTrialExpired()) {
            MainController.getInstance();
            LicenseManager.showExpiryWarning();
            return;
        }

        final ServerEditDialog conDlg = getConnectionDialog();
        SqlDlUtils.centerWindow(conDlg);

        conDlg.populateForm(connection.getServer());
        conDlg.setVisible(true);

        if (conDlg.cancelled) return;

        conDlg.applyFormToServer(connection.getServer());
        // Renames the node after the edited logical name; the repaint follows through the deferred
        // refreshStructure.
        connection.setName(connection.getServer().getLogicalName());

        // Speichern
        try {
            this.preferences.save();
        } catch (final IOException e) {
            ErrorDialogHandler.showException(e);
        }

        SwingUtilities.invokeLater(() -> refreshStructure(connection));
    }

    /**
     * Copy the serialized server data to the clipboard and open a new mail
     * that asks to paste the clipboard content into the mail body.
     */
    public static void copyServerToClipboard(final ConnectionTreeNode connection) {
        // Serializes the server with XMLEncoder, URL-encodes the XML and puts it on the clipboard
        // between start and end markers, then opens a new mail through the platform's mail
        // handler. The mail body holds only a header and a placeholder telling the reader to paste
        // the clipboard there. Any failure, including a desktop without mail support, is shown in
        // a dialog.
        try {
            final Server server = connection.getServer();
            final String body;

            // double encoding to escape invalid characters
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final XMLEncoder enc = new XMLEncoder(baos);
            enc.writeObject(server);
            enc.close();
            // Encoding the UTF-8 XML turns angle brackets, quotes and line breaks into percent
            // escapes, so the payload is one unbroken token that importServerFromMail can cut out
            // between the markers.
            final String encoded_part1 = urlEncode(new String(baos.toByteArray(), StandardCharsets.UTF_8));

            final String footer = "Please copy the content of this mail into SQL Data Lens via 'add server by mail'\n"; //$NON-NLS-1$
            final String instruction = ">>>remove this and paste content from clipboard instead<<<"; //$NON-NLS-1$

            String header = "Server registration data for: " + server.getLogicalName() + " (" + server.getIP() + ")\n";//$NON-NLS-1$
            header += footer;
            header += instruction;

            body = header;

            // copy serialized data to clipboard
            final StringBuilder strRequest = new StringBuilder();
            // The same markers are searched for by importServerFromMail, so the two methods must
            // agree on them.
            strRequest.append("\n**XXS-CM-XXS**");
            strRequest.append(encoded_part1);
            strRequest.append("**XXE-CM-XXE**\n");

            final StringSelection stringSelection = new StringSelection(strRequest.toString());
            final Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            // No clipboard owner is passed, so nothing is told when other content later replaces
            // this selection.
            clpbrd.setContents(stringSelection, null);

            // open a new mail with the body
            final URI mailto = new URI("mailto", "?SUBJECT=SQL Data Lens server registraion settings&BODY=" + body, null); //$NON-NLS-1$
            // The multi-argument URI constructor quotes characters that are illegal in a URI, so
            // the spaces and line breaks of subject and body can be passed as they are.
            Desktop.getDesktop().mail(mailto);

        } catch (final Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Add server from mail content. Create dialog with user preset the user may
     * change.
     */
    public final void importServerFromMail(final GroupTreeNode groupNode) {
        // input mail content
        final String content = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Please insert mail content to add server");
        // A cancelled prompt (null) or empty input ends the import without a message.
        if (content == null || content.length() == 0) return;

        // search serialized server data in content
        final String startTag = "**XXS-CM-XXS**";
        final String endTag = "**XXE-CM-XXE**";

        final int startTagIndex = content.indexOf(startTag);
        final int end = content.indexOf(endTag);

        if (startTagIndex == -1 || end == -1) {
            // no server found in content
            JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Unable to find Server registration data for SQL Data Lens in the content"); //$NON-NLS-1$
            return;
        }

        // The payload starts right after the start marker. For
        // "abc**XXS-CM-XXS**DATA**XXE-CM-XXE**" the start marker is at 3 and is 14 characters
        // long, so the payload runs from 17 to the end marker at 21, which gives "DATA".
        final int start = startTagIndex + startTag.length();
        final String encoded_data = content.substring(start, end);
        final String encoded_part1 = urlDecode(encoded_data);

        // The decoded XML is checked against the whitelist before XMLDecoder ever sees it; content
        // that fails shows the same message as missing markers.
        if (!isServerXml(encoded_part1)) {
            JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Unable to find Server registration data for SQL Data Lens in the content"); //$NON-NLS-1$
            return;
        }

        // note that a specific charset (UTF-8) is used for String to byte[]
        // conversion which does not need to be the platform default charset
        final ByteArrayInputStream bais = new ByteArrayInputStream(encoded_part1.getBytes(StandardCharsets.UTF_8));
        // Decoding uses UTF-8 bytes, matching the UTF-8 used when copyServerToClipboard turned the
        // encoder output into a string.
        final XMLDecoder dec = new XMLDecoder(bais);
        final Object readObject = dec.readObject();
        // Only a decoded Server is used; any other object is dropped without a message. The server
        // is then edited in the shared dialog and added to the given group unless cancelled.
        if (readObject instanceof Server) {
            final Server server = (Server) readObject;
            final ServerEditDialog connectionDialog = getConnectionDialog();

            SqlDlUtils.centerWindow(connectionDialog);

            connectionDialog.populateForm(server);
            connectionDialog.setVisible(true);

            // if canceled ignore server
            if (!connectionDialog.cancelled) {
                connectionDialog.applyFormToServer(server);
                addServer(server, groupNode);
            }
        }
    }

    /**
     * Check that the XML only uses the elements, classes and methods that
     * XMLEncoder writes for a server, or for the config file that holds the servers.
     */
    public static boolean isServerXml(final String xml) {
        // Returns true only when the XML parses, its root element is named "java", and every
        // element below the root passes isServerXmlElement. Any parse or configuration exception
        // gives false instead of propagating.
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Turns on the Apache parser feature that rejects any DOCTYPE; if the parser in use
            // does not support the feature, setFeature throws and the method returns false.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
            final Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            final Element root = document.getDocumentElement();
            if (!"java".equals(root.getTagName())) return false; //$NON-NLS-1$
            // The wildcard lists every descendant element of the root in document order, at every
            // depth, but not the root itself.
            final NodeList elements = root.getElementsByTagName("*"); //$NON-NLS-1$
            for (int i = 0; i < elements.getLength(); i++) {
                if (!isServerXmlElement((Element) elements.item(i))) return false;
            }
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Checks one element: the tag must be listed, a class element's text must name an allowed
     * class, and each attribute must pass its rule. method is limited to valueOf on an object
     * element whose class is java.lang.Enum, or add or put on a void element; property may be
     * anything but class; other attribute names must be listed.
     */
    private static boolean isServerXmlElement(final Element element) {
        final String tag = element.getTagName();
        if (!XML_ELEMENTS.contains(tag)) return false;
        // The class element's text is trimmed before the check, so surrounding whitespace and line
        // breaks do not reject an allowed class name.
        if ("class".equals(tag) && !isServerXmlClass(element.getTextContent().trim())) return false; //$NON-NLS-1$
        final NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            final Node attribute = attributes.item(i);
            final String name = attribute.getNodeName();
            final String value = attribute.getNodeValue();
            if ("class".equals(name)) { //$NON-NLS-1$
                if (!isServerXmlClass(value)) return false;
            } else if ("method".equals(name)) { //$NON-NLS-1$
                // Both method forms are accepted here: an enum constant written as valueOf on
                // java.lang.Enum, and collection or map entries written as add or put calls.
                final boolean enumValue = "object".equals(tag) && "valueOf".equals(value) //$NON-NLS-1$ //$NON-NLS-2$
                        && "java.lang.Enum".equals(element.getAttribute("class")); //$NON-NLS-1$ //$NON-NLS-2$
                final boolean entry = "void".equals(tag) && ("add".equals(value) || "put".equals(value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                if (!enumValue && !entry) return false;
            } else if ("property".equals(name)) { //$NON-NLS-1$
                // A property named class is refused, whatever element it appears on.
                if ("class".equals(value)) return false; //$NON-NLS-1$
            } else if (!XML_ATTRIBUTES.contains(name)) {
                // Any attribute not handled above and not in XML_ATTRIBUTES fails the whole
                // document.
                return false;
            }
        }
        return true;
    }

    private static boolean isServerXmlClass(final String name) {
        final String serverClass = Server.class.getName();
        // The prefix is Server's package name with its trailing dot, so every class in that
        // package passes, as do the exact names in XML_CLASSES; other classes fail.
        return name.startsWith(serverClass.substring(0, serverClass.lastIndexOf('.') + 1)) || XML_CLASSES.contains(name);
    }

    /**
     * URL-encode a string with UTF-8 encoding, spaces as %20
     *
     * @param s The string to encode
     * @return The encoded string
     */
    private static String urlEncode(final String s) {
        try {
            // URLEncoder writes spaces as '+', which is replaced by %20; a literal '+' was already
            // encoded as %2B, so the two stay apart. For example "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this wrapping only turns the
            // checked exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * URL-decode a string with UTF-8 encoding, %20 as spaces
     *
     * @param s The string to decode
     * @return The decoded string
     */
    private static String urlDecode(final String s) {
        try {
            // Reverses urlEncode: %20 goes back to '+' before decoding, and URLDecoder turns '+'
            // into a space and %2B into '+'. For example "a%20b%2Bc" decodes to "a b+c".
            return URLDecoder.decode(s.replace("%20", "+"), "UTF-8");//$NON-NLS-1$ //$NON-NLS-2$
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e); // cannot happen!
        }
    }

    public final void scrollToNode(final TreeNode node) {
        // The path is built from the current model's root down to the node, so the node must
        // belong to the installed model. Scrolling expands the ancestors as needed before
        // selecting.
        final TreeNode[] objects = ((DefaultTreeModel) this.tree.getModel()).getPathToRoot(node);
        final TreePath path = new TreePath(objects);
        this.tree.scrollPathToVisible(path);
        this.tree.setSelectionPath(path);
    }


    /**
     * Selection model that refuses paths ending in a disabled node.
     */
    private static final class EnabledSelectionModel extends DefaultTreeSelectionModel {

        /**
         * A null path, or one ending in something other than an IxDBTreeNode, counts as enabled;
         * only an IxDBTreeNode reporting itself disabled is refused.
         */
        private static boolean isEnabled(final TreePath path) {
            return path == null || !(path.getLastPathComponent() instanceof IxDBTreeNode)
                    || ((IxDBTreeNode) path.getLastPathComponent()).isEnabled();
        }

        private static TreePath[] enabledOnly(final TreePath[] paths) {
            // A null array is passed through as null; otherwise the disabled paths are dropped,
            // which can leave an empty array.
            return paths == null ? null : Arrays.stream(paths).filter(EnabledSelectionModel::isEnabled).toArray(TreePath[]::new);
        }

        @Override
        public void setSelectionPaths(final TreePath[] paths) {
            // When every given path is disabled, the empty array clears the selection instead of
            // selecting the disabled node.
            super.setSelectionPaths(enabledOnly(paths));
        }

        @Override
        public void addSelectionPaths(final TreePath[] paths) {
            // Adding a disabled path leaves the current selection as it was.
            super.addSelectionPaths(enabledOnly(paths));
        }
    }

    /**
     * Context menu on the popup trigger; a left click opens the panel of the node.
     */
    private static final class NavigatorMouseListener extends MouseAdapter {
        private final ServerNavigatorHandler owner;

        NavigatorMouseListener(final ServerNavigatorHandler owner) {
            this.owner = owner;
        }

        @Override
        public void mousePressed(final MouseEvent event) {
            // Pressed and released both delegate because the popup trigger comes on press on some
            // platforms and on release on others.
            owner.handlePopupTrigger(event);
        }

        @Override
        public void mouseReleased(final MouseEvent event) {
            owner.handlePopupTrigger(event);
        }

        @Override
        public void mouseClicked(final MouseEvent event) {
            // Only a single left click opens a panel; double clicks and other buttons are left to
            // the tree's own handling, such as expanding.
            if (!SwingUtilities.isLeftMouseButton(event) || event.getClickCount() != 1) return;
            // Unlike the popup handler, this lookup is null outside any row, so a click in empty
            // space opens nothing.
            final TreePath path = owner.tree.getPathForLocation(event.getX(), event.getY());
            if (path != null && path.getLastPathComponent() instanceof IxDBTreeNode
                    && ((IxDBTreeNode) path.getLastPathComponent()).isEnabled()) {
                initNodeChildren((IxDBTreeNode) path.getLastPathComponent());
            }
        }
    }

    /**
     * Builds the children of a node before it expands.
     */
    private static final class NavigatorExpandListener implements TreeWillExpandListener {
        private final ServerNavigatorHandler owner;

        NavigatorExpandListener(final ServerNavigatorHandler owner) {
            this.owner = owner;
        }

        @Override
        public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
            // Any veto thrown while building children stops the expansion.
            owner.onTreeWillExpand(event);
        }

        /**
         * Collapsing is never vetoed and does no work; built children stay in place.
         */
        @Override
        public void treeWillCollapse(final TreeExpansionEvent event) {
        }
    }
}
