/*
 * Action that asks the connection tree to add a new group beneath the selected node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AddServerGroupAction extends AbstractAction {
   public AddServerGroupAction() {
      this.putValue("Name", "Add Server Group...");
      this.putValue("ShortDescription", "add a server group to server navigator");
      this.putValue("SmallIcon", IconManager.getIcon("folder_add.png"));
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // Assumes the selection is a group node or null; anything else fails the cast before
      // addGroup runs.
      GroupTreeNode sel = (GroupTreeNode)MainController.getInstance().connectionTree.getSelectedNode();
      MainController.getInstance().connectionTree.addGroup(sel);
   }
}
