/*
 * Tree-table row with name, value and detail columns that starts out holding a "...loading" child,
 * so it can show as expandable before real children arrive. The loaded, count and dirty fields are
 * package-visible and only initialized here.
 */
package de.velvonia.gui.globals;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

final class ValueTreeNode extends DefaultMutableTreeTableNode {
    final DefaultMutableTreeTableNode loadingNode = new DefaultMutableTreeTableNode("...loading");
    String name;
    String value;
    String detail;
    boolean loaded = false;
    int count = 0;

    boolean dirty = false;

    public ValueTreeNode(String name, String detail, String value, String type, String extra) {
        super(null);
        this.name = name;
        this.value = value;
        this.detail = detail;
        this.setAllowsChildren(true);
        this.add(this.loadingNode);
    }

    public ValueTreeNode() {
        super(null);
        this.setAllowsChildren(true);
        this.add(this.loadingNode);
    }

    public final boolean isEditable(int column) {
        return false;
    }

    public final Object getValueAt(int column) {
        // Column 0 is the name, 1 the value, and any other index the detail; no column is
        // editable.
        return column == 0 ? this.name : (column == 1 ? this.value : this.detail);
    }

    public final int getColumnCount() {
        return 3;
    }

    // Ignores the index: the child is always appended (moved to the end if already present).
    public final void insert(MutableTreeTableNode node, int index) {
        // Both constructors allow children, so this throws only if that is switched off later.
        if (!this.allowsChildren) {
            throw new IllegalStateException("this node cannot accept children");
        } else {
            if (this.children.contains(node)) {
                this.children.remove(node);
            }

            this.children.add(node);
            // The parent is set only when it differs from this node.
            if (node.getParent() != this) {
                node.setParent(this);
            }

        }
    }
}
