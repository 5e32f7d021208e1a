/*
 * Menu action that opens the connection editor of the connection tree for the node currently
 * selected there.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditConnectionAction extends AbstractAction
{
    EditConnectionAction()
    {
        super();
        putValue(NAME, "Edit...");
        putValue(SHORT_DESCRIPTION, "edit connection details");
        putValue(SMALL_ICON, IconManager.getIcon("edit.png"));
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // The cast needs the selected node to be a ConnectionTreeNode; any other node type throws
        // a ClassCastException before the editor opens.
        ConnectionTreeNode node = (ConnectionTreeNode) MainController.getInstance().connectionTree.getSelectedNode();
        MainController.getInstance().connectionTree.editConnection(node);
    }

}
