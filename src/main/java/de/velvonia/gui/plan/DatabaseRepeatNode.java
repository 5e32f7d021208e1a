/*
 * Tree node that shows the name passed to its constructor beside a database_repeat icon shared by
 * every instance.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class DatabaseRepeatNode extends IxDBTreeNode {

    /**
     * Loaded once when the class is initialised.
     */
    private static final Icon icon = IconManager.getIcon("database_repeat.png");

    public DatabaseRepeatNode(String name) {
        setName(name);
    }

    @Override
    public final Icon getIcon() {
        return icon;
    }
}
