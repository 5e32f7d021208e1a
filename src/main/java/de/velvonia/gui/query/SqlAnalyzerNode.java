/*
 * Tree node labelled SQL Analyzer that shows the sqlplain.png icon from the shared icon manager.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class SqlAnalyzerNode extends IxDBTreeNode
{

	@Override
	public final Icon getIcon()
	{
		return IconManager.getIcon( "sqlplain.png" );
	}

	// constructor

	SqlAnalyzerNode()
	{
		setName( "SQL Analyzer" );
	}
}
