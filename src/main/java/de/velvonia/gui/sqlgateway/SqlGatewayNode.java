/*
 * Tree node labelled "SQL Gateway"; its icon is fetched from IconManager on each getIcon call, not
 * cached.
 */
package de.velvonia.gui.sqlgateway;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class SqlGatewayNode extends IxDBTreeNode {

	public SqlGatewayNode() {
		super();
		setName("SQL Gateway");
	}

	public final Icon getIcon() {
		return IconManager.getIcon("server_link.png");
	}

	
}
