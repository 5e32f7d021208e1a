/*
 * Hyperlink action created with a TableListNode and a link target; the target is handed to the
 * swingx base class.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;

final class NodeHyperlinkAction extends AbstractHyperlinkAction {

    private TableListNode node;

    NodeHyperlinkAction(TableListNode l, Object target) {
        super(target);
        this.node = l;
    }

    public final void actionPerformed(ActionEvent event) {
        MainController.getInstance();
        node.getConnectionNode().getServer();
        node.getNamespaceName();
        event.getActionCommand();
    }
}
