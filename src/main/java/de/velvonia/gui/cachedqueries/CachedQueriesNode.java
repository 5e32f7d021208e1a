/*
 * Tree node labelled "Cached Queries" with the query wizard icon; the controller creates it as its
 * own node.
 */
package de.velvonia.gui.cachedqueries;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class CachedQueriesNode extends IxDBTreeNode
{
  CachedQueriesNode()
  {
    setName("Cached Queries");
  }

  public final Icon getIcon() {
    return IconManager.getIcon("query_wizard.png");
  }
}
