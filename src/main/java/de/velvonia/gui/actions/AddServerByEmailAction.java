/*
 * Action that hands the selected group node to the connection tree's importServerFromMail.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class AddServerByEmailAction extends AbstractAction {
   /**
    * Static, so the icon is loaded once at class initialization for all instances.
    */
   private static final Icon icon = IconManager.getIcon("mail_server_setting.png");

   public AddServerByEmailAction() {
      this.putValue("Name", "Add Server by email...");
      this.putValue("ShortDescription", "add server to server navigator via email content");
      this.putValue("SmallIcon", icon);
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // A selected node that is not a GroupTreeNode makes this cast throw; a null selection passes
      // through to importServerFromMail.
      GroupTreeNode selectedServerGroup = (GroupTreeNode)MainController.getInstance().connectionTree.getSelectedNode();
      MainController.getInstance().connectionTree.importServerFromMail(selectedServerGroup);
   }
}
