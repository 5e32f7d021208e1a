/*
 * Makes the Query Cloud root node appear in the navigator tree and loads its children. In
 * evaluation mode a home edition notice is shown first, but the node is still created and loaded
 * after it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.Messages;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Shows the Query Cloud root Node in the <code>ConnectionTree</code>.
 * 
 *
 */
public final class ShowQueryCloudAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("database_access.png");

  public ShowQueryCloudAction() {
    putValue(NAME, "Show Query Cloud");
    putValue(SMALL_ICON, icon);
    putValue(SHORT_DESCRIPTION, "Show Query Cloud in Server Navigator");
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    if (MainController.getInstance().cacheSettings.isEvaluation()) {
      // The notice does not return early, so it only informs the user and does not block the
      // action.
      MessageDisplay.showHtmlMessage(Messages.getHomeEditionTitle(), Messages.getHomeEditionDialogHtml());
    }

    // The root node must exist before its children can be initialized, so this call comes first.
    IxDBTreeNode rootNode = MainController.getInstance().connectionTree.getOrCreateQueryCloud();
    MainController.getInstance().connectionTree.initNodeChildren(rootNode);
  }
}
