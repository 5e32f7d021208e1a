/*
 * Removes each selected connection node from the navigator tree, one removeConnection call per
 * node. Paths whose last element is not a connection node, such as groups, are skipped, and a null
 * selection does nothing.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreePath;

public final class RemoveConnectionAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("delete.png");

  public RemoveConnectionAction() {
    putValue(NAME, "Remove...");
    putValue(SHORT_DESCRIPTION, "remove entry from server navigator");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The paths are read into an array before any removal, so removals cannot change the set being
    // iterated.
    TreePath[] tp = MainController.getInstance().connectionTree.getSelectionPaths();
    if (tp != null) {
      for (TreePath tempTreePath : tp) {
        Object o = tempTreePath.getLastPathComponent();
        if (o instanceof ConnectionTreeNode) {
          ConnectionTreeNode node = (ConnectionTreeNode) o;
          MainController.getInstance().connectionTree.removeConnection(node);
        }
      }
    }
  }
}
