/*
 * Popup menu action that has its controller select the table row with the highest value in column
 * 6 and scroll to it.
 */
package de.velvonia.gui.cachedqueries;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FindExpensiveAction extends AbstractAction
{
  private CachedQueriesController controller = null;

  FindExpensiveAction(CachedQueriesController controller)
  {
    this.controller = controller;
    putValue("Name", "Find expensive query");
    putValue("SmallIcon", IconManager.getIcon("findexpquery.png"));
  }

  public final void actionPerformed(ActionEvent e) {
    this.controller.findExpensiveQuery();
  }
}
