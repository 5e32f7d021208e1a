/*
 * Tree node for one namespace, named after it. The base icon is chosen once at construction from
 * the remote flag, while availability is read on every call, so the enabled state and the error
 * overlay follow the current status. The popup menu is built on first request.
 */
package de.velvonia.gui.namespaces2;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class NamespaceNode extends IxDBTreeNode
{
  private Namespace namespace;
  private Icon icon;

  public NamespaceNode(Namespace namespace)
  {
    this.namespace = namespace;
    
    setName(this.namespace.getNamespaceName());
    
    if (namespace.isRemote()) {
      icon = IconManager.getIcon("namespace_link.png");
    } else {
      icon = IconManager.getIcon("namespace.png");
    }
  }

  public final boolean isEnabled() {
    return namespace.isAvailable();
  }
  
  public final Icon getIcon() {
    if (namespace.isAvailable()) return icon;
    return IconManager.overlayIcon(icon, "error_ovr.png");
  } //getIcon
  
  public final JPopupMenu getPopupMenu()
  {
    // Built once per node and holds only the toolbar's namespace action; the flag stops later
    // calls from building it again.
    if (!m_popupmenuInitialized) {
      //build popup menu
      m_popupmenu = new JPopupMenu();

      m_popupmenu.add(MainController.getInstance().toolBar.namespaceAction);

      m_popupmenuInitialized = true;
    }

    return super.getPopupMenu();
  }
}
