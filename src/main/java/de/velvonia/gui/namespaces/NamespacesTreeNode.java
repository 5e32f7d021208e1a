/*
 * Tree node labelled "Databases"; getIcon asks IconManager for the database-file icon on each call
 * instead of keeping it in a field.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class NamespacesTreeNode extends IxDBTreeNode {
    public NamespacesTreeNode() {
        setName("Databases");
    }

    public final Icon getIcon() {
        return IconManager.getIcon("dbfile.png");
    }
}
