/*
 * Presents a HistoryStore as a two-column tree table: the root holds one DayNode per calendar day,
 * each day holds one EntryNode per item, and column 1 shows the SQL text. The model listens to the
 * store and rebuilds the whole tree from getEntries() on every change. It first clears the tree
 * and sends a structure event, then sends another once the tree is rebuilt. The day helpers share
 * one Calendar: each sets it to a date and truncates the time, so the map keys are local
 * midnights.
 */
package de.velvonia.gui;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableModel;

import de.velvonia.gui.query.ListenableTreeModel;

final class HistoryTreeModel extends ListenableTreeModel implements ChangeListener, TreeTableModel {
	
	private final DefaultMutableTreeNode root=new DefaultMutableTreeNode();
	private final Calendar               calendar=Calendar.getInstance();
	/**
	 * Maps the local midnight of each day to its DayNode; it is emptied on every rebuild.
	 */
	private final Map                    dateNodes=new HashMap();
	

	private HistoryStore         history=null;
	
	/**
	 * The model registers with the store before the first build, so later store changes reach
	 * stateChanged and rebuild the tree.
	 */
	HistoryTreeModel(HistoryStore s) {
		this.history=s;
		this.history.addChangeListener(this);		
		fireTreeStructureChanged();
	}
	

	@Override
	public int getHierarchicalColumn() {
		return(0);
	}
	
	@Override
	public Class getColumnClass(int column) {
		if(column==0) return(TreeTableModel.class);
		return(String.class);
	}

	@Override
	public int getColumnCount() {
		return(2);
	}

	@Override
	public String getColumnName(int column) {
		if(column==0) return("Date/Time");
		if(column==1) return("SQL");
		return("??");
	}

	@Override
	public Object getValueAt(Object node, int column) {
		DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode)node;
		if(treeNode instanceof DayNode) return(null);
		HistoryItem item=(HistoryItem)treeNode.getUserObject();
		if(column==0) return(null);
		if(column==1) {
			return(item.getSql());
		}
		return("????");
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	@Override
	public void setValueAt(Object aValue, Object node, int column) {
		// nop
	}

	@Override
	public final void fireTreeStructureChanged() {
		rebuild(history.getEntries());
	}

	private void clearModel() {
		root.removeAllChildren();
		if(dateNodes!=null) {
			synchronized(dateNodes) {
				dateNodes.clear();
			}
		}
		notifyTreeStructureChanged(new TreeModelEvent(
                this, new Object[] { getRoot() }, null, null));
	}

	/**
	 * Day nodes are appended to the root in the order their first item appears in the list. A null
	 * list leaves the tree empty.
	 */
	private void rebuild(List list) {
		clearModel();
		if(list==null) return;
		for(int i=0;i<list.size();i++) {
			addEntry((HistoryItem)list.get(i));
		}
		calendar.setTime(new Date());
		truncateTime();
		notifyTreeStructureChanged(new TreeModelEvent(
                this, new Object[] { getRoot() }, null, null));
	}

	@Override
	public Object getRoot() {
		return(root);
	}

	@Override
	public Object getChild(Object parent, int index) {
		DefaultMutableTreeNode node=(DefaultMutableTreeNode)parent;
		return(node.getChildAt(index));
	}

	@Override
	public int getChildCount(Object parent) {
		DefaultMutableTreeNode node=(DefaultMutableTreeNode)parent;
		return(node.getChildCount());
	}

	@Override
	public boolean isLeaf(Object node) {
		return(node instanceof EntryNode);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		DefaultMutableTreeNode node=(DefaultMutableTreeNode)parent;
		return(node.getIndex((TreeNode)child));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		fireTreeStructureChanged();
	}
	
	/**
	 * Example: an item run at 14:35:10 is looked up under 00:00:00.000 of the same day, so all
	 * items of one day share a key.
	 */
	private boolean containsDate(Date date) {
		if(dateNodes.isEmpty()) return(false);
		calendar.setTime(date);
		truncateTime();
		date=calendar.getTime();
		return(dateNodes.containsKey(date));
	}
	
	private void truncateTime() {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	private DayNode createDayNode(Date date) {
		calendar.setTime(date);
		truncateTime();
		synchronized(dateNodes) {
			// The node keeps the item's full Date, not the truncated key; DayNode shows only its
			// date part.
			DayNode node=new DayNode(date);
			dateNodes.put(calendar.getTime(), node);
			return(node);
		}
	}
	
	private DayNode findDayNode(Date date) {
		calendar.setTime(date);
		truncateTime();
		return((DayNode)dateNodes.get(calendar.getTime()));
	}
	
	/**
	 * Each entry is inserted at index 0, so within a day the list order is reversed: items at
	 * 09:00 and then 14:00 show 14:00 first.
	 */
	private void addEntry(HistoryItem item) {
		Date date=item.getExecuted();
		DayNode node=null;
		if(!containsDate(date)) {
			node=createDayNode(date);
			root.add(node);
		} else {
			node=findDayNode(date);
		}
		if(node!=null) {
			node.insert(new EntryNode(item), 0);
		}
	}
	
	@Override
	protected final void finalize() throws Throwable {
		this.history.removeChangeListener(this);
		super.finalize();
	}
	
}
