/*
 * Popup menu action labelled Open that expands, in the main connection tree, the group node given
 * at construction; GroupTreeNode's menu holds one of these and one Close action, both bound to
 * that node.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;

final class OpenGroupAction
	extends AbstractAction
{
	private GroupTreeNode     node;

	public OpenGroupAction( GroupTreeNode node )
	{
		super();
		this.node = node;

		putValue( Action.NAME, "Open" );
		putValue(
			Action.SMALL_ICON,
			IconManager.getIcon("tab_open.png")
		);

	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		MainController.getInstance().connectionTree.expandNode( (DefaultMutableTreeNode) this.node );

	}
}
