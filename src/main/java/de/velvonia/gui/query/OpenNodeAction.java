/*
 * Swing action that finds the connection-tree node matching the owner panel's search field text
 * and opens it; when no node matches, nothing happens.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenNodeAction extends AbstractAction
{
	@Override
	public final void actionPerformed( ActionEvent e )
	{
		final IxDBTreeNode node = MainController.getInstance().connectionTree.findNode( owner.view.searchField.getText() );
		if (node != null)
			MainController.getInstance().connectionTree.openNode( node );
	}

	// private
	private SqlAnalyzerPanel	owner;

	// constructor

	OpenNodeAction( SqlAnalyzerPanel owner)
	{
		super();
		this.owner = owner;
	}

}
