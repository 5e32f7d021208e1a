/*
 * Tree folder node labelled "Indexes" with the index icon; IndexAnalyzer uses it as its node and
 * sets its item count.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class IndexesFolderNode extends IxDBTreeNode {

    public IndexesFolderNode() {
        this.setName("Indexes");
    }

    @Override
    public final Icon getIcon() {
        return IconManager.getIcon("index.png");
    }

}
