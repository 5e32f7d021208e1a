/*
 * Tree node labelled "Processlist" for the process list panel; every instance returns the same
 * icon, loaded once when the class initializes.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class ProcessNode extends IxDBTreeNode {

	private static final Icon icon = IconManager.getIcon("processinfo.png");

	ProcessNode(ProcesslistView view) {
		super();
		setName("Processlist");
	}

	public final Icon getIcon() {
		return icon;
	}

}
