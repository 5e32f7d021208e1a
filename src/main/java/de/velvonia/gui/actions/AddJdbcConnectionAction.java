/*
 * Toolbar and menu action that asks the connection tree to add a JDBC connection under the
 * currently selected node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AddJdbcConnectionAction extends AbstractAction {
   public AddJdbcConnectionAction() {
      this.putValue("Name", "Add JDBC Connection...");
      this.putValue("ShortDescription", "add a jdbc connection to the navigator panel");
      this.putValue("SmallIcon", IconManager.getIcon("database_add.png"));
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // The selection must be a GroupTreeNode or null; any other node type makes this cast throw
      // ClassCastException.
      GroupTreeNode selectedServerGroup = (GroupTreeNode)MainController.getInstance().connectionTree.getSelectedNode();
      MainController.getInstance().connectionTree.addJdbcConnection(selectedServerGroup);
   }
}
