/*
 * Tree node named "Globals" that shows the folder icon; the name is set once in the constructor.
 */
package de.velvonia.gui.globals;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class GlobalsTreeNode extends IxDBTreeNode {

    public GlobalsTreeNode() {
        this.setName("Globals");
    }

    @Override
    public final Icon getIcon() {
        return IconManager.getIcon("folder.png");
    }
}
