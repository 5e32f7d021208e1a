/*
 * Tree node named Security that shows the folder icon, fetched from IconManager on each getIcon
 * call.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class SecurityNode extends IxDBTreeNode {

	SecurityNode() {
		super();
		setName("Security");
	}

	@Override
	public final Icon getIcon() {
		return(IconManager.getIcon("folder.png"));
	}
	
}
