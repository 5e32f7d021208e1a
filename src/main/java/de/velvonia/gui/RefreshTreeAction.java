/*
 * Swing action that reloads the selected path of a FileTree's FileTreeModel and repaints the tree.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class RefreshTreeAction extends AbstractAction {
	
	private final Icon refreshIcon=IconManager.getIcon("refresh.png");
	
	private FileTree tree=null;

	RefreshTreeAction(FileTree tree) {
		this.tree=tree;
		  putValue(Action.NAME,             "Refresh");
		  putValue(Action.SHORT_DESCRIPTION,"Refresh the tree");
		  putValue(Action.SMALL_ICON, refreshIcon);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// With nothing selected, nothing is reloaded and the tree is only repainted.
		if(tree.getSelectionPath()!=null) {
			((FileTreeModel)tree.getModel()).reloadPath(tree.getSelectionPath());
		}
		tree.repaint();
	}
	
}
