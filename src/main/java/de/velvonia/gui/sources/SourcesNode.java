/*
 * Tree node labelled "Sources" that shows the script icon; SourceListView creates one as its own
 * node.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class SourcesNode extends IxDBTreeNode {

	SourcesNode() {
		super();
		setName("Sources");
	}
	
	@Override
	public final Icon getIcon() {
		return IconManager.getIcon("script_code.png");
	}
	
}
