/*
 * Passes the group node selected in the navigator tree to the tree's renameGroup, which does the
 * renaming.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Renames the selected group.
 * 
 */
public final class RenameGroupAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("folder_vertical_rename.png");

  public RenameGroupAction() {
    putValue(NAME, "Rename group...");
    putValue(SHORT_DESCRIPTION, "rename the selected server group");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The cast needs the selection to be a group node or null; a connection node throws
    // ClassCastException here.
    GroupTreeNode node = (GroupTreeNode) MainController.getInstance().connectionTree.getSelectedNode();
    MainController.getInstance().connectionTree.renameGroup(node);
  }

}
