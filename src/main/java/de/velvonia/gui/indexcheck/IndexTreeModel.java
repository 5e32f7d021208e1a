/*
 * Tree model used by the scanner code; it adds nothing to DefaultTreeModel beyond its constructor.
 */
package de.velvonia.gui.indexcheck;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

final class IndexTreeModel extends DefaultTreeModel
{

    IndexTreeModel(TreeNode root)
    {
        super(root);
    }

}
