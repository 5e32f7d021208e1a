/*
 * Popup menu action with a delete icon. It asks the controller to purge the cached queries of the
 * routine in the currently selected table row.
 */
package de.velvonia.gui.cachedqueries;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DeleteQueryAction extends AbstractAction
{
  private static final Icon deleteIcon = IconManager.getIcon("delete.png");
  private CachedQueriesController controller = null;

  DeleteQueryAction(CachedQueriesController controller)
  {
    this.controller = controller;
    putValue("Name", "Delete Cached Query");
    putValue("SmallIcon", deleteIcon);
  }

  public final void actionPerformed(ActionEvent e) {
    this.controller.deleteSelectedQuery();
  }
}
