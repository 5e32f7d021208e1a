/*
 * Builds the main window's menus and two toolbars from a fixed set of Swing actions, and keeps
 * connect and disconnect in step with the navigator selection. Each action is created once, in a
 * field initializer or the constructor. The same instance is added to several menus and toolbars
 * and also published under the alias fields, so a setEnabled call on it changes every button and
 * menu item that shows it. After construction, updateForSelection and setConnectedState are the
 * calls that change enabled state.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.namespaces2.NamespaceNode;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

public final class NavigatorActions {
   /**
    * Final and private; it is added only to the File menu.
    */
   private final Action createAccessAction = new CreateAccessConnectionAction();
   private Action helpAction = new AboutAction();
   /**
    * Each UrlAction pairs a menu label with a web address; these three go to the Help menu and
    * later serve as the dashboard link aliases.
    */
   private Action onlineHelpAction = new UrlAction("Online Help...", "https://www.vendor.example/online-help/");
   private Action supportAction = new UrlAction("Support...", "https://www.vendor.example/support/");
   private Action documentationAction = new UrlAction("Documentation...", "https://www.vendor.example/documentation/");
   /**
    * Also reachable as fourthLinkAction once the constructor has run.
    */
   private Action checkUpdateAction = new CheckForUpdateAction();
   private Action preferencesAction = new ExitAction();
   /**
    * updateEnabled sets the enabled state of this action and disconnectAction, and of no others.
    */
   public Action connectAction = new ConnectAction();
   public Action disconnectAction = new DisconnectAction();
   public Action refreshAction = new ReloadNavigatorAction();
   private Action copyDataAction = new CopyDataAction();
   public Action addServerAction = new AddServerAction();
   public Action addServerByEmailAction = new AddServerByEmailAction();
   public Action addJdbcAction = new AddJdbcConnectionAction();
   public Action editServerAction = new RemoveConnectionAction();
   private Action exportAction = new ImportConnectionsAction();
   private Action importAction = new ImportCacheOdbcAction();
   public Action closeAction = new RemoveServerGroupAction();
   public Action deleteAction = new RenameGroupAction();
   public Action disconnectAllAction = new EditServerAction();
   public Action refreshServerAction = new EditConnectionAction();
   public Action addServerGroupAction = new AddServerGroupAction();
   public Action copyNodeAction = new CopyNodeAction();
   public Action pasteAction = new SendConnectionDetailsAction();
   public Action runQueryAction = new ShowVersionAction();
   /**
    * Enabled or disabled directly by updateForSelection: on for connection and namespace nodes,
    * off for other tree nodes.
    */
   public Action newQueryAction = new NewQueryAction();
   public Action openQueryAction = new NewQueryWithDialogAction();
   public Action saveAction = new ViewCpfAction();
   public Action exportCsvAction = new ViewMetadataAction();
   public Action exitAction = new ImportConnectionsAction2();
   public Action quitAction = new ExportConnectionsAction();
   /**
    * Typed as LastUsedQueryAction rather than Action; it goes into the Tools menu and serves as
    * thirdToolAction.
    */
   public LastUsedQueryAction settingsAction = new LastUsedQueryAction();
   private MappedTablesAction searchAction = new MappedTablesAction();
   /**
    * The actions declared from here on stay null until the constructor body assigns them.
    */
   public Action cancelAction;
   public Action openDocumentationAction;
   public Action notepadAction;
   public Action showQueryCloudAction;
   public Action sortAscendingAction;
   public Action sortDescendingAction;
   private Action licenseAction;
   public Action gotoLastObjectAction;
   public Action openStudioAction;
   private Action selectLocalStudioAction;
   public Action openTerminalAction;
   private Action openExplorerAction;
   private Action encodePasswordsAction;
   public Action bulkExportWizardAction;
   /**
    * Added to the menu bar with the text View but given no items here; getViewMenu returns this
    * same instance.
    */
   private JMenu viewMenu;
   /**
    * The names the View menu, the tree's popup menus, the tree selection and the dashboard use for
    * the actions above; the constructor points each at its action.
    */
   public Action viewAction, panelAction, namespaceAction;
   /**
    * Several aliases name one instance: jdbcPropertiesAction and removeFavoriteAction both refer
    * to newQueryAction, so disabling through either alias disables newQueryAction in every menu
    * and toolbar.
    */
   public Action systemInfoAction, jdbcPropertiesAction, serverPropertiesAction, editConnectionAction, copyConnectionAction,
         exportConnectionAction, deleteConnectionAction, closeConnectionAction, removeFavoriteAction;
   public Action namespacesAction, processesAction, locksAction, journalAction;
   public Action nativeServerAction, nativeToolsAction, nativeAdminAction, serverOnlyAction;
   public Action firstToolAction, secondToolAction, thirdToolAction, fourthToolAction, fifthToolAction, sixthToolAction;
   public Action firstConnectionAction, secondConnectionAction, thirdConnectionAction, fourthConnectionAction,
         fifthConnectionAction, sixthConnectionAction;
   public Action firstLinkAction, secondLinkAction, thirdLinkAction, fourthLinkAction;

   /**
    * All three arguments are used directly and must be non-null. The constructor creates the
    * remaining actions and sets their initial enabled states. It then fills the panel toolbar, the
    * six menus and the navigator toolbar, and assigns the aliases last.
    */
   public NavigatorActions(JMenuBar menuBar, JToolBar panelToolBar, JToolBar navigatorToolBar) {
      this.namespaceAction = new ExportHtmlAction();
      this.cancelAction = new OpenManagementPortalAction();
      this.openDocumentationAction = new OpenDocumentationAction();
      this.notepadAction = new NotepadAction();
      this.showQueryCloudAction = new ShowQueryCloudAction();
      this.sortAscendingAction = new SortAscendingAction();
      this.sortDescendingAction = new SortDescendingAction();
      this.licenseAction = new LicenseAction();
      this.gotoLastObjectAction = new GotoLastObjectAction();
      this.openStudioAction = new OpenStudioAction();
      this.selectLocalStudioAction = new SelectLocalStudioAction();
      this.openTerminalAction = new OpenTerminalAction();
      this.openExplorerAction = new OpenExplorerAction();
      this.encodePasswordsAction = new EncodePasswordsAction();
      this.bulkExportWizardAction = new BulkExportWizardAction();
      this.viewMenu = new JMenu();
      // Start-up state set by the calls below: six actions begin disabled and the three add
      // actions enabled, while connect and disconnect are set later by updateEnabled.
      this.closeAction.setEnabled(false);
      this.disconnectAllAction.setEnabled(false);
      this.copyNodeAction.setEnabled(false);
      this.pasteAction.setEnabled(false);
      this.addServerAction.setEnabled(true);
      this.addServerByEmailAction.setEnabled(true);
      this.addServerGroupAction.setEnabled(true);
      this.cancelAction.setEnabled(false);
      this.openDocumentationAction.setEnabled(false);
      // Not floatable, so the panel toolbar cannot be dragged out of its place.
      panelToolBar.setFloatable(false);
      panelToolBar.add(this.addServerAction);
      panelToolBar.add(this.addJdbcAction);
      panelToolBar.add(this.connectAction);
      panelToolBar.add(this.disconnectAction);
      panelToolBar.add(this.exportCsvAction);
      panelToolBar.addSeparator();
      JButton newQueryButton;
      (newQueryButton = panelToolBar.add(this.newQueryAction)).setHorizontalTextPosition(4);
      newQueryButton.setHideActionText(false);
      panelToolBar.add(this.openQueryAction);
      panelToolBar.addSeparator();
      panelToolBar.add(this.openStudioAction);
      panelToolBar.add(this.openTerminalAction);
      panelToolBar.add(this.cancelAction);
      panelToolBar.add(this.openDocumentationAction);
      panelToolBar.addSeparator();
      panelToolBar.add(this.notepadAction);
      // Menus are added to the bar in the order File, Server, View, Tools, Window, Help; Window
      // and View get no items here.
      JMenu fileMenu = new JMenu();
      JMenu serverMenu = new JMenu();
      JMenu toolsMenu = new JMenu();
      JMenu windowMenu = new JMenu();
      JMenu helpMenu = new JMenu();
      fileMenu.setText("File");
      serverMenu.setText("Server");
      this.viewMenu.setText("View");
      toolsMenu.setText("Tools");
      windowMenu.setText("Window");
      helpMenu.setText("Help");
      menuBar.add(fileMenu);
      menuBar.add(serverMenu);
      menuBar.add(this.viewMenu);
      menuBar.add(toolsMenu);
      menuBar.add(windowMenu);
      menuBar.add(helpMenu);
      // The Excel and CSV entries are fresh instances held in no field, so nothing here can enable
      // or disable them later.
      fileMenu.add(this.createAccessAction);
      fileMenu.add(new CreateExcelConnectionAction());
      fileMenu.add(new CsvImportAction());
      fileMenu.addSeparator();
      fileMenu.add(this.quitAction);
      fileMenu.add(this.exitAction);
      fileMenu.addSeparator();
      fileMenu.add(this.preferencesAction);
      helpMenu.addSeparator();
      helpMenu.add(this.documentationAction);
      helpMenu.add(this.supportAction);
      helpMenu.add(this.onlineHelpAction);
      helpMenu.addSeparator();
      helpMenu.add(this.checkUpdateAction);
      helpMenu.add(this.helpAction);
      helpMenu.addSeparator();
      helpMenu.add(this.licenseAction);
      // newQueryAction and openQueryAction also sit on the panel toolbar; both places share the
      // instance and its enabled state.
      toolsMenu.add(this.newQueryAction);
      toolsMenu.add(this.openQueryAction);
      toolsMenu.add(this.settingsAction);
      toolsMenu.addSeparator();
      toolsMenu.add(this.openStudioAction);
      toolsMenu.add(this.openTerminalAction);
      toolsMenu.add(this.cancelAction);
      toolsMenu.add(this.openDocumentationAction);
      toolsMenu.add(this.exportCsvAction);
      toolsMenu.add(this.saveAction);
      toolsMenu.addSeparator();
      toolsMenu.add(this.runQueryAction);
      toolsMenu.addSeparator();
      toolsMenu.add(this.bulkExportWizardAction);
      toolsMenu.addSeparator();
      toolsMenu.add(this.exportAction);
      toolsMenu.add(this.importAction);
      toolsMenu.add(this.selectLocalStudioAction);
      toolsMenu.addSeparator();
      toolsMenu.add(this.searchAction);
      toolsMenu.addSeparator();
      toolsMenu.add(this.openExplorerAction);
      toolsMenu.add(this.encodePasswordsAction);
      toolsMenu.add(this.copyDataAction);
      // connectAction and disconnectAction appear here and on the panel toolbar; updateEnabled
      // drives both places at once.
      serverMenu.add(this.connectAction);
      serverMenu.add(this.disconnectAction);
      serverMenu.addSeparator();
      serverMenu.add(this.addServerGroupAction);
      serverMenu.add(this.closeAction);
      serverMenu.add(this.deleteAction);
      serverMenu.add(this.addServerAction);
      serverMenu.add(this.addJdbcAction);
      serverMenu.add(this.addServerByEmailAction);
      serverMenu.add(this.editServerAction);
      serverMenu.add(this.disconnectAllAction);
      serverMenu.add(this.copyNodeAction);
      serverMenu.add(this.pasteAction);
      serverMenu.add(this.exportAction);
      serverMenu.add(this.importAction);
      serverMenu.addSeparator();
      serverMenu.add(this.cancelAction);
      serverMenu.add(this.openDocumentationAction);
      // The navigator toolbar repeats most Server menu entries and is the only place for refresh
      // and the two sort actions.
      navigatorToolBar.add(this.refreshAction);
      navigatorToolBar.addSeparator();
      navigatorToolBar.add(this.addServerGroupAction);
      navigatorToolBar.add(this.closeAction);
      navigatorToolBar.add(this.deleteAction);
      navigatorToolBar.add(this.addServerAction);
      navigatorToolBar.add(this.addJdbcAction);
      navigatorToolBar.add(this.addServerByEmailAction);
      navigatorToolBar.add(this.editServerAction);
      navigatorToolBar.add(this.disconnectAllAction);
      navigatorToolBar.addSeparator();
      navigatorToolBar.add(this.sortAscendingAction);
      navigatorToolBar.add(this.sortDescendingAction);
      navigatorToolBar.addSeparator();
      navigatorToolBar.add(this.runQueryAction);
      // The initial state is no server selected, so connect and disconnect both start disabled.
      // This works before the aliases exist because updateEnabled only reads those two fields.
      this.updateEnabled(false, true);
      this.viewAction = this.showQueryCloudAction;
      this.panelAction = this.gotoLastObjectAction;
      this.systemInfoAction = this.exportCsvAction;
      this.jdbcPropertiesAction = this.newQueryAction;
      this.removeFavoriteAction = this.newQueryAction;
      this.serverPropertiesAction = this.saveAction;
      // editConnectionAction aliases disconnectAllAction, which was disabled above, so it starts
      // off disabled.
      this.editConnectionAction = this.disconnectAllAction;
      this.copyConnectionAction = this.copyNodeAction;
      this.exportConnectionAction = this.pasteAction;
      this.deleteConnectionAction = this.editServerAction;
      this.closeConnectionAction = this.disconnectAction;
      // Caché and IRIS servers: Studio, Terminal, Management Portal, Documentation, cpf file.
      this.namespacesAction = this.openStudioAction;
      this.processesAction = this.openTerminalAction;
      // locksAction and nativeAdminAction both alias cancelAction, and journalAction and
      // nativeToolsAction both alias openDocumentationAction; all of these are disabled at start.
      this.locksAction = this.cancelAction;
      this.journalAction = this.openDocumentationAction;
      this.nativeServerAction = this.saveAction;
      this.nativeToolsAction = this.openDocumentationAction;
      this.nativeAdminAction = this.cancelAction;
      this.serverOnlyAction = this.pasteAction;
      // dashboard
      this.firstToolAction = this.newQueryAction;
      this.secondToolAction = this.openQueryAction;
      this.thirdToolAction = this.settingsAction;
      this.fourthToolAction = this.gotoLastObjectAction;
      this.fifthToolAction = this.showQueryCloudAction;
      this.sixthToolAction = this.notepadAction;
      this.firstConnectionAction = this.addServerAction;
      this.secondConnectionAction = this.addJdbcAction;
      this.thirdConnectionAction = this.addServerGroupAction;
      this.fourthConnectionAction = this.addServerByEmailAction;
      this.fifthConnectionAction = this.exportAction;
      this.sixthConnectionAction = this.importAction;
      this.firstLinkAction = this.documentationAction;
      this.secondLinkAction = this.supportAction;
      this.thirdLinkAction = this.onlineHelpAction;
      this.fourthLinkAction = this.checkUpdateAction;
   }

   /**
    * A ConnectionTreeNode enables newQueryAction and lets its connected flag choose between
    * connect and disconnect. A NamespaceNode enables newQueryAction with both turned off, and any
    * other IxDBTreeNode disables all three. A last component that is not an IxDBTreeNode leaves
    * every action as it was.
    */
   public final void updateForSelection(TreePath context) {
      // An empty selection leaves newQueryAction unchanged and turns connect and disconnect off.
      if (context == null) {
         this.updateEnabled(false, true);
      } else {
         Object lastComponent;
         if ((lastComponent = context.getLastPathComponent()) instanceof IxDBTreeNode) {
            IxDBTreeNode treeNode;
            if ((treeNode = (IxDBTreeNode)lastComponent) instanceof ConnectionTreeNode) {
               this.newQueryAction.setEnabled(true);
               // Example: an unconnected server gives updateEnabled(false, false), which enables
               // connect and disables disconnect; once it is connected, updateEnabled(true, false)
               // flips both.
               this.updateEnabled(((ConnectionTreeNode)treeNode).isConnected(), false);
            } else if (treeNode instanceof NamespaceNode) {
               this.newQueryAction.setEnabled(true);
               this.updateEnabled(false, true);
            } else {
               this.newQueryAction.setEnabled(false);
               this.updateEnabled(false, true);
            }
         }

      }
   }

   /**
    * Treats a server as selected: false enables connect and disables disconnect, and true does the
    * reverse; newQueryAction is left alone.
    */
   public final void setConnectedState(boolean isConnect) {
      this.updateEnabled(isConnect, false);
   }

   // connect is only offered for a selected server that is not connected yet
   private void updateEnabled(boolean isConnect, boolean noServerSelected) {
      (this.connectAction).setEnabled(!isConnect && !noServerSelected);
      (this.disconnectAction).setEnabled(isConnect);
   }

   /**
    * Returns the View menu already added to the menu bar, the only menu kept in a field.
    */
   public final JMenu getViewMenu() {
      return this.viewMenu;
   }
}
