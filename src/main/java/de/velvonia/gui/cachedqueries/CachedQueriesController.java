/*
 * Lists the cached queries of one namespace in a table and shows the selected routine's query
 * plan, highlighted where possible, in an editor below it. open builds the view on the first call
 * with a non-null node. It wires the refresh button, the row-selection listener and a popup menu,
 * then loads rows. refreshResults fetches the rows for the combo box namespace through the
 * connection manager and updates the node's item count. The two popup actions call back into
 * findExpensiveQuery and deleteSelectedQuery. close drops the view, so the next open builds a
 * fresh one.
 */
package de.velvonia.gui.cachedqueries;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.namespaces2.NamespaceNode;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.ResultSet;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

public final class CachedQueriesController extends AbstractNamespacePanel
{
  /**
   * Null until the first open and again after close; findExpensiveQuery and deleteSelectedQuery
   * dereference it, so they rely on open having run.
   */
  private CachedQueriesView view = null;
  private Action deleteAction;
  private Action findExpensiveAction;

  public CachedQueriesController()
  {
    this._node = new CachedQueriesNode();
  }

  public final JComponent open(IxDBTreeNode node)
  {
    // A null node returns the current view, possibly null, without building anything.
    if (node == null) {
      return this.view;
    }
    // Only an open with no view yet builds and wires it, so later calls reuse the view and never
    // add listeners twice.
    if (null == this.view) {
      this._isActivated = true;

      this.view = new CachedQueriesView();
      this.deleteAction = new DeleteQueryAction(this);
      this.findExpensiveAction = new FindExpensiveAction(this);

      // The combo box is filled before any refresh, since refreshResults returns early when
      // nothing is selected.
      fillNamespaceCbo(this.view.comboBox);

      this.view.refreshButton.addActionListener(e -> refreshResults());
      this.view.topComponent.getSelectionModel().addListSelectionListener(e -> {
      try {
        // Intermediate events while the selection is still moving are skipped, so the plan is
        // fetched once per final selection.
        if (e.getValueIsAdjusting()) return;
        int i = CachedQueriesController.this.view.topComponent.getSelectedRow();
        // A cleared selection leaves the editor showing the previous plan.
        if (i == -1) return;
        TableModel model = CachedQueriesController.this.view.topComponent.getModel();
        String routine = (String)model.getValueAt(i, 0);
        System.out.println("routine = " + routine);
        Server server = CachedQueriesController.this._myConnectionTreeNode.getServer();

        String namespace = (String)CachedQueriesController.this.view.comboBox.getSelectedItem();
        String queryPlan = MainController.getInstance().getConnectionManager().getCachedQueryInfoDetail2(server, namespace, routine);

        de.velvonia.gui.syntax.formatter.Highlighter cos = de.velvonia.gui.syntax.formatter.HighlighterRegistry.getInstance().getHighlighter();

        // A null or empty plan is set as is, without going through the highlighter.
        if ((null == queryPlan) || (queryPlan.length() <= 0)) {
        CachedQueriesController.this.view.queryTree.setContent(queryPlan);
        return;
        }
        try {
        CachedQueriesController.this.view.queryTree.setContent(cos.highlight(queryPlan));
        }
        catch (IllegalStateException ide) {
        CachedQueriesController.this.view.queryTree.setContent(queryPlan);
        }
      } catch (Exception ex) {
        // Any other failure in the listener ends in an error dialog instead of escaping to the
        // event thread.
        ErrorDialogHandler.showException(ex);
      }
      });
      this._popupmenu = new JPopupMenu();
      this._popupmenu.add(this.findExpensiveAction);
      this._popupmenu.addSeparator();
      this._popupmenu.add(this.deleteAction);
      this.view.topComponent.setPopupMenu(this._popupmenu);

      TreeNode parent = this._node.getParent();
      // Under a namespace node, that namespace is preselected and loaded. Otherwise the toolbar is
      // shown and the preselected default namespace is loaded.
      if ((parent instanceof NamespaceNode)) {
      String namespace = parent.toString();
      this.view.comboBox.setSelectedItem(namespace);
      refreshResults();
      } else {
      this.view.resetTopComponent();
      refreshResults();
      }
    }
    return this.view;
  }
  public final IxDBTreeNode getIxDBTreeNode() {
    return this._node;
  }

  /**
   * Purges cached queries for the routine named in column 0 of the selected row, in the selected
   * namespace. The table is not reloaded here, and any failure is shown in an error dialog.
   */
  final void deleteSelectedQuery() {
    try {
      String namespace = (String)this.view.comboBox.getSelectedItem();
      Server server = this._myConnectionTreeNode.getServer();

      int i = this.view.topComponent.getSelectedRow();

      TableModel model = this.view.topComponent.getModel();
      String routine = (String)model.getValueAt(i, 0);

      DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();

      connectionManager.getManager(server).purgeForRoutine(namespace, routine);
    }
    catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  private void refreshResults() {
    String namespace = (String)this.view.comboBox.getSelectedItem();

    // With no namespace selected nothing is loaded and the item count stays unchanged.
    if (namespace == null) return;
    try
    {
      Server server = this._myConnectionTreeNode.getServer();

      ResultSet rs = MainController.getInstance().getConnectionManager().getCachedQueryInfo2(server, namespace);

      this.view.topComponent.setResultSet(rs);
      // The result set is closed as soon as the table has been handed it.
      rs.close();

      // The table installs its model later on the event thread; the count is read after that.
      ResultTablePanel table = this.view.topComponent;
      SwingUtilities.invokeLater(() -> this._node.setItemCount(table.getRowCount()));
    }
    catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }

  /**
   * Clears the table and drops the view; a later open with a node rebuilds everything.
   */
  public final void close(Session session)
  {
    if (this.view == null) return;
    this.view.topComponent.clear();
    this.view.topComponent.remove(this._popupmenu);
    this.view = null;
  }

  public final String toString() {
    return "Cached Queries";
  }

  public final void findExpensiveQuery() {
    TableModel model = this.view.topComponent.getModel();
    int rowCount = model.getRowCount();

    // Starting at -1 lets the first non-null, non-negative value win. Only a strictly greater
    // value replaces it, so ties keep the earliest row: values 3, 7, 7 select row 1.
    int maxFreq = -1;
    int maxRow = -1;

    // select the row with the highest value in column 6
    for (int i = 0; i < rowCount; i++) {
      Number freq = (Number)model.getValueAt(i, 6);
      // Null cells are skipped, and negative values never beat -1. If every cell is null or
      // negative, maxRow stays -1.
      if (freq == null) continue; if (freq.intValue() <= maxFreq) continue;
      maxFreq = freq.intValue();
      maxRow = i;
    }

    // The model row is selected and scrolled to at its place in the sorted view.
    int viewRow = maxRow < 0 ? -1 : this.view.topComponent.getTable().convertRowIndexToView(maxRow);
    this.view.topComponent.getSelectionModel().setSelectionInterval(viewRow, viewRow);
    // The cell in column 1 of the chosen view row is used as the rectangle to scroll into view.
    this.view.topComponent.scrollRectToVisible(this.view.topComponent.getTable().getCellRect(viewRow, 1, true));
  }
}
