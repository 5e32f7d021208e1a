/*
 * Sorts the group node selected in the navigator tree in descending order, through the tree's
 * sortGroupDescending.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Sort descending.
 * 
 */
public final class SortDescendingAction extends AbstractAction {

  public SortDescendingAction() {
    putValue(NAME, "Sort Descending");
    putValue(SMALL_ICON, IconManager.getIcon("sort_descending.png"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // A selection that is not a group node throws ClassCastException, and a null selection is
    // passed on unchanged.
    GroupTreeNode node = (GroupTreeNode) MainController.getInstance().connectionTree.getSelectedNode();
    MainController.getInstance().connectionTree.sortGroupDescending(node);
  }
}
