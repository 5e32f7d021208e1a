/*
 * Background connection job started by ConnectAction. doInBackground opens the server connection
 * under a progress handle, loads its server info and stores any connection failure in the error
 * field. done then reads that field to update the navigator label, mark the tree node and notify
 * MainController. The connecting flag on the node is cleared at the end of done.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;

final class ConnectTask extends BackgroundTask {
   /**
    * Set only when connectToServer2 throws; done treats null as success.
    */
   private Exception error;
   private Server server;
   private MessageDisplay navigator;
   private ConnectionTreeNode node;

   ConnectTask(ConnectAction action, Server server, MessageDisplay navigator, ConnectionTreeNode node) {
      super();
      this.server = server;
      this.navigator = navigator;
      this.node = node;
   }

   @Override
   protected final Object doInBackground() {
      ProgressHandle handle;
      (handle = ProgressHandle.createHandle("connecting to " + this.server.getLogicalName(), this)).start();
      handle.switchToIndeterminate();
      MessageDisplay dialog = this.navigator;
      final Server target = this.server;
      // The label text is passed to the event dispatch thread with invokeLater; the lambda uses
      // local copies of navigator and server.
      SwingUtilities.invokeLater(() -> {
         dialog.setLabelText("connecting to " + target.getLogicalName());
      });

      try {
         MainController.getInstance().getConnectionManager().connectToServer2(this.server);

         // A failure while reading server info only changes the label; error stays null, so done
         // still reports the connection as made.
         try {
            DbConnectionManager connectionManager = MainController.getInstance().getConnectionManager();
            final Server connectedServer = this.server;
            final String serverInfo = connectionManager.getManager(connectedServer).getServerInfo();
            this.node.setServerInfo(serverInfo);
            MessageDisplay resultDialog = this.navigator;
            SwingUtilities.invokeLater(() -> {
               resultDialog.setText(serverInfo);
            });
         } catch (Exception ex) {
            this.navigator.setLabelText("Can't display server version info " + this.server + "! Message:" + ex.getMessage());
         }
      } catch (Exception ex) {
         this.error = ex;
         return null;
      } finally {
         // Runs on both the success and the failure path, so the progress handle is finished
         // either way.
         handle.finish();
      }

      return null;
   }

   @Override
   protected final void done() {
      // Checked in order: cancellation, then success, then an InterruptedException reported as
      // canceled, then any other error, which marks the node failed and opens the server error
      // dialog.
      if (this.isCancelled()) {
         this.navigator.setLabelText("canceled");
      } else if (this.error == null) {
         this.navigator.setLabelText("connected to " + this.server.getLogicalName());
         this.node.setConnected(true);
         MainController.getInstance().onConnected(this.node, true);
      } else if (this.error instanceof InterruptedException) {
         this.navigator.setLabelText("canceled");
      } else if (this.error instanceof Exception) {
         this.node.setFailedToConnect();
         ErrorDialogHandler.showServerException(this.server, this.error);
      }

      this.node.setConnecting(false);
   }
}
