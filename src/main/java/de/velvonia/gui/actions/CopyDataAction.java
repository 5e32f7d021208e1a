/*
 * Opens a ConnectionToolWindow for copying data between databases, with the selected server preset
 * as source when there is one. In evaluation mode only the license error is shown.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionToolWindow;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CopyDataAction extends AbstractAction {
   public CopyDataAction() {
      this.putValue("Name", "Copy Data");
      this.putValue("SmallIcon", IconManager.getIcon("page_copy.png"));
      this.putValue("ShortDescription", "Copy data between databases");
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      if (MainController.getInstance().cacheSettings.isEvaluation()) {
         MainController.getInstance();
         LicenseManager.showLicenseError();
      } else {
         try {
            ConnectionToolWindow copyWindow = new ConnectionToolWindow();
            Server server = MainController.getSelectedServer();
            if (server != null) {
               // The source is an exclusive connection on the server's default namespace; its
               // WbConnection goes to the window together with the server.
               copyWindow.setSourceConnection(MainController.getInstance().getConnectionManager().getExclusiveConnection(server, server.getDefaultNamespace()).getWbConnection(), server);
            }

            copyWindow.showWindow();
         } catch (Exception ex) {
            Exception cause = ex;
            ErrorDialogHandler.showException(ex);
         }
      }
   }
}
