/*
 * Controls the profiling view of one server connection. open builds the ProfilingPanel once, wires
 * the helper listeners and actions back to this object, and loads the statistics table. Selecting
 * a row loads that statement's SQL into the editor, and its plan is computed from that text while
 * the plan tab is showing. Plan computation keeps one exclusive connection and one
 * PlanTreeController for the selected statement name, reused across calls and released by close.
 * The PTools handlers look up the server's manager on each click.
 */
package de.velvonia.gui.profiling;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.plan.PlanTreeController;
import de.velvonia.gui.syntax.formatter.Highlighter;
import de.velvonia.gui.syntax.formatter.HighlighterRegistry;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

public final class ProfilingTab extends AbstractNamespacePanel {

  public ProfilingTab() {
    _node = new ProfilingTreeNode();
  }

  @Override
  public final JComponent open(IxDBTreeNode parent) {
    // A null parent returns the current panel without building one, and that panel is null before
    // the first real open or after close.
    if (parent == null) {
      return this.panel;
    }

    // The panel and its listeners are built only once; later opens reuse it until close clears the
    // field.
    if (this.panel == null) {
      try {
        this._isActivated = true;
        this.panel = new ProfilingPanel();

        fillNamespaceCbo(this.panel.comboBox);

        this.panel.resetTopComponent();

        this.panel.refreshButton.addActionListener(new RefreshAction(this));

        this.panel.topComponent.getRowSelectionModel().addListSelectionListener(new StatementSelectionListener(this));

        this.panel.tabs.addChangeListener(new TabChangeListener(this));

        this.panel.ptoolsPanel.enablePToolsButton.addActionListener(new EnablePToolsAction(this));

        this.panel.ptoolsPanel.clearStatsButton.addActionListener(new ClearPStatsAction(this));

        this.panel.ptoolsPanel.disablePToolsButton.addActionListener(new DisablePToolsAction(this));

        // OpenInEditorAction and updateExecutionPlan read this field.
        this.server = this._myConnectionTreeNode.getServer();

        this._popupmenu = new JPopupMenu();
        this._popupmenu.add(new OpenInEditorAction(this));
        this.panel.topComponent.setPopupMenu(this._popupmenu);

        // Needs the panel and its filled combo box, so it runs last.
        refreshStatistics();
      } catch (Exception ex) {
        ErrorDialogHandler.showException(ex);
      }
    }

    return this.panel;
  }

  @Override
  public final void close(Session session) {
    // Releases the plan connection; a failure while closing is only printed.
    if (this.connection != null) {
      try {
        this.connection.close();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
    }
    // the next selection opens a new connection
    this.planLoader = null;
    this.currentName = null;

    if (this.panel == null) {
      return;
    }
    this.panel = null;
  }

  /**
   * Each PTools handler resolves the manager from the tree node's server on every call and keeps
   * no state between clicks.
   */
  final void disablePTools2() {
    try {
      Server aServer = this._myConnectionTreeNode.getServer();
      DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();

      connectionManager.getManager(aServer).disablePTools();
    } catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  final void clearPStats2() {
    try {
      Server aServer = this._myConnectionTreeNode.getServer();
      DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();

      connectionManager.getManager(aServer).clearPStats();
    } catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  final void enablePTools2() {
    try {
      Server aServer = this._myConnectionTreeNode.getServer();
      DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();

      connectionManager.getManager(aServer).enablePTools();
    } catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  /**
   * Fills the top table with the statistics for the namespace chosen in the combo box and closes
   * the result set once it is shown.
   */
  final void refreshStatistics() {
    try {
      Server server = this._myConnectionTreeNode.getServer();
      String namespace = (String) this.panel.comboBox.getSelectedItem();
      DbConnectionManager connMgr = MainController.getInstance().getConnectionManager();
      ResultSet resultSet = connMgr.getPStats2(server, namespace);

      this.panel.topComponent.showResultSet(resultSet);
      resultSet.close();
    } catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  /**
   * Computes the plan for the SQL now in the editor, so callers run showSqlText first when the
   * selection changes.
   */
  final void updateExecutionPlan() {
    String sql = this.panel.sqlEditor.getEditorText();

    // The old plan view is cleared before any early return, so a stale plan is not left next to
    // new or missing SQL.
    if (this.planLoader != null) {
      this.planLoader.resetView();
    }

    // This is the text showSqlText writes when its lookup fails, so there is no statement to plan.
    if ("unable to locate sql statement".equals(sql)) {
      return;
    }

    try {
      int row;
      if ((row = this.panel.topComponent.getSelectedRowIndex()) == -1) {
        return;
      }

      TableModel model = this.panel.topComponent.getTableModel();
      // Column 1 holds the statement's name, which is the key for reusing the connection; the
      // match ignores case, so "Q1" and "q1" share one connection.
      String queryInfoName = (String) model.getValueAt(row, 1);

      // open a new connection only when the selected statement changed, or its last setup failed
      if (this.planLoader == null || !queryInfoName.equalsIgnoreCase(this.currentName)) {
        // planLoader is nulled before the close, so if the close or the new connection throws, the
        // next call sets everything up again.
        if (this.planLoader != null) {
          this.planLoader = null;
          this.connection.close();
        }

        this.currentName = queryInfoName;

        // the plan is computed in the statement's namespace (column 2)
        String namespaceName = (String) model.getValueAt(row, 2);
        this.connection = MainController.getInstance().getConnectionManager().getExclusiveConnection(this.server, namespaceName).getConnection();
        this.planLoader = new PlanTreeController(this.server, namespaceName, this.panel.planView, this.connection);
      }

      // Reached with either the reused loader for the same statement or a fresh one on a new
      // connection.
      this.planLoader.showExecutionPlan(sql);
    } catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  /**
   * Looks up the selected row's SQL by namespace (column 2) and name (column 1) and puts it in the
   * editor, highlighted when possible.
   */
  final void showSqlText() {
    int row = -1;
    String highlightedText;
    try {
      if ((row = this.panel.topComponent.getSelectedRowIndex()) == -1) {
        return;
      }

      TableModel model = this.panel.topComponent.getTableModel();
      String queryInfoName = (String) model.getValueAt(row, 1);
      String namespaceName = (String) model.getValueAt(row, 2);
      Server server = this._myConnectionTreeNode.getServer();

      DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();

      String service = connectionManager.getCachedQueryInfoDetail2(server, namespaceName, queryInfoName);

      Highlighter hl = HighlighterRegistry.getInstance().getHighlighter();
      // Only non-empty text is highlighted; null or empty text goes into the editor unchanged.
      if ((service != null) && (service.length() > 0)) {
        try {
          highlightedText = hl.highlight(service);
          this.panel.sqlEditor.setEditorText(highlightedText);
        }
        catch (IllegalStateException ex) {
          // fall back to the plain statement text
          this.panel.sqlEditor.setEditorText(service);
        }
      }
      else {
        this.panel.sqlEditor.setEditorText(service);
      }
    }
    catch (Exception ex) {
      // Any lookup failure writes the text that updateExecutionPlan checks for, and clears any
      // plan already shown.
      this.panel.sqlEditor.setEditorText("unable to locate sql statement");
      if (this.planLoader != null) {
        this.planLoader.resetView();
      }
    }
  }

  /**
   * panel and server are visible within the package because the action and listener classes read
   * them directly.
   */
  ProfilingPanel panel = null;
  /**
   * planLoader, connection and currentName are set together in updateExecutionPlan for the
   * selected statement and released in close.
   */
  private PlanTreeController planLoader;
  private Connection connection;
  private String currentName;
  Server server;
}
