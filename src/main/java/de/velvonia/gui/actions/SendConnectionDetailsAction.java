/*
 * Passes the connection node selected in the navigator tree to
 * ServerNavigatorHandler.copyServerToClipboard; no mail client is started here. The description
 * warns that the details include the password.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNavigatorHandler;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Sends the connection informations via email client.
 * 
 */
public final class SendConnectionDetailsAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("mail_server_setting.png");

  public SendConnectionDetailsAction() {
    putValue(NAME, "Send connection details by email...");
    putValue(SHORT_DESCRIPTION, "send the registration information (pwd included!!) of current connection via email content");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The selection must be a connection node or null; a group node throws ClassCastException
    // before anything is copied.
    ConnectionTreeNode node = (ConnectionTreeNode) MainController.getInstance().connectionTree.getSelectedNode();
    ServerNavigatorHandler.copyServerToClipboard(node);
  }
}
