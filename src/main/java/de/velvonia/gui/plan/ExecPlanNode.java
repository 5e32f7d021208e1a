/*
 * Tree node that shows the name given at construction beside a showexecplan icon that every
 * instance shares.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class ExecPlanNode extends IxDBTreeNode {

    /**
     * Loaded once when the class is initialised.
     */
    private static final Icon icon = IconManager.getIcon("showexecplan.gif");

    public ExecPlanNode(String name) {
        setName(name);
    }

    @Override
    public final Icon getIcon() {
        return icon;
    }
}
