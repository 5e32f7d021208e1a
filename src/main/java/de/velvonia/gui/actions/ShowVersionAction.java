/*
 * Refreshes every node of the navigator tree when the action fires; whether server versions show
 * up depends on refreshAllNodes.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Appends the Server version to the Server Object.
 * 
 */
final class ShowVersionAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("information.png");

  ShowVersionAction() {
    putValue(NAME, "Show Version");
    putValue(SHORT_DESCRIPTION, "append the server version to the server name");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // Works on the whole tree, not only on the selected node.
    MainController.getInstance().connectionTree.refreshAllNodes();
  }

}
