/*
 * Tree node named Performance that shows the folder icon and holds no data of its own.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class PerformanceNode extends IxDBTreeNode{
	
	
	PerformanceNode(){
		setName("Performance");
	}
	
	@Override
	public final Icon getIcon() {
		return IconManager.getIcon("folder.png");
	}

	
	
}
