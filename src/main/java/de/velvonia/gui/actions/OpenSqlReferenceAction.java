/*
 * Opens the SQL reference page served by one server's webserver in the desktop browser. The server
 * is fixed when the action is created, and the URL is its webserver URL with a fixed documentation
 * path appended. A server without a webserver gives no result. Failures are printed and reported
 * in the navigator's status label rather than in a dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Opens the Cache SQL Reference of the server's webserver in a Browser.
 * 
 */
public final class OpenSqlReferenceAction extends AbstractAction {

  private static final Icon helpIcon = IconManager.getIcon("help.png");

  /**
   * The server whose webserver provides the page; only the constructor sets it.
   */
  private Server server;

  public OpenSqlReferenceAction(final Server aServer) {
    server = aServer;

    putValue(NAME, "Open Cach\u00e9 SQL Reference...");
    putValue(SMALL_ICON, helpIcon);
    putValue(SHORT_DESCRIPTION, "Open Cach\u00e9 SQL Reference");
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    try {
      if (server.hasWebserver()) {
        StringBuilder url = new StringBuilder();
        url.append(server.getWebserverUrl()).append("/csp/docbook/DocBook.UI.Page.cls?KEY=RSQL");

        Desktop desktop = Desktop.getDesktop();
        desktop.browse(new URI(url.toString()));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      final MessageDisplay navigator = MainController.getInstance().navigator;
      navigator.setLabelText("Error while opening Caché SQL Reference on " + server.getLogicalName() + " ! Error:" + ex.getMessage());
    }
  }
}
