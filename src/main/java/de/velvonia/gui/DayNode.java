/*
 * Tree node for one calendar day of history. The wrapped Date becomes a label reading Today (...)
 * or Yesterday (...) for those two days, and otherwise just the yyyy.MM.dd date. toString adds the
 * current number of child entries.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public final class DayNode extends DefaultMutableTreeNode {

	private static final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Both values are fixed once, when the class is loaded, and compared with the node's date in
	 * the system default time zone.
	 */
	private static LocalDate              today=LocalDate.now();
	private static LocalDate              yesterday=LocalDate.now().minusDays(1);
	private String  label;

	DayNode(Date date) {
		super(date);
		LocalDate nodeDate=date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		if(today.equals(nodeDate)) {
			label="Today ("+dateFormat.format(userObject)+")";
		} else if(yesterday.equals(nodeDate)) {
			label="Yesterday ("+dateFormat.format(userObject)+")";
		} else {
			label=dateFormat.format(userObject);
		}
	}
	
	public static final Icon folderIcon=IconManager.getIcon("folder.png");
	
	@Override
	public final String toString() {
		// The count is read on each call, so a label such as Today (...)  (3) follows entries
		// added after construction.
		return(label+"  ("+getChildCount()+")");
	}
	
}
