/*
 * Panel behind the Namespaces root node. open builds the details pane on first use, loads the
 * server's namespace list into its table and registers the selection listener. Selecting a row
 * then calls showSchemas, which writes the namespace's SQL schemas into the lower pane. close
 * removes the listener, disposes the table and drops the pane and the loaded flag, so the next
 * open builds and loads everything again.
 */
package de.velvonia.gui.namespaces2;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.schema.DBSchema;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public final class NamespacesView extends AbstractNamespacePanel
{
  private NamespaceDetailsPane details = null;
  private boolean loaded = false;
  private NamespaceSelectionListener selectionListener = new NamespaceSelectionListener(this);

  public NamespacesView()
  {
    _node = new NamespacesRootNode();
  }

  public final JComponent open(IxDBTreeNode node)
  {
    // A null node returns the current pane without building it, which is null before the first
    // open and after close.
    if (null == node) return details;

    if (null == details) {
      _isActivated = true;
      details = new NamespaceDetailsPane();
      
      if (!loaded) {
        try {
          Server server = _myConnectionTreeNode.getServer();
          List namespaces = MainController.getInstance().getConnectionManager().getNamespaces2(server);
          // If the server returns no list, no table model is set and loaded stays false, but the
          // pane is still returned and the listener still added.
          if (null != namespaces) {
            details.summaryPanel.setTableModel(new NamespaceTableModel(namespaces));
            loaded = true;
          }
        } catch (Exception e) {
          ErrorDialogHandler.showException(e);
        }
      }
      // Added only when a pane is created, so each pane gets the listener once; close removes it
      // again.
      details.summaryPanel.getSelectionModel().addListSelectionListener(selectionListener);
    }
    return details;
  }

  final void showSchemas() {
    Server server;
    int row = details.summaryPanel.getSelectedModelRow();
    // -1 means no selected row, for example after the selection was cleared.
    if (row == -1) {
      return;
    }
    NamespaceTableModel model = (NamespaceTableModel)details.summaryPanel.getTableModel();
    Namespace namespace = model.getNamespace(row);
    // Schemas are only requested for available namespaces; others get a fixed message instead.
    if (namespace.isAvailable()) {
      server = _myConnectionTreeNode.getServer();
      List schemas = MainController.getInstance().getConnectionManager().getSchemas(server, namespace);
      // For two schemas the text reads "SQL schemas in namespace", then each schema name on its
      // own line.
      StringBuilder sb = new StringBuilder("SQL schemas in namespace\n");
      for (Iterator iterator = schemas.iterator(); iterator.hasNext();) {
        DBSchema dBSchema = (DBSchema)iterator.next();
        sb.append(dBSchema.getName());
        sb.append("\n");
      }
      
      details.editorPane.setText(sb.toString());
    } else {
      details.editorPane.setText("Namespace '" + namespace.getNamespaceName() + "' not available");
    }
  } //showSchemas
  
  public final void close(Session session)
  {
    if (null == details) return;
    
    // Listeners are removed and the table disposed before the components are taken out and the
    // references cleared.
    details.summaryPanel.clearMouseListeners();

    details.summaryPanel.getSelectionModel().removeListSelectionListener(selectionListener);
    details.summaryPanel.disposeTable();
    details.remove(details.summaryPanel);
    
    details.remove(details.scrollPane);
    details.scrollPane = null;
    details.editorPane = null;
    details.summaryPanel = null;
    details = null;
    // Reset together with details, so the next open fetches the namespace list again.
    loaded = false;
  }
  
  public final String toString()
  {
    return "Namespaces";
  }
}
