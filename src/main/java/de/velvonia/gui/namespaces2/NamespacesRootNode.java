/*
 * Root tree node labelled "Namespaces"; its icon is looked up on every call.
 */
package de.velvonia.gui.namespaces2;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class NamespacesRootNode extends IxDBTreeNode
{
  NamespacesRootNode()
  {
    setName("Namespaces");
  }

  public final Icon getIcon() {
    return IconManager.getIcon("folder_database.png");
  }
}
