/*
 * Package-private action, created by NavigatorActions, that connects the node from the event
 * source or the current selection by starting a ConnectTask. The node's connecting flag is set
 * here and cleared again in ConnectTask.done.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConnectAction extends AbstractAction {
   ConnectAction() {
      this.putValue("Name", "Connect");
      this.putValue("ShortDescription", "Connect to database");
      this.putValue("SmallIcon", IconManager.getIcon("connect.png"));
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof ConnectionTreeNode) {
         this.connect((ConnectionTreeNode)e.getSource());
      } else {
         final ConnectionTreeNode connectionNode = MainController.getInstance().connectionTree.getSelectedConnectionNode();
         if (connectionNode != null) {
            this.connect(connectionNode);
         }

      }
   }

   private void connect(ConnectionTreeNode node) {
      MessageDisplay navigator = MainController.getInstance().navigator;
      Server server = node.getServer();
      // A node that is already connecting is skipped, so repeated clicks do not start a second
      // task.
      if (!node.isConnecting()) {
         LicenseManager licenseManager;
         // In evaluation mode, a server the license does not allow gets the expiry warning instead
         // of a connection.
         if ((licenseManager = MainController.getInstance().cacheSettings).isEvaluation() && !licenseManager.isServerAllowed(server)) {
            LicenseManager.showExpiryWarning();
         } else {
            node.setConnecting(true);
            (new ConnectTask(this, server, navigator, node)).execute();
         }
      }
   }
}
