/*
 * Read-only table model over a list of Namespace objects, one row each, with an icon, the name and
 * flags for available and remote.
 */
package de.velvonia.gui.namespaces2;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

final class NamespaceTableModel extends AbstractTableModel {
  private List namespaces;
  /**
   * The first header is empty because that column only shows the icon.
   */
  private String[] columnNames = new String[] { "", "Namespace", "Available", "Remote" };
  
  NamespaceTableModel(List namespaces) {
    this.namespaces = namespaces;
  }
  
  public final int getRowCount()
  {
    return namespaces.size();
  }

  public final int getColumnCount()
  {
    return columnNames.length;
  }

  public final Class getColumnClass(final int col)
  {
    // Icon and Boolean classes let the table draw an image and check boxes instead of text.
    if (0 == col) return Icon.class;
    if (1 == col) return String.class;
    return Boolean.class;
  }
  
  public final Object getValueAt(int row, int col)
  {
    Namespace namespace = (Namespace)namespaces.get(row);
    
    switch (col) {
      case 0:
        Icon icon;
        if (namespace.isRemote()) {
          icon = IconManager.getIcon("namespace_link.png");
        } else {
          icon = IconManager.getIcon("namespace.png");
        }

        // Same marking as NamespaceNode: an unavailable namespace gets the error overlay on its
        // base icon.
        if (!namespace.isAvailable())
          icon = IconManager.overlayIcon(icon, "error_ovr.png");
          
        return icon;
      case 1: return namespace.getNamespaceName();
      case 2: return namespace.isAvailable();
      case 3: return namespace.isRemote();
    }
    
    // Reached only for a column outside 0 to 3.
    return "?";
  } //getValueAt
  
  /**
   * Expects a model row, not a view row; NamespacesView converts the selection with
   * getSelectedModelRow before calling.
   */
  public final Namespace getNamespace(int row) {
    return (Namespace)namespaces.get(row);
  }
  
  public final String getColumnName(final int col)
  {
    return columnNames[col];
  }
}
