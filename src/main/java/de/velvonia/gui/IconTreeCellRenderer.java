package de.velvonia.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer that shows each IxDBTreeNode with its own icon, greyed when the node is disabled.
 * Other nodes keep the default look.
 */
public final class IconTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public final Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof IxDBTreeNode) {
            final IxDBTreeNode node = (IxDBTreeNode) value;
            final Icon icon = node.getIcon();
            if (icon != null) {
                setIcon(icon);
                setDisabledIcon(UIManager.getLookAndFeel().getDisabledIcon(tree, icon));
            }
            setEnabled(tree.isEnabled() && node.isEnabled());
        }
        return this;
    }
}
