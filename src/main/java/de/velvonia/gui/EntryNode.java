/*
 * Leaf node for one history item, shown by its execution time. The time is formatted once at
 * construction with a leading space, for example " 14:05:09".
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public final class EntryNode extends DefaultMutableTreeNode {

	private static final SimpleDateFormat timeFormat=new SimpleDateFormat(" HH:mm:ss");
	private String timeText;
	EntryNode(HistoryItem item) {
		super(item);
		timeText=timeFormat.format(item.getExecuted());
		setAllowsChildren(false);
	}

	/**
	 * Always a leaf, in line with setAllowsChildren(false) in the constructor.
	 */
	@Override
	public final boolean isLeaf() {
		return(true);
	}

	public static final Icon icon=IconManager.getIcon("sqlplain.png");
	
	@Override
	public final String toString() {
		return(timeText);
	}
	
}
