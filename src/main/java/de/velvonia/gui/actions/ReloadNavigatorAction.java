/*
 * Rebuilds the whole server navigator tree held by MainController when the action fires, whatever
 * is selected.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reload the Navigator tree. 
 * 
 */
public final class ReloadNavigatorAction extends AbstractAction {

  public ReloadNavigatorAction() {
    putValue(NAME, "Reload Server Navigator");
    putValue(SHORT_DESCRIPTION, "Reload Server Navigator");
    // Shares the refresh icon with RefreshAction but works on the entire tree, not on one node.
    putValue(SMALL_ICON, IconManager.getIcon("refresh.png"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    MainController.getInstance().connectionTree.rebuildTree();
  }
}
