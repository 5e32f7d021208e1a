/*
 * Tree node that shows the name passed to its constructor beside an index icon that every instance
 * shares.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;

final class IndexNode extends IxDBTreeNode {

    /**
     * Static, so the icon is looked up once.
     */
    private static final Icon icon = IconManager.getIcon("index.png");

    public IndexNode(Server server, String name) {
        setName(name);
    }

    @Override
    public final Icon getIcon() {
        return icon;
    }
}
