/*
 * Swing action that looks up the connection-tree node named by the owner panel's search field text
 * and asks the main controller's tree to close that node.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseNodeAction extends AbstractAction
{
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		final IxDBTreeNode node = 
			MainController.getInstance().connectionTree.findNode(
				owner.view.searchField.getText());
		MainController.getInstance().connectionTree.closeNode(node);
	}
	
	// private
	private SqlAnalyzerPanel owner;
	
	// constructor

	CloseNodeAction(SqlAnalyzerPanel owner)
	{
		super();
		this.owner = owner;
	}

}
