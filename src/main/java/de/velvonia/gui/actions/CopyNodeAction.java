/*
 * Action that copies the selected connection node into the group that already holds it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class CopyNodeAction extends AbstractAction {
   private static final Icon icon = IconManager.getIcon("server_add.png");

   public CopyNodeAction() {
      this.putValue("Name", "Copy ...");
      this.putValue("SmallIcon", icon);
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // The selection must be a ConnectionTreeNode whose parent is a GroupTreeNode; a null
      // selection throws at getParent, and other types fail a cast.
      ConnectionTreeNode node = (ConnectionTreeNode)MainController.getInstance().connectionTree.getSelectedNode();
      GroupTreeNode grp = (GroupTreeNode)node.getParent();
      MainController.getInstance().connectionTree.copyConnection(grp, node);
   }
}
