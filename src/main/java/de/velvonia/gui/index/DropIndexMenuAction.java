package de.velvonia.gui.index;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action with a caller-given label that asks its node to drop itself.
 */
final class DropIndexMenuAction extends AbstractAction {

    private IndexNode node;


    DropIndexMenuAction (IndexNode n, String label) {
        super(label);
        this.node = n;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        node.drop();
    }

}
