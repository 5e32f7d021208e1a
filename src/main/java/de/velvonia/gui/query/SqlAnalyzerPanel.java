/*
 * Runs an SQL query editor tab tied to one server, namespace and database connection. open builds
 * the editor view once and wires its listeners, actions, code completion and saved preferences;
 * most other methods dereference the view, so they need open to have run first and close not yet.
 * To run SQL, the code takes the editor selection, or else the statement under the caret that
 * SegmentParser finds, optionally runs variable substitution on it, and hands a QueryTask to the
 * shared executor of MainController. The connection, this panel and the result settings are kept
 * as properties on the editor document. ensureConnected and reconnect keep a live connection;
 * prepareClose backs up or saves the text and closes the connection; close detaches everything.
 */
package de.velvonia.gui.query;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.core.IDbManager;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.actions.OpenSqlReferenceAction;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.actions.CommitAction;
import de.velvonia.gui.editor.actions.CreateScriptAction;
import de.velvonia.gui.editor.actions.DuplicateLineAction;
import de.velvonia.gui.editor.actions.ExecuteAction;
import de.velvonia.gui.editor.actions.ExecuteAllAction;
import de.velvonia.gui.editor.actions.ExecuteNextAction;
import de.velvonia.gui.editor.actions.ExecuteToTableAction;
import de.velvonia.gui.editor.actions.ExecuteWhenEnabledAction;
import de.velvonia.gui.editor.actions.FormatSqlAction;
import de.velvonia.gui.editor.actions.InsertScriptAction;
import de.velvonia.gui.editor.actions.InsertSeparatorAction;
import de.velvonia.gui.editor.actions.NewQueryAction;
import de.velvonia.gui.editor.actions.OpenFileAction;
import de.velvonia.gui.editor.actions.ReconnectAction;
import de.velvonia.gui.editor.actions.RollbackAction;
import de.velvonia.gui.editor.actions.SaveAction;
import de.velvonia.gui.editor.actions.SaveAsAction;
import de.velvonia.gui.editor.actions.SaveResultAction;
import de.velvonia.gui.editor.actions.SelectScriptAction;
import de.velvonia.gui.editor.actions.StopAction;
import de.velvonia.gui.editor.actions.ToggleAutoCommitAction;
import de.velvonia.gui.editor.actions.ToggleCodeCompletionAction;
import de.velvonia.gui.editor.actions.ToggleSumAction;
import de.velvonia.gui.plan.PlanTreeController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;

import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.autocomplete.CompletionCellRenderer;
import org.fife.ui.autocomplete.DefaultCompletionProvider;

import workbench.db.exporter.DataExporter;
import workbench.gui.dbobjects.ProgressDialog;
import workbench.gui.dialogs.export.ExportFileDialog;
import workbench.resource.ResourceMgr;
import workbench.util.StringUtil;
import workbench.util.WbFile;

public final class SqlAnalyzerPanel extends AbstractNamespacePanel {
   /**
    * Builds the timestamp part of backup file names in prepareClose; the pattern ends in an
    * underscore so the session index appended right after it stays apart from the timestamp.
    */
   private static final SimpleDateFormat backupDateFormat = new SimpleDateFormat("yyyyMMddhhmm_");
   /**
    * Stays null until open builds it and is set back to null by close; any method that reads the
    * view before open or after close fails with a NullPointerException.
    */
   QueryPanel view = null;
   /**
    * A null value means the tab is disconnected: buildTitle and open show that state, and
    * ensureConnected replaces it through reconnect before running anything.
    */
   IConnectionDetail connection;
   /**
    * Set only by openInNewTab on the new child panel, pointing at the parent's document; open sets
    * it back to null without reading it.
    */
   private Document document;
   /**
    * The QueryTask most recently started by executeStatement or executeScript; cancelExecution and
    * prepareClose cancel it through this field.
    */
   private QueryTask executor;
   /**
    * Makes showMetadata fetch the plan only once per run; executeStatement, executeScript and
    * exportResults set it back to false so the next request loads a fresh plan.
    */
   private boolean metadataLoaded = false;
   private Server server;
   /**
    * Created on the first showMetadata call with the connection current at that time; reconnect
    * drops it so the next one is built on the new connection.
    */
   private PlanTreeController metadataLoader;
   private DocumentFileManager fileManager;
   /**
    * Each listener gets this panel and is attached in open; close removes it from its component,
    * calls clear on it and nulls the field.
    */
   private IsolationListener isolationListener = new IsolationListener(this);
   private TabChangeListener tabChangeListener = new TabChangeListener(this);
   private ResultKeyListener maxRowsKeyListener = new ResultKeyListener(this);
   private EditorKeyListener maxCharsKeyListener = new EditorKeyListener(this);
   private SelectionToggleListener autoCommitListener = new SelectionToggleListener(this);
   private CheckBoxListener gridModeListener = new CheckBoxListener(this);
   private ButtonListener newTabListener = new ButtonListener(this);
   /**
    * Kept in fields because close has to null them; open attaches this one to autoCommitToggle and
    * statsAction to plansToggle.
    */
   private ToggleCodeCompletionAction explainAction = new ToggleCodeCompletionAction(this);
   private ToggleSumAction statsAction = new ToggleSumAction(this);
   private AutoCompletion autoCompletion;
   /**
    * The namespace and the server's logical name joined by "@", for example namespace "USER" on
    * server "dev" gives "USER@dev".
    */
   private String shortTitle;

   /**
    * With a null server both titles stay null, because the title builders read the server's
    * logical name.
    */
   public SqlAnalyzerPanel(IConnectionDetail con, Server server, String namespace) {
      this._node = new SqlAnalyzerNode();
      this.connection = con;
      this.server = server;
      this._namespaceName = namespace;
      if (server != null) {
         this.buildShortTitle();
         this.buildTitle();
      }
   }

   private void buildShortTitle() {
      this.shortTitle = this._namespaceName + "@" + this.server.getLogicalName();
   }

   /**
    * Builds the full title from the short title, a connection tag and the file name, for example
    * "USER@dev [PID:1234] query.sql", or "USER@dev [disconnected]" without a connection. As a side
    * effect it also writes the file's absolute path to the status bar.
    */
   private void buildTitle() {
      StringBuilder sb = new StringBuilder();
      sb.append(this.shortTitle);
      if (this.connection != null) {
         if (!this.server.isJDBCConnection()) {
            // Stays "?" when getJobID throws, so the title still gets a PID tag.
            String pid = "?";
            IDbManager dbManager = MainController.getInstance().getConnectionManager().getManager(this.server);

            try {
               pid = dbManager.getJobID(this.connection);
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            sb.append(" [PID:");
            sb.append(pid);
            sb.append("]");
         } else {
            // JDBC connections have no job ID here, so the connection object's hash code tells
            // tabs apart instead.
            sb.append(" [");
            sb.append(this.connection.hashCode());
            sb.append("]");
         }
      } else {
         sb.append(" [disconnected]");
      }

      // The file name is only known once the view exists; before open the title has no file part.
      if (this.view != null) {
         Document doc = this.view.editor.getDocument();
         File file = (File)doc.getProperty("file");
         if (file != null) {
            sb.append(" ").append(file.getName());
            this.view.setStatusMessage("File: " + file.getAbsolutePath());
         }
      }

      this._title_String = sb.toString();
   }

   @Override
   public final IxDBTreeNode getIxDBTreeNode() {
      return this._node;
   }

   @Override
   public final void selectData(Object object) {
   }

   @Override
   public final String getTitle() {
      return this._title_String;
   }

   @Override
   public final String getTitleShort() {
      return this.shortTitle;
   }

   /**
    * Builds the view on the first call only; later calls return the same view without wiring
    * anything again.
    */
   @Override
   public final JComponent open(IxDBTreeNode node) {
      if (this.view == null) {
         this._isActivated = true;
         this.view = new QueryPanel();
         this.view.setFocusTraversalKeysEnabled(false);
         this.view.editor.setSyntaxStyle("text/sql");
         Document document = this.view.editor.getDocument();
         if (this.connection != null) {
            this.view.setStatusMessage("Connected");
            this.view.showConnected();
            // Runs before the isolation listener is attached further down, so filling the combo
            // here does not change the connection's isolation level.
            this.loadIsolationLevels();
            this.updateSyntaxStyle();
         } else {
            this.view.setStatusMessage("Disconnected");
            this.view.showDisconnected();
         }

         // Code that only holds the document reaches the connection, this panel and the result-tab
         // setting through these document properties.
         document.putProperty("CONNECTION", this.connection);
         document.putProperty("SQLMAINCTRL", this);
         document.putProperty("RESULTINNEWTAB", Boolean.FALSE);
         // Drops the parent document reference that openInNewTab set; the child keeps its own
         // editor document.
         if (this.document != null) {
            this.document = null;
         }

         // The PID label is only shown for non-JDBC servers; a failure there is shown in an error
         // dialog, but open still goes on.
         if (this.connection != null) {
            try {
               if (!this.server.isJDBCConnection()) {
                  IDbManager dbManager = MainController.getInstance().getConnectionManager().getManager(this.server);
                  String pid = dbManager.getJobID(this.connection);
                  this.view.setPid(pid);
               }
            } catch (Exception ex) {
               ErrorDialogHandler.showException(ex);
            }
         }

         this.fileManager = new DocumentFileManager(this.view.editor.getDocument());
         this.view.dataSourceCombo.addItemListener(this.isolationListener);
         this.view.tabs.addChangeListener(this.tabChangeListener);
         this.view.plansItem.addItemListener(this.autoCommitListener);
         this.view.gridModeItem.addItemListener(this.gridModeListener);
         this.view.newTabItem.addActionListener(this.newTabListener);
         this.view.maxRowsField.addKeyListener(this.maxRowsKeyListener);
         this.view.maxCharsField.addKeyListener(this.maxCharsKeyListener);
         // Writes the substitution setting to the preferences on each click, so new tabs start
         // with the last choice.
         this.view.substitutionToggle.addActionListener((e) -> {
            MainController.preferences.put("EXECUTEVARSUBS", Boolean.toString(this.view.substitutionToggle.isSelected()));
         });
         this.view.docLink.setAction(new OpenServerAction(this));
         this.view.namespaceLink.setAction(new CloseNodeAction(this));
         this.view.executeButton.setAction(new ReconnectAction(this));
         this.view.commitButton.setAction(new NewQueryAction(this));
         this.view.rollbackButton.setAction(new OpenFileAction(this));
         this.view.cancelButton.setAction(new SaveAction(this));
         this.view.clearButton.setAction(new SaveAsAction(this));
         this.view.runSelectionButton.setAction(new SaveResultAction(this));
         this.view.explainButton.setAction(new ExecuteToTableAction(this));
         this.view.explainButton.setText("");
         this.view.stopButton.setAction(new StopAction(this));
         this.view.nextPageButton.setAction(new CommitAction(this));
         this.view.prevPageButton.setAction(new RollbackAction(this));
         this.view.pagingToggle.setSelected(true);
         this.view.pagingToggle.setAction(new ToggleAutoCommitAction(this));
         this.view.variablesButton.setAction(new EscapeDateAction(this));
         this.view.variablesButton.setText("");
         this.view.autoCommitToggle.setAction(this.explainAction);
         this.view.plansToggle.setAction(this.statsAction);
         // The completion popup opens on its own after a "." or a "," is typed, as long as
         // auto-activation is on (see the AUTOPOPUP handling below).
         DefaultCompletionProvider provider = new AnalyzerCompletionProvider(this);
         provider.setAutoActivationRules(true, ".,");
         this.autoCompletion = new AutoCompletion(provider);
         this.autoCompletion.setListCellRenderer(new CompletionCellRenderer());
         this.autoCompletion.setShowDescWindow(true);
         this.autoCompletion.install(this.view.editor.getTextArea());
         // Each of these actions is both placed on a button and registered for its accelerator
         // key, so the key works while the editor has focus or is anywhere in the focused window.
         ExecuteAction executeAction2 = new ExecuteAction(this);
         this.view.runButton.setAction(executeAction2);
         this.view.runButton.setText("");
         this.registerAction(executeAction2);
         // Registered after executeAction2; both go under their own action command keys, so which
         // one a key stroke runs depends on the key each action carries.
         this.registerAction(new ExecuteWhenEnabledAction(this, executeAction2));
         ExecuteNextAction executeNextAction2 = new ExecuteNextAction(this);
         this.view.runScriptButton.setAction(executeNextAction2);
         this.view.runScriptButton.setText("");
         this.registerAction(executeNextAction2);
         ExecuteAllAction executeAllAction2 = new ExecuteAllAction(this);
         this.view.runCurrentButton.setAction(executeAllAction2);
         this.view.runCurrentButton.setText("");
         this.registerAction(executeAllAction2);
         // Takes whatever action was placed on commitButton above and binds its accelerator to the
         // editor too.
         Action commitAction = this.view.commitButton.getAction();
         this.registerAction(commitAction);
         // The popup menu reuses the button actions, so a menu item turns on or off together with
         // its button.
         JPopupMenu edMenu = this.view.editor.getPopupMenu();
         edMenu.addSeparator();
         edMenu.add(this.view.runButton.getAction());
         edMenu.add(this.view.runScriptButton.getAction());
         edMenu.add(this.view.runCurrentButton.getAction());
         edMenu.add(this.view.explainButton.getAction());
         edMenu.addSeparator();
         JMenu mnuScriptAs = new JMenu("Script as");
         mnuScriptAs.setIcon(IconManager.getIcon("script_code.png"));
         mnuScriptAs.add(new SelectScriptAction(this));
         mnuScriptAs.add(new InsertScriptAction(this));
         mnuScriptAs.add(new CreateScriptAction(this));
         edMenu.add(mnuScriptAs);
         FormatSqlAction formatSqlAction = new FormatSqlAction(this);
         edMenu.add(formatSqlAction);
         this.registerAction(formatSqlAction);
         DuplicateLineAction duplicateLineAction = new DuplicateLineAction();
         edMenu.add(duplicateLineAction);
         this.registerAction(duplicateLineAction);
         edMenu.add(this.view.variablesButton.getAction());
         InsertSeparatorAction insertSeparatorAction = new InsertSeparatorAction();
         edMenu.add(insertSeparatorAction);
         this.registerAction(insertSeparatorAction);
         edMenu.addSeparator();
         edMenu.add(new OpenSqlReferenceAction(this.server));
         // The saved limits are copied into the fields as plain text; MAXROWS defaults to "1000"
         // and MAXCHARS to empty.
         String maxRows = MainController.preferences.get("MAXROWS", "1000");
         this.view.maxRowsField.setText(maxRows);
         String maxChars = MainController.preferences.get("MAXCHARS", "");
         this.view.maxCharsField.setText(maxChars);
         this.view.editor.initialize();
         // The grid setting defaults to "TRUE"; the parsed Boolean goes both to the menu item and
         // to the document property that results are read from.
         String resultAsGrid = MainController.preferences.get("RESULTASGRID", "TRUE");
         this.view.gridModeItem.setSelected(Boolean.parseBoolean(resultAsGrid));
         document.putProperty("RESULTASGRID", Boolean.parseBoolean(resultAsGrid));
         // Makes sure one of the two result modes is selected when the grid mode is off.
         if (!this.view.textModeItem.isSelected() && !this.view.gridModeItem.isSelected()) {
            this.view.textModeItem.setSelected(true);
         }

         this.view.setNamespace(this._namespaceName);
         String logicalName = this.server.getLogicalName();
         this.view.docLink.setText(logicalName);
         this.view.docLink.setToolTipText(logicalName);
         boolean jdbc = this.server.isJDBCConnection();
         boolean isIris = this.server.isIRIS();
         Icon icon;
         // A server's own image path wins; otherwise JDBC servers, then IRIS servers, get their
         // own icon, and any other server gets the cache icon.
         if (this.server.getImagepath() != null) {
            icon = IconManager.getIcon(this.server.getImagepath());
         } else if (jdbc) {
            icon = IconManager.getIcon("database_server.png");
         } else if (isIris) {
            icon = IconManager.getIcon("iris.png");
         } else {
            icon = IconManager.getIcon("cache.png");
         }

         this.view.docLink.setIcon(icon);
         String substituteVariables = MainController.preferences.get("EXECUTEVARSUBS", "FALSE");
         this.view.substitutionToggle.setSelected(Boolean.parseBoolean(substituteVariables));
         // Only the exact stored string "FALSE" turns the auto popup off; any other value turns it
         // on with a 200 ms delay.
         String autopopup = MainController.preferences.get("AUTOPOPUP", "FALSE");
         if ("FALSE".equals(autopopup)) {
            this.view.hintLabel.setText("Auto:OFF");
            this.view.hintLabel.setToolTipText("Code completion Auto-Popup: OFF - double-click to toggle autocomplete popup hints on:off");
            this.view.editor.getDocument().putProperty("AUTOCOMPLETE", Boolean.FALSE);
            this.autoCompletion.setAutoActivationEnabled(false);
            this.view.autoCommitToggle.setSelected(false);
         } else {
            this.view.hintLabel.setText("Auto:ON");
            this.view.hintLabel.setToolTipText("Code completion Auto-Popup: ON - double-click to toggle autocomplete popup hints on:off");
            this.view.editor.getDocument().putProperty("AUTOCOMPLETE", Boolean.TRUE);
            this.autoCompletion.setAutoActivationEnabled(true);
            this.autoCompletion.setAutoActivationDelay(200);
            this.view.autoCommitToggle.setSelected(true);
         }

         // A double-click on the hint label switches the auto popup, as its tooltip tells the
         // user.
         this.view.hintLabel.addMouseListener(new DoubleClickListener(this));
      }

      return this.view;
   }

   /**
    * Needs a non-null connection; IRIS and Caché connections share one syntax style, SQL Server
    * gets its own, and all others get plain SQL.
    */
   private void updateSyntaxStyle() {
      if (this.connection.isIris()) {
         this.view.editor.setSyntaxStyle("text/isys_sql");
      } else if (this.connection.isCache()) {
         this.view.editor.setSyntaxStyle("text/isys_sql");
      } else if (this.connection.isSqlServer()) {
         this.view.editor.setSyntaxStyle("text/sqlsrv_tsql");
      } else {
         this.view.editor.setSyntaxStyle("text/sql");
      }

   }

   /**
    * Binds the action under its action command key, and maps its accelerator in input map 2
    * (WHEN_IN_FOCUSED_WINDOW) and input map 0 (WHEN_FOCUSED), so the key works in the editor and
    * anywhere else in its window.
    */
   private void registerAction(Action action) {
      JComponent comp = this.view.editor;
      comp.getActionMap().put(action.getValue("ActionCommandKey"), action);
      comp.getInputMap(2).put((KeyStroke)action.getValue("AcceleratorKey"), action.getValue("ActionCommandKey"));
      comp.getInputMap(0).put((KeyStroke)action.getValue("AcceleratorKey"), action.getValue("ActionCommandKey"));
   }

   /**
    * Kept only as a document property; unlike the grid mode it is not written to the preferences.
    */
   final void updateResultNewTab() {
      Boolean selected = this.view.newTabItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
      Document document = this.view.editor.getDocument();
      document.putProperty("RESULTINNEWTAB", selected);
   }

   /**
    * Stored on the document for the current tab and in the preferences, so new tabs open in the
    * same mode.
    */
   final void updateResultAsGrid() {
      Boolean resultAsGrid = this.view.gridModeItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
      Document document = this.view.editor.getDocument();
      document.putProperty("RESULTASGRID", resultAsGrid);
      MainController.preferences.put("RESULTASGRID", resultAsGrid.toString());
   }

   /**
    * Returns null when the tab is disconnected.
    */
   public final String getDatabaseId() {
      if (this.connection != null) {
         return this.connection.getWbConnection().getDbId();
      } else {
         return null;
      }
   }

   /**
    * A selected pagingToggle means auto-commit is on, and then the actions on nextPageButton and
    * prevPageButton are disabled. If setAutoCommit throws, the preference, the buttons and the
    * message are all left as they were and only the error dialog appears; without a connection
    * only the preference and the UI change.
    */
   public final void applyAutoCommit() {
      try {
         Boolean selected = this.view.pagingToggle.isSelected() ? Boolean.TRUE : Boolean.FALSE;
         if (this.connection != null) {
            this.connection.getConnection().setAutoCommit(selected);
         }

         MainController.preferences.put("AUTOCOMMIT", selected.toString());
         this.view.nextPageButton.getAction().setEnabled(!selected);
         this.view.prevPageButton.getAction().setEnabled(!selected);
         String message = selected ? "\nauto-commit is enabled" : "\nauto-commit is disabled";
         this.view.appendMessage(message);
      } catch (SQLException ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * The field text is stored as it is, unchecked, so an empty or non-numeric value also reaches
    * the preferences and the document.
    */
   final void storeMaxRows() {
      String rowsStr = this.view.maxRowsField.getText();
      MainController.preferences.put("MAXROWS", rowsStr);
      Document document = this.view.editor.getDocument();
      document.putProperty("MAXROWS", rowsStr);
   }

   /** The names the key listeners of the two limit fields use. */
   final void updateResultState() {
      this.storeMaxRows();
   }

   /**
    * Called from the max-chars field's key listener; it only forwards to storeMaxChars.
    */
   final void updateEditorState() {
      this.storeMaxChars();
   }

   /**
    * Like storeMaxRows, it saves the unchecked field text to the preferences and to the document.
    */
   final void storeMaxChars() {
      String maxChars = this.view.maxCharsField.getText();
      MainController.preferences.put("MAXCHARS", maxChars);
      Document document = this.view.editor.getDocument();
      document.putProperty("MAXCHARS", maxChars);
   }

   /**
    * Maps the combo text to the JDBC isolation constants 1, 2, 4 and 8 (read uncommitted, read
    * committed, repeatable read, serializable). Any other text raises IllegalArgumentException to
    * the caller, because only SQLException is caught here.
    */
   final void applyIsolation(ItemEvent event) {
      try {
         String isLevel = (String)event.getItem();
         Connection isoCon = this.connection.getConnection();
         if (isLevel.equalsIgnoreCase("READ_UNCOMMITTED")) {
            isoCon.setTransactionIsolation(1);
         } else if (isLevel.equalsIgnoreCase("READ_COMMITTED")) {
            isoCon.setTransactionIsolation(2);
         } else if (isLevel.equalsIgnoreCase("REPEATABLE_READ")) {
            isoCon.setTransactionIsolation(4);
         } else {
            if (!isLevel.equalsIgnoreCase("SERIALIZABLE")) {
               throw new IllegalArgumentException("Value " + isLevel + " not supported");
            }

            isoCon.setTransactionIsolation(8);
         }
      } catch (SQLException ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * Shows the plan panel and, once per run, the execution plan of the statement at the caret; a
    * second call before the next run only shows the panel again. Building the loader needs a
    * non-null connection.
    */
   final void showMetadata(boolean isInstantSelection) {
      this.view.setPlanVisible(true);
      if (this.metadataLoader == null) {
         this.metadataLoader = new PlanTreeController(this.server, this._namespaceName, this.view.planPanel, this.connection.getConnection());
      }

      if (!this.metadataLoaded) {
         String sql = this.getStatementAtCaret();
         this.metadataLoader.showExecutionPlan(sql);
         this.metadataLoaded = true;
      }

   }

   /**
    * Reads the whole backup file into a buffer sized by the file length and inserts it at the
    * start of the document with the platform's default charset, the same charset prepareClose
    * writes with. The document is marked modified, and the file link is restored only for a
    * non-empty path.
    */
   public final void restoreSession(Session session) {
      File backupFile = new File(session.getBackupFilePath());
      int readBackup = (int)backupFile.length();
      byte[] buffer = new byte[readBackup];

      try (FileInputStream is = new FileInputStream(backupFile)) {
         is.read(buffer);
         Document doc = this.view.editor.getDocument();
         doc.insertString(0, new String(buffer), null);
         doc.putProperty("modified", Boolean.TRUE);
         if (null != session.getFilepath() && session.getFilepath().length() > 0) {
            doc.putProperty("file", new File(session.getFilepath()));
         }
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * With a session, the editor text is backed up to a file and its path stored in the session;
    * without one, the user is asked to save or discard, and answer 3 stops the close. After either
    * branch the running task is cancelled and the connection closed.
    */
   @Override
   public final void prepareClose(Session session) {
      String backupFileName;
      File backupDir;
      File backupFile;
      try {
         if (session != null) {
            Document doc = this.view.editor.getDocument();
            File file = (File)doc.getProperty("file");
            if (file != null) {
               session.setFilepath(file.getAbsolutePath());
               // The name is the file name or "new", then "@", the timestamp and the session
               // index, for example "query.sql@" followed by the timestamp and "3".
               backupFileName = file.getName() + "@" + backupDateFormat.format(new Date()) + session.getIdx();
            } else {
               backupFileName = "new" + "@" + backupDateFormat.format(new Date()) + session.getIdx();
            }

            session.setConnectionName(this.server.getLogicalName());
            session.setNamespace(this._namespaceName);
            // Backups go to .sqldl/sessions under the user's home directory.
            String windir = System.getProperty("user.home");
            backupDir = new File(windir + File.separator + ".sqldl" + File.separator + "sessions");
            if (!backupDir.exists()) {
               backupDir.mkdir();
            }

            backupFile = new File(backupDir, backupFileName);
            session.setBackupFilePath(backupFile.getAbsolutePath());

            try (FileOutputStream fos = new FileOutputStream(backupFile);
                 OutputStreamWriter osw = new OutputStreamWriter(fos)) {
               osw.write(doc.getText(0, doc.getLength()));
               fos.flush();
            } catch (Exception ex) {
               ErrorDialogHandler.showException(ex);
            }
         } else {
            int answer = this.fileManager.saveOrDiscard();
            if (answer == 3) {
               // The PropertyVetoException is checked but thrown undeclared through sneakyThrow,
               // so the caller can catch it as a veto and keep the tab open; the rest of this
               // method, including closing the connection, is skipped.
               throw sneakyThrow(new PropertyVetoException("cancel", new PropertyChangeEvent(this, "", "", "")));
            }
         }

         if (this.executor != null) {
            this.executor.cancel();
         }

         if (this.connection != null) {
            this.connection.getConnection().close();
         }
      } catch (SQLException ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * Detaches every action and listener wired in open and nulls the references, so the view and
    * the listeners no longer hold this panel. It does nothing if the view was never opened; after
    * it, the panel's connection and server fields are null.
    */
   @Override
   public final void close(Session session) {
      if (this.view != null) {
         this.view.commitButton.setAction((Action)null);
         this.view.rollbackButton.setAction((Action)null);
         this.view.cancelButton.setAction((Action)null);
         this.view.clearButton.setAction((Action)null);
         this.view.runSelectionButton.setAction((Action)null);
         this.view.explainButton.setAction((Action)null);
         this.view.stopButton.setAction((Action)null);
         this.view.nextPageButton.setAction((Action)null);
         this.view.prevPageButton.setAction((Action)null);
         this.view.runScriptButton.setAction((Action)null);
         this.view.runButton.setAction((Action)null);
         this.view.runCurrentButton.setAction((Action)null);
         this.view.autoCommitToggle.setAction((Action)null);
         this.view.dataSourceCombo.removeItemListener(this.isolationListener);
         this.isolationListener.clear();
         this.isolationListener = null;
         this.view.tabs.removeChangeListener(this.tabChangeListener);
         this.tabChangeListener.clear();
         this.tabChangeListener = null;
         this.view.maxRowsField.removeKeyListener(this.maxRowsKeyListener);
         this.maxRowsKeyListener.clear();
         this.maxRowsKeyListener = null;
         this.view.maxCharsField.removeKeyListener(this.maxCharsKeyListener);
         this.maxCharsKeyListener.clear();
         this.maxCharsKeyListener = null;
         this.view.plansItem.removeItemListener(this.autoCommitListener);
         this.autoCommitListener.clear();
         this.autoCommitListener = null;
         this.view.gridModeItem.removeItemListener(this.gridModeListener);
         this.gridModeListener.clear();
         this.gridModeListener = null;
         this.view.newTabItem.removeActionListener(this.newTabListener);
         this.newTabListener.clear();
         this.newTabListener = null;
         this.view.release();
         this._changeListener.clear();
         this._changeListener = null;
         this.explainAction = null;
         this.statsAction = null;
         this.view = null;
         this.executor = null;
         this._node = null;
         this.connection = null;
         this.server = null;
         this.metadataLoader = null;
         this.fileManager = null;
      }
   }

   @Override
   public final String toString() {
      return "Sql-Analyzer";
   }

   /**
    * A non-empty selection runs as it is, and its QueryTask gets true; otherwise the statement at
    * the caret runs, already substituted by getStatementAtCaret, and gets false. The task runs on
    * the shared executor, so this method returns before the query ends.
    */
   public final void executeStatement() {
      try {
         this.ensureConnected();
         this.metadataLoaded = false;
         String textarea_String = this.getSelectedSql();
         if (textarea_String == null || textarea_String.length() == 0) {
            textarea_String = this.getStatementAtCaret();
            this.executor = new QueryTask(this.view, this.connection.getConnection(), textarea_String, false);
         } else {
            this.executor = new QueryTask(this.view, this.connection.getConnection(), textarea_String, true);
         }

         MainController qebInstance = MainController.getInstance();
         ExecutorService executor2 = qebInstance.getExecutor();
         executor2.execute(this.executor);
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * Chooses the SQL the same way executeStatement does, but only returns it.
    */
   public final String getCurrentSql() {
      String sql = this.getSelectedSql();
      if (sql == null || sql.length() == 0) {
         sql = this.getStatementAtCaret();
      }

      return sql;
   }

   /**
    * Puts the text in place of the selection, or else of the statement at the caret.
    */
   public final void replaceCurrentSql(String text) {
      // With no selection, the caret's segment is selected first; if the caret is in no segment,
      // replaceSelection inserts the text at the caret instead.
      String selected = this.getSelectedSql();
      if (selected == null || selected.length() == 0) {
         SegmentParser parser = ParserFactory.createParser();
         parser.parse(this.view.editor.getText());
         int idx = parser.findSegmentIndex(this.view.editor.getCaretPosition());
         if (idx >= 0) {
            this.view.editor.selectRange(parser.segmentStart(idx), parser.segmentEnd(idx));
         }
      }
      this.view.editor.getTextArea().replaceSelection(text);
   }

   /** The server link opens the server's node in the navigator, as OpenNodeAction does. */
   static final class OpenServerAction extends javax.swing.AbstractAction {
      private final OpenNodeAction target;

      OpenServerAction(SqlAnalyzerPanel owner) {
         this.target = new OpenNodeAction(owner);
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         this.target.actionPerformed(e);
      }
   }

   /**
    * JTextComponent returns null when nothing is selected, so callers check for both null and
    * empty.
    */
   private String getSelectedSql() {
      return this.view.editor.getSelectedText();
   }

   /**
    * Parses the whole editor text and takes the segment around the caret offset. When substitution
    * is on, an interrupted or failed substitution returns "", so callers see nothing to run rather
    * than unsubstituted SQL.
    */
   private String getStatementAtCaret() {
      String content = this.view.editor.getText();
      int caretOffset = this.view.editor.getCaretPosition();
      ParserFactory.ensureInitialized();
      SegmentParser parser = ParserFactory.createParser();
      parser.parse(content);
      StringHolder statement = parser.segmentAt(caretOffset);
      String cmd = statement.text;
      if (cmd != null && cmd.length() != 0) {
         if (this.view.substitutionToggle.isSelected()) {
            try {
               new VariableSubstitutor();
               cmd = VariableSubstitutor.substitute(cmd, this.view.editor.getDocument());
            } catch (InterruptedException ex) {
               cmd = "";
            } catch (ParseException ex) {
               cmd = "";
            }
         }

         return cmd;
      } else {
         return "";
      }
   }

   /**
    * Starts from the statement at the caret, or the whole editor text when that is empty, then
    * splits it into segments again. For each segment the user is asked for a target table (message
    * type 3 is a question); a cancelled or blank answer skips that segment. The server messages
    * are joined with no separator between them.
    */
   public final void copyQueryToTable() {
      try {
         this.ensureConnected();
         this.view.setResultText("");
         String sql = this.getStatementAtCaret();
         if (sql == null || sql.length() == 0) {
            sql = this.view.editor.getText();
         }

         ParserFactory.ensureInitialized();
         SegmentParser parser = ParserFactory.createParser();
         parser.parse(sql);
         List<StringHolder> segments = parser.getSegments();
         if (segments.size() == 0) {
            JOptionPane.showMessageDialog(this.view, "No SQL found, please select!");
         } else {
            StringBuilder builder = new StringBuilder();

            for(StringHolder segment : segments) {
               String tableName = JOptionPane.showInputDialog(this.view, "Please enter table name (including Schema) for " + segment.text, "Query to table", 3);
               if (tableName != null && !tableName.trim().equals("")) {
                  String result = MainController.getInstance().getConnectionManager().queryToTable2(this.server, this._namespaceName, tableName, segment.text);
                  builder.append("<Query to table finished!> Server Message:").append(result);
               }
            }

            this.view.setResultText(builder.toString());
         }
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   public final void runQueryInBackground(String cmd) {
      try {
         this.ensureConnected();
         // ScriptGenerator gets the view and the command, and its execute call starts it.
         ScriptGenerator generator = new ScriptGenerator(this.view, cmd);
         generator.execute();
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * The new tab gets its own exclusive connection to the same server and namespace; the parent
    * document handed to it is cleared again when the child's open runs.
    */
   public final void openInNewTab() {
      try {
         IConnectionDetail connectionData = MainController.getInstance().getConnectionManager().getExclusiveConnection(this.server, this._namespaceName);
         SqlAnalyzerPanel child = new SqlAnalyzerPanel(connectionData, this.server, this._namespaceName);
         Document parentDocument = this.view.editor.getDocument();
         child.document = parentDocument;
         MainController.getInstance().openPanel(child, null);
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * Clearing the field means a second call does nothing until a new task starts.
    */
   public final void cancelExecution() {
      if (this.executor != null) {
         this.executor.cancel();
         this.executor = null;
      }

   }

   /**
    * Errors go to the message area instead of a dialog; the same holds for rollbackTransaction.
    */
   public final void commitTransaction() {
      try {
         this.connection.getConnection().commit();
         this.view.appendMessage("\ncommit successfully executed");
      } catch (SQLException ex) {
         this.view.appendMessage(ex.getMessage());
      }

   }

   public final void rollbackTransaction() {
      try {
         this.connection.getConnection().rollback();
         this.view.appendMessage("\nrollback successfully executed");
      } catch (SQLException ex) {
         this.view.appendMessage(ex.getMessage());
      }

   }

   public final QueryPanel getEditor() {
      return this.view;
   }

   /**
    * Runs the file manager's save-as, then rebuilds the title so it shows the new file name, and
    * fires a state change so the shown title is read again.
    */
   public final void moveSessionBack() {
      this.fileManager.saveAs();
      this.buildTitle();
      this.fireStateChanged();
   }

   /**
    * Saves through the file manager, then refreshes the title as moveSessionBack does.
    */
   public final void moveSessionForward() {
      this.fileManager.saveFile();
      this.buildTitle();
      this.fireStateChanged();
   }

   /**
    * Opens the given file through the file manager's confirm step, then refreshes the title.
    */
   public final void loadSessionFile(File file) {
      this.fileManager.openAfterConfirm(file);
      this.buildTitle();
      this.fireStateChanged();
   }

   /**
    * Runs the file manager's openFile, then refreshes the title.
    */
   public final void saveCurrentSession() {
      this.fileManager.openFile();
      this.buildTitle();
      this.fireStateChanged();
   }

   /**
    * Selects the segment after the one holding the caret and runs it; because a selection now
    * exists, executeStatement runs exactly that segment. For example, a caret in segment 0 selects
    * and runs segment 1, and an index of -1 would pick segment 0.
    */
   public final void jumpToNextStatement() {
      try {
         int caretOffset = this.view.editor.getCaretPosition();
         ParserFactory.ensureInitialized();
         SegmentParser parser = ParserFactory.createParser();
         String sql = this.view.editor.getText();
         parser.parse(sql);
         int idx = parser.findSegmentIndex(caretOffset);
         ++idx;
         int start = parser.segmentStart(idx);
         int end = parser.segmentEnd(idx);
         this.view.editor.selectRange(start, end);
         this.executeStatement();
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * Runs the whole editor text as one task. An interrupted substitution stops the run; a failed
    * substitution leaves the text unsubstituted and runs it anyway.
    */
   public final void executeScript() {
      try {
         this.ensureConnected();
         this.metadataLoaded = false;
         String controller = this.view.editor.getText();
         if (this.view.substitutionToggle.isSelected()) {
            try {
               new VariableSubstitutor();
               controller = VariableSubstitutor.substitute(controller, this.view.editor.getDocument());
            } catch (InterruptedException ex) {
               return;
            } catch (ParseException ex) {
            }
         }

         MainController mainController = MainController.getInstance();
         ExecutorService executor2 = mainController.getExecutor();
         this.executor = new QueryTask(this.view, this.connection.getConnection(), controller, false);
         executor2.execute(this.executor);
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * A null or closed connection is replaced before use; if reconnect fails, its exception reaches
    * the caller's catch block.
    */
   private void ensureConnected() {
      if (this.connection == null || this.connection.isClosed()) {
         this.reconnect();
      }

   }

   /**
    * Chooses the SQL as executeStatement does, asks for an output file and format, and, if the
    * user confirms, runs the export in an ExportWorker with a progress window.
    */
   public final void exportResults() {
      try {
         this.ensureConnected();
         this.metadataLoaded = false;
         String sql = this.getSelectedSql();
         if (sql == null || sql.length() == 0) {
            sql = this.getStatementAtCaret();
         }

         MainController controller = MainController.getInstance();
         Window windowAnchor = controller.getFrame();
         ExportFileDialog dialog = new ExportFileDialog(windowAnchor);
         dialog.setQuerySql(sql, this.connection.getWbConnection());
         if (dialog.selectOutput()) {
            DataExporter exporter = new DataExporter(this.connection.getWbConnection());
            final WbFile outputFile = new WbFile(dialog.getSelectedFilename());
            exporter.addQueryJob(sql, outputFile, null);
            dialog.setExporterOptions(exporter);
            // Fills the %type% and %sql% placeholders; the SQL is cut to at most 100 characters
            // for the message.
            String msg = StringUtil.replace(ResourceMgr.getString("MsgQueryExportInit"), "%type%", exporter.getTypeDisplay());
            msg = StringUtil.replace(msg, "%sql%", StringUtil.getMaxSubstring(sql, 100));
            this.view.appendMessage(msg);
            ProgressDialog progress = new ProgressDialog(ResourceMgr.getString("MsgSpoolWindowTitle"), (Frame)windowAnchor, exporter);
            exporter.setRowMonitor(progress.getMonitor());
            progress.showProgressWindow();
            progress.getInfoPanel().setMonitorType(7);
            progress.getInfoPanel().setCurrentObject(ResourceMgr.getString("MsgDiffRetrieveDbInfo"), -1L, -1L);
            ExportWorker worker = new ExportWorker(this, exporter, progress);
            worker.execute();
         }
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
      }

   }

   /**
    * Closes the old connection, failing only into a message, then gets a new exclusive one, drops
    * the plan loader, refreshes the document property, PID, titles, isolation levels and syntax
    * style, and notifies the controller. On any failure the tab shows as disconnected and the
    * exception is thrown on.
    */
   public final void reconnect() {
      try {
         if (this.connection != null) {
            try {
               this.connection.getConnection().close();
               this.view.setStatusMessage("Disconnected");
               this.view.showDisconnected();
            } catch (SQLException ex) {
               this.view.appendMessage("\nexception while closing connection: " + ex.getMessage());
            }
         }

         MainController controller = MainController.getInstance();
         this.connection = controller.getConnectionManager().getExclusiveConnection(this.server, this._namespaceName);
         this.metadataLoader = null;
         this.view.appendMessage("\nnew connection opened: " + this.server + " namespace:" + this._namespaceName);
         Document document = this.view.editor.getDocument();
         document.putProperty("CONNECTION", this.connection);
         if (!this.server.isJDBCConnection()) {
            IDbManager dbManager = MainController.getInstance().getConnectionManager().getManager(this.server);
            String pid = dbManager.getJobID(this.connection);
            this.view.setPid(pid);
         }

         this.buildShortTitle();
         this.buildTitle();
         this.view.setStatusMessage("Connected");
         this.view.showConnected();
         this.loadIsolationLevels();
         this.updateSyntaxStyle();
         // Applies the toggle's auto-commit setting to the new connection and also writes the
         // setting to the preferences again.
         this.applyAutoCommit();
         controller.stateChanged(new ChangeEvent(this));
      } catch (Exception ex) {
         this.view.setStatusMessage("Disconnected");
         this.view.showDisconnected();
         throw ex;
      }
   }

   private void loadIsolationLevels() {
      // refilled on each (re)connect with the listener off: the first item added gets selected, and
      // applying it would set that level on the connection
      boolean listening = java.util.Arrays.asList(this.view.dataSourceCombo.getItemListeners()).contains(this.isolationListener);
      // The listener is added back only if it was attached before; during open, which runs this
      // before attaching it, it stays off until open adds it.
      this.view.dataSourceCombo.removeItemListener(this.isolationListener);
      this.view.dataSourceCombo.removeAllItems();
      try {
         DatabaseMetaData meta = this.connection.getConnection().getMetaData();
         if (meta.supportsTransactionIsolationLevel(1)) {
            this.view.dataSourceCombo.addItem("READ_UNCOMMITTED");
         }

         if (meta.supportsTransactionIsolationLevel(2)) {
            this.view.dataSourceCombo.addItem("READ_COMMITTED");
         }

         if (meta.supportsTransactionIsolationLevel(4)) {
            this.view.dataSourceCombo.addItem("REPEATABLE_READ");
         }

         if (meta.supportsTransactionIsolationLevel(8)) {
            this.view.dataSourceCombo.addItem("SERIALIZABLE");
         }

         // Selects the connection's current level; for level 1 the case falls into default, which
         // only breaks after the selection.
         int isoLevel = this.connection.getConnection().getTransactionIsolation();
         switch (isoLevel) {
            case 1:
               this.view.dataSourceCombo.setSelectedItem("READ_UNCOMMITTED");
            default:
               break;
            case 2:
               this.view.dataSourceCombo.setSelectedItem("READ_COMMITTED");
               break;
            case 4:
               this.view.dataSourceCombo.setSelectedItem("REPEATABLE_READ");
               break;
            case 8:
               this.view.dataSourceCombo.setSelectedItem("SERIALIZABLE");
         }
      } catch (Exception ex) {
         // Errors are only printed, so the combo may be left with only part of the levels.
         ex.printStackTrace();
      }
      if (listening) this.view.dataSourceCombo.addItemListener(this.isolationListener);

   }

   public final void writeLog(String status) {
      this.view.appendLog(status);
   }

   /**
    * A null event flips the toggle here first; with any other event the toggle's current state is
    * taken as it is. The popup is turned off or on from that state and the choice is saved as
    * AUTOPOPUP.
    */
   public final void toggleAutoPopup(ActionEvent arg0) {
      if (arg0 == null) {
         this.view.autoCommitToggle.setSelected(!this.view.autoCommitToggle.isSelected());
      }
      // true when the toggle is now off
      boolean enabled = !this.view.autoCommitToggle.isSelected();

      if (enabled) {
         this.view.hintLabel.setText("Auto:OFF");
         this.view.hintLabel.setToolTipText("Code completion Auto-Popup: OFF");
         MainController.preferences.put("AUTOPOPUP", "FALSE");
         this.autoCompletion.setAutoActivationEnabled(false);
      } else {
         this.view.hintLabel.setText("Auto:ON");
         this.view.hintLabel.setToolTipText("Code completion Auto-Popup: ON");
         MainController.preferences.put("AUTOPOPUP", "TRUE");
         this.autoCompletion.setAutoActivationEnabled(true);
         this.autoCompletion.setAutoActivationDelay(200);
      }

   }

   /**
    * While plansToggle is selected, the current result table is bound to the selection tracker and
    * a SelectionStatsWorker is submitted to the shared executor; otherwise the tracker is unbound
    * with null.
    */
   public final void updateResultTable() {
      if (this.view.plansToggle.isSelected()) {
         ResultTablePanel panel = this.view.currentResultPanel();
         if (panel != null) {
            JTable table = panel.getTable2();
            this.view.selectionTracker.bindTable(table);
            SelectionStatsWorker worker = new SelectionStatsWorker(this.view.selectionTracker);
            MainController qebInstance = MainController.getInstance();
            ExecutorService executor2 = qebInstance.getExecutor();
            executor2.submit(worker);
         }
      } else {
         this.view.selectionTracker.bindTable((JTable)null);
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original exception passes through unchanged;
      // the RuntimeException return type only lets callers write "throw sneakyThrow(...)".
      throw (T)thrown;
   }
}
