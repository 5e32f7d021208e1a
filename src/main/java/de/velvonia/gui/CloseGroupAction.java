/*
 * Popup menu action labelled Close that collapses, in the main connection tree, the group node it
 * was created for; the node is fixed at construction, so each group needs its own instance.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class CloseGroupAction
	extends AbstractAction
{
	private GroupTreeNode     node;

	public CloseGroupAction( GroupTreeNode node )
	{
		super();
		this.node = node;

		putValue( Action.NAME, "Close" );
		putValue(
			Action.SMALL_ICON,
			IconManager.getIcon( "tab_close.png" )
		);

	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		MainController.getInstance().connectionTree.collapseNode( (IxDBTreeNode) this.node );

	}
}
