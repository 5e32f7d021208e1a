/*
 * Opens a database information tab for the connection selected in the navigator tree. The node's
 * user object serves as that tab, so the connection must already be open. If no connection is
 * selected, or there is no tab, a message is shown and nothing opens. Otherwise the tab is
 * initialized with the node, told to show its info, and then opened through MainController.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbinfo.DbInfoTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Visualizes the database metadata e.g. datatypes and more.
 */
public final class ViewMetadataAction extends AbstractAction {

  public ViewMetadataAction() {
    putValue(NAME, "View db metadata...");
    putValue(SHORT_DESCRIPTION, "Shows database metadata e.g. datatypes and more");

    putValue(SMALL_ICON, IconManager.getIcon("server_information.png"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    ConnectionTreeNode nodeToExplain = MainController.getInstance().connectionTree.getSelectedConnectionNode();
    if (nodeToExplain == null) {
      JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Select a connection please", "Select",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // The cast assumes that any non-null user object of a connection node is a DbInfoTab.
    DbInfoTab panel = (DbInfoTab) nodeToExplain.getUserObject();
    if (panel == null) {
      JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Not connected object. Please connect first.", "Not connected",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // The tab is initialized and filled before MainController opens it, so it shows this node's
    // data when it appears.
    panel.init(nodeToExplain);
    panel.showNodeInfo(nodeToExplain);
    MainController.getInstance().openPanel(panel, nodeToExplain);
  }
}
