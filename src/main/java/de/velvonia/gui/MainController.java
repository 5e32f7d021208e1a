/*
 * Central Swing controller that builds the main window, restores stored preferences and window
 * geometry, and places the modules of tree nodes into tabs. main does all setup on the event
 * dispatch thread. It sets the file-based preferences factory before the first Preferences use,
 * imports the prefs file, installs the look and feel, builds the frame and its helpers, then runs
 * a StartupTask on the executor; the task's finish listener offers a server import and reopens
 * remembered query sessions. Open modules are kept in openPanels keyed by their tab component, and
 * closePanel, removePanel and closeNodePanels remove entries by that same key. exitApplication
 * records sessions, hides the frame, then saves state on the executor and calls System.exit.
 */
package de.velvonia.gui;

import com.jidesoft.utils.ThreadCheckingRepaintManager;

import de.velvonia.FilePreferencesFactory;
import de.velvonia.gui.actions.NavigatorActions;
import de.velvonia.gui.actions.NewQueryWithDialogAction;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.controls.ContentViewerPanel;
import de.velvonia.gui.controls.SqlFoldParser;
import de.velvonia.gui.controls.style.StyleInitializer;
import de.velvonia.gui.favorites.FavoritesPanel;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.QueryPanel;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;
import org.noos.xing.mydoggy.Content;

/**
 * Registered as change listener on every module opened through openPanel, so a module that fires a
 * change gets the frame title and its own tab title refreshed in stateChanged.
 */
public final class MainController implements ChangeListener {
    /**
     * Assigned first thing inside main's event-thread task; the static helpers below dereference
     * it without a null check, so they rely on main having run.
     */
    static MainController instance = null;
    /**
     * Assigned in main after the prefs file has been imported; exitApplication writes the look and
     * feel and window geometry back into it and exports it to the same file.
     */
    public static Preferences preferences = null;
    /**
     * Set through setUserPreferences; the startup finish listener reads its groups, so it is
     * expected to be set before that listener runs.
     */
    public UserPreferences userPreferences = null;
    public MessageDisplay navigator;
    public ServerNavigatorHandler connectionTree;
    public NavigatorActions toolBar;
    public LicenseManager cacheSettings;
    private MainFrame frame;
    private DbConnectionManager connectionManager;
    private ExecutorService executor = null;
    private ContentViewerPanel editorPanel;
    private FavoritesPanel appModel;
    /**
     * Maps the component returned by NodeModule.open to its module; exitApplication and closePanel
     * look entries up by the tab component, so the key must be the very object handed to
     * showContent.
     */
    private final Map openPanels = new HashMap<>();
    private HistoryController infoPanel = null;
    /**
     * Holds keys such as ui.remember_session and metadata.cache.deleteonexit; assigned only
     * through setSettings, and read during startup and exit.
     */
    private Properties settings;
    private JComponent welcomePanel;
    private NotepadWindow statusBar;
    private boolean dirty;

    /**
     * True only when the environment variable holds exactly its own name; an unset variable gives
     * null and so false. When true, main installs a repaint manager that checks which thread does
     * painting.
     */
    private static final boolean runningInIde = "runninginide".equals(System.getenv("runninginide"));

    public final boolean isDirty() {
        return dirty;
    }

    public static MainController getInstance() {
        return instance;
    }

    /**
     * Returns null when no connection node is selected in the tree; otherwise the selected node's
     * server.
     */
    public static Server getSelectedServer() {
        final ConnectionTreeNode node = instance.connectionTree.getSelectedConnectionNode();
        if (node == null) {
            return null;
        } else {
            return node.getServer();
        }
    }

    public static void main(final String[] args) {
        // On Windows, a true result from activateRunningInstance ends startup before any window is
        // built.
        if (CacheLauncher.isWindows() && CacheLauncher.activateRunningInstance()) {
            return;
        }
        // All remaining setup runs on the event dispatch thread, as Swing components require; any
        // exception escaping it goes to the error dialog at the end of this block.
        SwingUtilities.invokeLater(() -> {
            try {
                // Stored in the static field at once, so later code in this block and the startup
                // listener can reach the controller through instance.
                final MainController controller = instance = new MainController();

                // The preferences factory is chosen on first use of the Preferences class, so both
                // properties must be set before the import below.
                System.setProperty("java.util.prefs.PreferencesFactory", FilePreferencesFactory.class.getName());
                System.setProperty("de.velvonia.FilePreferencesFactory.file", SqlDlUtils.prefsFile);

                if (runningInIde) {
                    RepaintManager.setCurrentManager(new ThreadCheckingRepaintManager());
                }

                // A missing or unreadable prefs file is only logged, and the lookups below then
                // fall back to their default values.
                try {
                    Preferences.importPreferences(new FileInputStream(SqlDlUtils.prefsFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                preferences = Preferences.userNodeForPackage(LibraryStub.class);

                final UIDefaults defaults = UIManager.getLookAndFeelDefaults();
                defaults.put("Table.showHorizontalLines", Boolean.TRUE);
                defaults.put("Table.showVerticalLines", Boolean.TRUE);

                UIManager.installLookAndFeel("Flat Light", "com.formdev.flatlaf.FlatLightLaf");
                UIManager.installLookAndFeel("Flat Dark", "com.formdev.flatlaf.FlatDarkLaf");

                // Stored class name of the last look and feel, defaulting to the flat light one;
                // an unknown class makes setLookAndFeel throw, which the outer catch shows and
                // which stops the rest of startup.
                String laf = preferences.get("lookAndFeel", "com.formdev.flatlaf.FlatLightLaf");
                UIManager.setLookAndFeel(laf);
                // Created after the look and feel is set, so the frame's components are built with
                // it.
                controller.frame = new MainFrame();
                controller.appModel = new FavoritesPanel();
                controller.frame.registerFavorites(controller.appModel.getComponent());
                controller.navigator = new MessageDisplay(controller.frame.statusLabel, controller.frame.textArea);
                controller.connectionTree = new ServerNavigatorHandler(controller.frame.navigationTree);
                controller.toolBar = new NavigatorActions(controller.frame.menuBar, controller.frame.mainToolBar, controller.frame.toolBar);

                controller.toolBar.getViewMenu().add(controller.toolBar.exportCsvAction);

                controller.toolBar.getViewMenu().add(controller.toolBar.viewAction);
                controller.toolBar.getViewMenu().add(controller.toolBar.panelAction);
                controller.toolBar.getViewMenu().addSeparator();

                new LookAndFeelMenu();
                // The same laf class name applied above is passed to the menu builder; only the
                // static method's result is used.
                controller.toolBar.getViewMenu().add(LookAndFeelMenu.createLookAndFeelMenu(laf));

                controller.frame.showDashboard(controller.toolBar);

                final Dimension theScreen = Toolkit.getDefaultToolkit().getScreenSize();

                {
                    final Dimension frameSize = controller.frame.getSize();
                    if (frameSize.height > theScreen.height) {
                        frameSize.height = theScreen.height;
                    }
                    if (frameSize.width > theScreen.width) {
                        frameSize.width = theScreen.width;
                    }
                }

                // From here on, uncaught exceptions in any thread without its own handler are
                // routed to the error dialog handler.
                Thread.setDefaultUncaughtExceptionHandler(ErrorDialogHandler.getInstance());

                final Image appIcon = IconManager.getImage2("cm.png");
                controller.frame.setIconImage(appIcon);
                // Closing the window does nothing by itself; close handling is left to the
                // WindowCloseListener added below.
                controller.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                new StyleInitializer();

                // restore the stored window bounds and state
                final Window window = controller.frame;
                // -1 means the key is absent; a first run finds all four absent and the frame
                // keeps its own size.
                final int x = preferences.getInt("x", -1);
                final int y = preferences.getInt("y", -1);
                final int width = preferences.getInt("width", -1);
                final int height = preferences.getInt("height", -1);
                // If any one value is stored the bounds are applied, with -1 passed for any value
                // that is absent.
                if (x != -1 || y != -1 || width != -1 || height != -1) {
                    window.setBounds(x, y, width, height);
                }
                // 0 is Frame.NORMAL; a stored value such as 6 (MAXIMIZED_BOTH) reopens the window
                // maximized.
                if (window instanceof Frame) {
                    ((Frame) window).setExtendedState(preferences.getInt("extendedState", 0));
                }

                // The frame is made visible before focus is requested, since a focus request only
                // succeeds on a displayable component.
                controller.frame.setVisible(true);
                controller.frame.navigationTree.requestFocusInWindow();

                instance.frame.addWindowListener(new WindowCloseListener());

                String homepath = null;
                // Only the exact two-argument form "homepath <path>" is recognized, with the
                // keyword matched case-insensitively; any other arguments leave homepath null for
                // StartupTask.
                if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("homepath")) {
                        homepath = args[1];
                    }
                }

                // RSyntaxTextArea reads this system property to pick its token maker factory, so
                // it is set before any editor is created.
                System.setProperty("TokenMakerFactory", "de.velvonia.gui.syntax.SDLTokenMakerFactory");
                // Each of the three SQL syntax styles gets its own SqlFoldParser instance for code
                // folding.
                FoldParserManager.get().addFoldParserMapping("text/isys_sql", new SqlFoldParser());
                FoldParserManager.get().addFoldParserMapping("text/sqlsrv_tsql", new SqlFoldParser());
                FoldParserManager.get().addFoldParserMapping("text/sql", new SqlFoldParser());

                // Enables abbreviation templates shared by all editors; for example typing "ij"
                // and triggering templates expands it to "INNER JOIN ".
                RSyntaxTextArea.setTemplatesEnabled(true);
                CodeTemplateManager ctm = RSyntaxTextArea.getCodeTemplateManager();
                ctm.addTemplate(new StaticCodeTemplate("sf", "SELECT * FROM ", null));
                ctm.addTemplate(new StaticCodeTemplate("wh", "WHERE ", null));
                ctm.addTemplate(new StaticCodeTemplate("ij", "INNER JOIN ", null));
                ctm.addTemplate(new StaticCodeTemplate("le", "LEFT OUTER JOIN ", null));
                ctm.addTemplate(new StaticCodeTemplate("de", "DELETE FROM ", null));

                final StartupTask startupTask = new StartupTask(homepath);
                startupTask.setFinishListener(event -> {
                    final MainController current = instance;
                    if (AppUpdater.shouldCheckForUpdate()) {
                        AppUpdater.launchUpdater();
                    }

                    // The import prompt appears only when exactly one group exists and it holds no
                    // servers and no subgroups, which is the state of an empty configuration.
                    if (current.userPreferences.getGroups().length == 1) {
                        final Group group = current.userPreferences.getGroups()[0];
                        // only ask for import if user has not entered any
                        // groups
                        if (group.getServers().length == 0 && group.getGroups().length == 0) {
                            final int rc = JOptionPane.showConfirmDialog(current.frame, "Register a server from Caché Server Manager connection list?", "Register server?", JOptionPane.YES_NO_OPTION);
                            if (rc == JOptionPane.YES_OPTION) {
                                final ServerImporter importer = new ServerImporter();
                                importer.importCacheServers();
                            }
                        }
                    }

                    final MainController current2 = instance;
                    // The setting defaults to true when absent; exitApplication reads the same key
                    // to decide whether sessions are written.
                    final boolean rememberSession = Boolean.parseBoolean(current2.settings.getProperty("ui.remember_session", Boolean.TRUE.toString()));
                    if (rememberSession) {
                        try {
                            final Session session = Session.load();
                            if (session != null) {
                                // Each saved sub-session whose connection name still matches a
                                // tree node reopens a query panel in its saved namespace; names
                                // with no matching node are skipped. restoreSession is called
                                // after openPanel has shown the panel.
                                for (final Session session2 : session.getSessions()) {
                                    final ConnectionTreeNode connectionNode = current.connectionTree.findConnectionNode(session2.getConnectionName());
                                    if (connectionNode != null) {
                                        final Server server = connectionNode.getServer();
                                        final SqlAnalyzerPanel sqlController = new SqlAnalyzerPanel(null, server, session2.getNamespace());
                                        current.openPanel(sqlController, connectionNode);
                                        sqlController.restoreSession(session2);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure while loading or restoring stops the remaining sessions
                            // from being reopened and is shown in a dialog.
                            ErrorDialogHandler.showException(e);
                        }
                    }
                });
                instance.getExecutor().execute(startupTask);
            } catch (Exception e) {
                ErrorDialogHandler.showException(e);
            }
        });
    }

    /**
     * Compares the exact class name ignoring case, so any other look and feel, including a
     * subclass of the dark one, gives false.
     */
    public static boolean isDarkTheme() {
        final String laf = UIManager.getLookAndFeel().getClass().getName();
        if (laf.equalsIgnoreCase("com.formdev.flatlaf.FlatDarkLaf")) {
            return true;
        }

        return false;
    }

    /**
     * Looks under the selected connection node for a child named "Management", then for a
     * grandchild named like string, selects and opens it, and passes data to its module. Only
     * "Processlist" and "Locktable" are handled, compared exactly; node names are compared
     * ignoring case, so a node shown as "ProcessList" also matches. Any other string, or no
     * selected node, does nothing. The casts require the matched node to be an IxDBTreeNode
     * holding a NodeModule.
     */
    public static void selectManagementData(String string, Object data) {
        ConnectionTreeNode node = instance.connectionTree.getSelectedConnectionNode();
        if (node == null) {
            return;
        }

        if (string.equals("Processlist")) {
            for (int i = 0; i < node.getChildCount(); i++) {
                if (node.getChildAt(i).toString().equalsIgnoreCase("Management")) {
                    final TreeNode childNode = node.getChildAt(i);
                    for (int i2 = 0; i2 < childNode.getChildCount(); i2++) {
                        if (childNode.getChildAt(i2).toString().equalsIgnoreCase("Processlist")) {
                            IxDBTreeNode userNode = (IxDBTreeNode) childNode.getChildAt(i2);
                            instance.connectionTree.selectNode(userNode);
                            // opens the tab (or brings it to the front) before its data is selected
                            instance.connectionTree.openNode(userNode);
                            NodeModule module = (NodeModule) userNode.getUserObject();
                            module.selectData(data);
                        }
                    }
                }
            }

            return;
        }

        // Same two-level walk as above, for the lock table node.
        if (string.equals("Locktable")) {
            for (int i = 0; i < node.getChildCount(); i++) {
                if (node.getChildAt(i).toString().equalsIgnoreCase("Management")) {
                    final TreeNode childNode = node.getChildAt(i);
                    for (int i2 = 0; i2 < childNode.getChildCount(); i2++) {
                        if (childNode.getChildAt(i2).toString().equalsIgnoreCase("Locktable")) {
                            IxDBTreeNode userNode = (IxDBTreeNode) childNode.getChildAt(i2);
                            instance.connectionTree.selectNode(userNode);
                            // opens the tab (or brings it to the front) before its data is selected
                            instance.connectionTree.openNode(userNode);
                            NodeModule module = (NodeModule) userNode.getUserObject();
                            module.selectData(data);
                        }
                    }
                }
            }

            return;
        }
    }

    @Override
    public final void stateChanged(final ChangeEvent changeEvent) {
        final NodeModule source = (NodeModule) changeEvent.getSource();
        if (source != null) {
            this.frame.setTitle("SQL Data Lens  " + source.getTitle());
        } else {
            this.resetTitle();
        }
        this.showTab(source);
    }

    public final boolean isPanelShown() {
        return this.frame.isDataInspectorVisible();
    }

    /**
     * Creates the content viewer on first use but does not make it visible; callers use
     * ensurePanelShown for that.
     */
    public final void setEditorContent(final Object val) {
        final ContentViewerPanel panel = (ContentViewerPanel) getEditorPanel();
        panel.showContent(val);
    }

    public final void ensurePanelShown() {
        if (!this.frame.isDataInspectorVisible()) {
            this.frame.showDataInspector();
        }
    }

    /**
     * Built once on first request and reused afterwards, like the other lazily created panels
     * below.
     */
    final JComponent getWelcomePanel() {
        if (this.welcomePanel == null) {
            this.welcomePanel = new BrowserPanel();
        }

        return this.welcomePanel;
    }

    final JComponent getEditorPanel() {
        if (this.editorPanel == null) {
            this.editorPanel = new ContentViewerPanel();
        }
        return this.editorPanel;
    }

    final HistoryController getInfoPanel() {
        if (this.infoPanel == null) {
            this.infoPanel = new HistoryController();
        }

        return this.infoPanel;
    }

    /**
     * Created as a cached thread pool on first call; the startup task and the shutdown work in
     * exitApplication both run through it.
     */
    public final ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        return executor;
    }

    /**
     * Records open query sessions, hides the frame, then saves all state on an executor thread and
     * ends the process.
     */
    public final void exitApplication() {
        final boolean rememberSession = Boolean.parseBoolean(this.settings.getProperty("ui.remember_session", Boolean.TRUE.toString()));
        final List list = new ArrayList<>();

        // Old session files are removed first, so a run with the setting off or with no query tabs
        // leaves none behind.
        Session.delFiles();

        if (rememberSession) {
            // Sessions are numbered from 1 in tab order, counting query panels only; with tabs A
            // (query), B (other) and C (query), A gets 1 and C gets 2.
            int i = 0;
            final Content[] contents2 = this.frame.getContents2();
            for (Content element : contents2) {
                final Component c = element.getComponent();
                final NodeModule module = (NodeModule) this.openPanels.get(c);
                if (module instanceof SqlAnalyzerPanel) {
                    try {
                        final Session session = new Session(++i);
                        list.add(session);
                        module.prepareClose(session);
                        module.close(session);
                    } catch (PropertyVetoException e) {
                        // A veto aborts the exit: the frame stays visible and nothing is saved,
                        // though panels handled before the veto have already been closed.
                        return;
                    }
                }
            }
        }

        // Hidden before the background work, which then reads the frame's state from another
        // thread.
        this.frame.setVisible(false);

        // System.exit runs after the block whether or not a save step threw, since the catch only
        // logs.
        final Runnable shutdownRunner = () -> {
            try {
                // Saved under the key main reads back on the next start.
                MainController.preferences.put("lookAndFeel", UIManager.getLookAndFeel().getClass().getName());
                if (connectionManager != null) {
                    try {
                        connectionManager.closeAllConnections();
                    } catch (Exception e) {
                        ErrorDialogHandler.showException(e);
                    }
                }
                if (HistoryStore.isInstantiated()) {
                    HistoryStore.getInstance().reload();
                }

                new StyleInitializer();

                // store the window state; the bounds only when the frame is not maximized
                final Window window = frame;
                // Bounds are stored only when the frame is in normal state (0); while maximized
                // the earlier stored normal bounds are kept, while the extended state itself is
                // always stored.
                boolean saveBounds = true;
                if (window instanceof Frame) {
                    final Frame windowFrame = (Frame) window;
                    preferences.putInt("extendedState", windowFrame.getExtendedState());
                    saveBounds = windowFrame.getExtendedState() == 0;
                }
                if (saveBounds) {
                    final Rectangle bounds = window.getBounds();
                    preferences.putInt("x", bounds.x);
                    preferences.putInt("y", bounds.y);
                    preferences.putInt("width", bounds.width);
                    preferences.putInt("height", bounds.height);
                }

                frame.saveWorkspace();

                try {
                    // Exported after every put above, to the same file main imports at startup.
                    MainController.preferences.exportNode(new FileOutputStream(new File(SqlDlUtils.prefsFile)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Saved only if it was ever created; calling the getter unconditionally would
                // create one just to save it.
                if (statusBar != null) {
                    getStatusBar().save();
                }

                connectionTree.savePreferences();
                // The session list is written only when at least one query panel was recorded.
                if (list.size() > 0) {
                    final Session session2 = new Session();
                    session2.setSessions(list);
                    session2.save();
                }
                // The metadata cache directory is deleted only when it exists and the setting
                // equals "true" ignoring case; it defaults to "false".
                if (DbConnectionManager.cacheDirectory.exists() && instance.settings.getProperty("metadata.cache.deleteonexit", "false").equalsIgnoreCase("true")) {
                    Files.walkFileTree(DbConnectionManager.cacheDirectory.toPath(), new FileDeleter(this));
                }
                instance.appModel.saveFavorites();
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(0);
        };
        getExecutor().execute(shutdownRunner);
    }

    /**
     * Opens a module as a tab only when wantCalledForActivation allows it: this controller is
     * registered as its listener and its component is recorded in openPanels before the tab is
     * shown. A null panel or a refusal passes all nulls to showContent instead.
     */
    public final void openPanel(final NodeModule panel, final IxDBTreeNode inTreeNode) {
        if (panel != null && panel.wantCalledForActivation()) {
            try {
                panel.addChangeListener(this);
                final JComponent component = panel.open(inTreeNode);
                this.openPanels.put(component, panel);

                final String id = panel.getID();
                Icon icon = null;
                // The tab icon comes from the module's tree node when it has one; otherwise the
                // tab has no icon.
                if (panel.getIxDBTreeNode() != null) {
                    icon = panel.getIxDBTreeNode().getIcon();
                }
                final String shortTitle = panel.getTitleShort();
                final String toolTip = panel.getTitle();
                this.frame.showContent(id, icon, shortTitle, component, toolTip);

                if (component instanceof QueryPanel) {
                    final QueryPanel ac = (QueryPanel) component;
                    if (ac.editor != null) {
                        // Focus is deferred to a later event so it is requested after the new tab
                        // has been shown.
                        SwingUtilities.invokeLater(() -> {
                            ac.editor.requestFocus();
                        });
                    }
                }
            } catch (Exception ex) {
                ErrorDialogHandler.showException(ex);
            }
        } else {
            this.frame.showContent(null, null, null, null, null);
        }
    }

    /**
     * Adds a tab without recording a module, so closePanel later finds no entry for it and simply
     * returns true.
     */
    public final void addTab(final String ID, final Icon anIcon, final String title, final JComponent aTab, final String toolTip) {
        this.frame.showContent(ID, anIcon, title, aTab, toolTip);
    }

    /**
     * Updates the title and tooltip of the tab whose ID matches the module's, leaving its content
     * alone.
     */
    public final void showTab(final NodeModule module) {
        if (module == null) {
            return;
        }
        final String ID = module.getID();
        final String shortTitle = module.getTitleShort();
        final String toolTip = module.getTitle();
        this.frame.updateContentTitleAndTooltip(ID, shortTitle, toolTip);
    }

    /**
     * Returns false only when the module vetoes closing, leaving its tab and map entry in place;
     * components not in openPanels give true with nothing done. Unlike exitApplication, no session
     * is passed to the module.
     */
    final boolean closePanel(final Component c) {
        if (this.openPanels.containsKey(c)) {
            final NodeModule panel = (NodeModule) this.openPanels.get(c);
            try {
                panel.prepareClose(null);
                panel.close(null);
            } catch (PropertyVetoException ve) {
                return false;
            }
            panel.removeChangeListener(this);
            this.openPanels.remove(c);
        }
        return true;
    }

    public final Server getServer(final String serverName) {
        return this.userPreferences.getServer(serverName);
    }

    /**
     * The tree node is collapsed, marked disconnected and cleared even when the disconnect call
     * fails; the failure only shows in the status label. Toolbar state is set to disconnected at
     * the end.
     */
    public final void disconnect(final ConnectionTreeNode connectionNode) {
        String serverName = connectionNode.getServerName();
        try {
            instance.getConnectionManager().disconnect2(connectionNode.getServer());

            navigator.setLabelText("disconnected " + serverName);
            navigator.setText("");
        } catch (Exception err) {
            err.printStackTrace();
            navigator.setLabelText("Error while disconnecting from " + serverName + " ! Error:" + err.getMessage());
        }
        // - collapse the node
        instance.connectionTree.collapseNode(connectionNode);

        connectionNode.setConnected(false);
        // A null root means no module is spared, so every module under this connection node is
        // closed.
        closeNodePanels(null, connectionNode);
        instance.connectionTree.clearChildren(connectionNode);
        toolBar.setConnectedState(false);
    }

    /**
     * The map key is looked up through open(null), so that call must return the same component
     * object that openPanel stored.
     */
    final void removePanel(final NodeModule panel) {
        final JComponent component = panel.open(null);
        this.openPanels.remove(component);
        try {
            this.frame.removeContent2(panel.getID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        panel.close(null);
    }

    /**
     * Works depth-first: children are handled first, with exceptions from any child subtree
     * ignored, then the child nodes are removed, then this node's own module. If rootPanel is that
     * module, it is left open and kept on the node, though its children are already removed. An
     * activated module also loses its tab and map entry; every other module is only closed, and
     * its user object is cleared.
     */
    public final void closeNodePanels(final Object rootPanel, final DefaultMutableTreeNode node) {
        int nc = node.getChildCount();
        for (int i = 0; i < nc; i++) {
            try {
                this.closeNodePanels(rootPanel, (DefaultMutableTreeNode) node.getChildAt(i));
            } catch (Exception ex) {
            }
        }

        node.removeAllChildren();
        final Object userObject = node.getUserObject();
        if (userObject instanceof NodeModule) {
            final NodeModule module = (NodeModule) userObject;
            if (rootPanel == module) {
                return;
            }
            if (module.isActivated()) {
                final JComponent component = module.open(null);
                this.openPanels.remove(component);
                try {
                    this.frame.removeContent2(module.getID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            module.close(null);
            node.setUserObject(null);
        }
    }

    /**
     * Enables the connected toolbar state and expands the connected node in the tree;
     * userInitiated does not change what happens.
     */
    public final void onConnected(final ConnectionTreeNode selectedNode, final boolean userInitiated) {
        toolBar.setConnectedState(true);
        instance.connectionTree.expandNode(selectedNode);
    }

    public final Window getFrame() {
        return this.frame;
    }

    /**
     * Created on first use with the current cacheSettings value.
     */
    public final DbConnectionManager getConnectionManager() {
        if (this.connectionManager == null) {
            this.connectionManager = new DbConnectionManager(cacheSettings);
        }

        return this.connectionManager;
    }

    /**
     * Keeps looping until the selected tab is a QueryPanel, opening a new query through the dialog
     * action when none is selected; nothing is written when that dialog is cancelled. Mode 'I'
     * inserts the text at the caret, 'A' appends text on a new line and 'R' calls replaceText. Any
     * other mode only moves focus to the editor.
     */
    final void writeToEditor(final String text, final char mode) {
        for (;;) {
            QueryPanel ac = getActiveEditor();
            if (ac == null) {
                final NewQueryWithDialogAction action = new NewQueryWithDialogAction();
                // The action is run with a null event; the new query tab must end up as the
                // selected component for the next getActiveEditor call to find it.
                action.actionPerformed(null);
                // no query tab was opened: the dialog was cancelled
                if (getActiveEditor() == null) {
                    return;
                }
                continue;
            }

            switch (mode) {
                case 'I':
                    ac.editor.loadText(text);
                    break;
                case 'A':
                    ac.editor.insertText("\n" + text);
                    break;
                case 'R':
                    ac.editor.replaceText(text);
                    break;
                default:
                    // Focus is deferred so it is requested after pending events have been handled.
                    SwingUtilities.invokeLater(() -> {
                        ac.editor.requestFocus();
                    });
            }
            break;
        }
    }

    /**
     * The controller is kept as the "SQLMAINCTRL" client property of the editor; the result is
     * null when the selected tab is not a query panel.
     */
    final SqlAnalyzerPanel getSqlController() {
        final QueryPanel ac = getActiveEditor();
        if (ac == null) {
            return null;
        }
        return (SqlAnalyzerPanel) ac.editor.getClientProperties().getProperty("SQLMAINCTRL");
    }

    /**
     * Only the selected tab component itself is checked, so a query panel nested inside another
     * component is not found.
     */
    private QueryPanel getActiveEditor() {
        final Component aComponent = this.frame.getSelectedComponent();
        if (aComponent instanceof QueryPanel) {
            return (QueryPanel) aComponent;
        }

        return null;
    }

    public final void resetTitle() {
        this.frame.setTitle("SQL Data Lens");
    }

    /**
     * The suffix is appended with no separator, so the caller supplies any leading space.
     */
    public final void setTitleSuffix(String titleSuffix) {
        final String applicationTitle = "SQL Data Lens";
        this.frame.setTitle(applicationTitle + titleSuffix);
    }

    public final Properties getSettings() {
        return settings;
    }

    final void setSettings(Properties settings) {
        this.settings = settings;
    }

    /**
     * Throws NumberFormatException when the key is missing or its value is not an integer.
     */
    public final int getIntSetting(final String key) {
        return Integer.parseInt(this.settings.getProperty(key));
    }

    /**
     * Also hands the preferences to the connection tree, so it must be called after main has
     * created connectionTree.
     */
    public final void setUserPreferences(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
        connectionTree.setPreferences(userPreferences);
    }

    /**
     * Created on first request; exitApplication checks the field directly so it does not create
     * one.
     */
    public final NotepadWindow getStatusBar() {
        if (statusBar == null) {
            statusBar = new NotepadWindow();
        }

        return statusBar;
    }

    public final FavoritesPanel getAppModel() {
        return appModel;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
