/*
 * Removes the group node selected in the navigator tree, through the tree's removeGroup.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RemoveServerGroupAction extends AbstractAction {

  public RemoveServerGroupAction() {
    putValue(NAME, "Remove Server Group");
    putValue(SHORT_DESCRIPTION, "remove the selected server group from server navigator");
    putValue(SMALL_ICON, IconManager.getIcon("folder_delete.png"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The selection must be a group node or null; any other node type throws ClassCastException
    // before removeGroup runs.
    GroupTreeNode node = (GroupTreeNode) MainController.getInstance().connectionTree.getSelectedNode();
    MainController.getInstance().connectionTree.removeGroup(node);
  }
}
