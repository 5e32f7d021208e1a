/*
 * Menu action that takes the connection node currently selected in the connection tree and passes
 * it unchanged to the main controller's disconnect.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DisconnectAction extends AbstractAction
{
    public DisconnectAction()
    {
        putValue(NAME, "Disconnect");
        putValue(SHORT_DESCRIPTION, "Close connection");
        putValue(SMALL_ICON, IconManager.getIcon("disconnect.png"));
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        ConnectionTreeNode node = MainController.getInstance().connectionTree
                .getSelectedConnectionNode();
        MainController.getInstance().disconnect(node);
    }
}
