/*
 * Tree of server connections and groups with a cut, copy and paste clipboard of its own.
 * OnCutSelected and OnCopySelected mark the selected connection or group node and record which
 * action was taken. OnPaste then moves the marked node (cut) or inserts a renamed clone (copy)
 * under a group node. OnStopCutCopy clears the mark. Copying any other kind of node puts its name
 * on the system clipboard instead. As a drop target it accepts each drop without changing the
 * tree.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ConnectionTreeModel;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.IxDBTreeNode;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class ServerNavigatorTree extends JXTree implements DropTargetListener {

	/**
	 * The node marked by the last cut or copy; null means there is nothing to paste.
	 */
	public		IxDBTreeNode _CutCopy_MarkedNode;
	/**
	 * 2 means cut and 1 means copy; OnPaste treats any value other than 2 as copy.
	 */
	private		int _CutCopy_Action;

	/**
	 * Pastes the marked node into a group. A null path means the current selection. Returns false
	 * for non-group targets, for missing selection or mark, for a cut into the same parent or into
	 * the node itself or its subtree, and for clone failures. The mark is kept after pasting.
	 */
	public final boolean OnPaste(TreePath target_path) {
		if (_CutCopy_MarkedNode == null) {
			return false;
		}

		// The cast assumes every node in the path is an IxDBTreeNode.
		IxDBTreeNode dest = null;
		if (target_path == null) {
			TreePath selection = getSelectionPath();
			if (selection == null) {
				return false;
			}
			dest = (IxDBTreeNode) selection.getLastPathComponent();
		} else {
			dest = (IxDBTreeNode) target_path.getLastPathComponent();
		}

		if (dest instanceof GroupTreeNode) {
			GroupTreeNode _parentnode = (GroupTreeNode) dest;

			if (_CutCopy_Action == 2) {
				if (_parentnode == _CutCopy_MarkedNode.getParent()) {
					System.out.println("ServerNavigatorTree.OnPaste exit cause: same parent");
					return false;
				}
				// Walks from the target up to the root; meeting the marked node means the target
				// lies inside the subtree being moved, which cannot become its own child.
				for (TreeNode n = _parentnode; n != null; n = n.getParent()) {
					if (n == _CutCopy_MarkedNode) {
						return false;
					}
				}

				ConnectionTreeModel client = (ConnectionTreeModel) this.getModel();
				// The move goes through the model so tree listeners see both the removal and the
				// insert; the node becomes the first child of the target group.
				client.removeNodeFromParent(_CutCopy_MarkedNode);
				client.insertNodeInto(_CutCopy_MarkedNode, _parentnode, 0);

			} else {
				ConnectionTreeModel client = (ConnectionTreeModel) this.getModel();
				// The cloned node is used only to reach its payload; the new node is built around
				// a clone of its Server or Group.
				IxDBTreeNode newnode = (IxDBTreeNode) _CutCopy_MarkedNode.clone();
				if (newnode instanceof ConnectionTreeNode) {
					try {

						Server server = ((ConnectionTreeNode) newnode).getServer();
						Server clone_server = (Server) server.clone();
						// The server copy is renamed, so "db1" becomes "Copy from db1", appended
						// as the last child, and the whole group is reported as structurally
						// changed.
						clone_server.setLogicalName("Copy from " + clone_server.getLogicalName());
						_parentnode.add(new ConnectionTreeNode(clone_server));
						client.nodeStructureChanged(_parentnode);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
						return false;
					}
				} else if (newnode instanceof GroupTreeNode) {
					try {
						Group srcgroup = ((GroupTreeNode) newnode).getGroup();
						Group clone_group = (Group) srcgroup.clone();
						GroupTreeNode dest_treenode = new GroupTreeNode(clone_group);
						// A group copy gets a "COPY " prefix and is inserted through the model as
						// the first child.
						dest_treenode.getGroup().setGroupName("COPY " + dest_treenode.getGroup().getGroupName());
						client.insertNodeInto(dest_treenode, _parentnode, 0);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}


	public final void OnCutSelected() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return;
		}
		IxDBTreeNode mark = (IxDBTreeNode) (path.getLastPathComponent());

		// Only connection and group nodes can be cut; any other selection leaves the previous mark
		// and action in place.
		if (mark instanceof ConnectionTreeNode || mark instanceof GroupTreeNode) {
			_CutCopy_MarkedNode = mark;
			_CutCopy_Action = 2;
		}
	}


	public final void OnCopySelected() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return;
		}
		IxDBTreeNode mark = (IxDBTreeNode) (path.getLastPathComponent());

		// Other node types are not marked: their name goes to the system clipboard, and any
		// earlier mark remains pasteable.
		if (!(mark instanceof ConnectionTreeNode || mark instanceof GroupTreeNode)) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection contents = new StringSelection(mark.getName());
			clipboard.setContents(contents, contents);
			return;
		}
		_CutCopy_MarkedNode = mark;
		_CutCopy_Action = 1;
	}


	public final void OnStopCutCopy() {
		// Only the mark is cleared; the recorded action stays until the next cut or copy.
		_CutCopy_MarkedNode = null;
	}


	public final void dragEnter(DropTargetDragEvent dtde) {

	}


	public final void dragOver(DropTargetDragEvent dtde) {

	}


	public final void dropActionChanged(DropTargetDragEvent dtde) {

	}


	public final void dragExit(DropTargetEvent dte) {

	}


	public final void drop(DropTargetDropEvent dtde) {
		// Every drop is accepted as copy-or-move and reported complete at once, without reading
		// the transferred data.
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		dtde.dropComplete(true);
	}
}
