/*
 * Opens a server's management portal in the desktop browser, for the connection node selected in
 * the navigator tree. The URL is the server's webserver URL followed by a path read from the
 * settings. IRIS servers use one settings key and all other servers another. If the selection is
 * not a connection node, or the server has no webserver, nothing happens. Failures are printed and
 * reported in the navigator's status label, not in a dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;

/**
 * Opens the Management Portal of the selected server's webserver in a Browser.
 * 
 */
public final class OpenManagementPortalAction extends AbstractAction {

  public OpenManagementPortalAction() {
    putValue(NAME, "Open Management Portal...");
    putValue(SMALL_ICON, IconManager.getIcon("mgm_portal.png"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {

    final MessageDisplay navigator = MainController.getInstance().navigator;

    Object nodeTemp = MainController.getInstance().connectionTree.getSelectedNode();

    // This also covers a null selection, because instanceof is false for null.
    if (!(nodeTemp instanceof ConnectionTreeNode)) {
      return;
    }

    ConnectionTreeNode node = (ConnectionTreeNode) MainController.getInstance().connectionTree.getSelectedNode();

    try {
      Server server = node.getServer();
      if (server.hasWebserver()) {

        StringBuilder url = new StringBuilder();

        String mgm_portal = "";
        // The server type decides which portal path is appended; non-IRIS servers take the cache
        // key.
        if (server.isIRIS()) {
          mgm_portal = MainController.getInstance().getSettings().getProperty("cfg.iris.mgm_portal_url");
        } else
          mgm_portal = MainController.getInstance().getSettings().getProperty("cfg.cache.mgm_portal_url");

        url.append(server.getWebserverUrl()).append(mgm_portal);

        Desktop desktop = Desktop.getDesktop();
        desktop.browse(new URI(url.toString()));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      navigator.setLabelText("Error while opening Systemsmanagement Portal on " + node.getServer().getLogicalName() + " ! Error:"
          + ex.getMessage());
    }
  }
}
