/*
 * Sorts the group node selected in the navigator tree in ascending order, through the tree's
 * sortGroupAscending.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Sort entries of connectionTree ascending.
 * 
 */
public final class SortAscendingAction extends AbstractAction {

  public SortAscendingAction() {
    putValue(NAME, "Sort Ascending");
    putValue(SMALL_ICON, IconManager.getIcon("sort_ascending.png"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // A selection that is not a group node throws ClassCastException, and a null selection is
    // passed on to the sort unchanged.
    GroupTreeNode node = (GroupTreeNode) MainController.getInstance().connectionTree.getSelectedNode();
    MainController.getInstance().connectionTree.sortGroupAscending(node);
  }
}
