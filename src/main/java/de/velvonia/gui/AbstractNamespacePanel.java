package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class for panels opened on a connection
 * Handles the change listeners and provides default implementations of many methods
 *
 */
public abstract class AbstractNamespacePanel implements NodeModule {
	/** helper counter for all AbstractNamespacePanel */
	private static int _id_counter =0;
	/** is used to get the Server-Name
	 *  A panel is opened on a connection for which we need this reference */
	public ConnectionTreeNode _myConnectionTreeNode = null;   
	/** popupMenu for panel */
	protected JPopupMenu _popupmenu = null;                  
	/** TreeNode which opened the panel */
	                                               
	public IxDBTreeNode _node = null;
	/** unique id for this default panel */
	protected String _id = null;
	/** Namespace for Panel or namespace is null */
	public String _namespaceName = null;
	/** is this panel activated ? */
	protected boolean _isActivated = false;
	/** title for panel */
	protected String _title_String = null;                                                 
	/** for each change listener -> one enty */
	protected List _changeListener = null;                                                 

	/** by default we want to be called for activation */
	protected boolean _wantCalledForActivation = true;                                     

	/**
	 * Save connection treenode in this class as variable in _myConnectionTreeNode
	 * This variable can be from every other method in this class
	 */
	public void init(ConnectionTreeNode node) {
		_myConnectionTreeNode = node;
	}

	/**
	 * Same as init method, but called on namespace panels
	 * In this case it's important to have the namespace in a variable
	 * @param ctn
	 * @param namespace
	 */
	public void init(ConnectionTreeNode ctn, String namespace) {
		init(ctn);
		_namespaceName = namespace;
	}

	/** getter for intern TreeNode
	    * Return IxDBTreeNode or null if no node defined or a panel without TreeNode-Reference
	    */
	public IxDBTreeNode getIxDBTreeNode() {
		return _node;
	}

	/**
	 * Is this panel is activated ? Return false if panel is in background
	 */
	public boolean isActivated() {
		return _isActivated;
	}

	/**
	 * By default we want to get alive service messages for this Tab
	 */
	public boolean wantCalledForActivation() {
		return _wantCalledForActivation;
	}

	/** OVERRIDE if you want to handle this messages */
	@Override
	public void selectData(Object obj) {
	}

	/** OVERRIDE IF you have child nodes */
	@Override
	public void addChildNodes(IxDBTreeNode node) {
	}

	/**
	 * Unique id - might be used internal for HashMaps
	 * @return
	 */
	public String getID() {
		// Ids come lazily from a static counter shared by all panels: the first panel to call
		// getID gets "1", the next "2", so the order follows first call, not creation.
		if (this._id == null) {
			_id_counter++;
			this._id = String.valueOf(_id_counter);
		}
		return this._id;
	}

	/**
	 * Override this method
	 */
	public void prepareClose(Session _cacheAccess) {
		// Base behaviour only marks the panel inactive; the session argument is unused here and
		// may be null, as refresh() passes.
		_isActivated = false;
	}

	/**
	 * Add a new listener on this panel > i.e. a tab disappears after a delete operation
	 */
	public void addChangeListener(ChangeListener _changeListennr) {
		// The list is created on the first add; a listener already present (by equals) is not
		// added again, so it is notified once per event.
		if (this._changeListener == null) {
			this._changeListener = new ArrayList();
		}
		if (!this._changeListener.contains(_changeListennr)) {
			this._changeListener.add(_changeListennr);
		}
	}

	/**
	 * Remove change listener from panel > [see addChangeListener()]
	 */
	public void removeChangeListener(ChangeListener _changeListennr) {
		// Removing before any add, or removing an unknown listener, has no effect.
		if (this._changeListener != null) {
			this._changeListener.remove(_changeListennr);
		}
	}

	/**
	 * Return title for Panel to show on Tab
	 */
	public String getTitle() {
		// Computed once and cached, so later changes of node, server or namespace do not show.
		// Needs _node and _myConnectionTreeNode set, e.g. node "Tables", server "srv1", namespace
		// "USER" gives "Tables@srv1[USER]", without namespace "Tables@srv1".
		if (_title_String == null) {
			//For Server panels
			if (_namespaceName == null) {
				_title_String = _node.toString()+"@"+_myConnectionTreeNode.getServerName();
			//For Namespace Panels
			} else {
				_title_String = _node.toString()+"@"+_myConnectionTreeNode.getServerName()+"["+_namespaceName+"]";
			}
		}
		return _title_String;
	}

	/** Shorttitle is taken from node as toString() */
	public String getTitleShort() {
		// Unlike getTitle, a missing node yields an empty string instead of failing.
		return _node == null ? "" : _node.toString();
	}

	/**
	 * Refresh internal storage and refresh this panel
	 */
	public void refresh() {
		// Order matters: deactivate, close, then reopen on the same tree node.
		prepareClose(null);
		close(null);
		open(this.getIxDBTreeNode());
	}

	/**
	 * Fill namespace Combo
	 * This combo is only needed in server panels
	 *
	 * @param comboNamespace
	 */
	protected void fillNamespaceCbo(JComboBox comboNamespace) {
		try {
			Server server = _myConnectionTreeNode.getServer();
			// Items are appended, so filling the same combo twice lists every namespace twice.
			List<Namespace> list = MainController.getInstance().getConnectionManager().getNamespaces2(server);
			for (Namespace ns : list) {
				comboNamespace.addItem(ns.toString());
			}
			// For a non-editable combo, a default that is not among the items leaves the current
			// selection unchanged.
			comboNamespace.setSelectedItem(server.getDefaultNamespace());
		} catch (Exception e) {
			// Any failure opens the error dialog; items added before it stay in the combo.
			ErrorDialogHandler.showException(e);
		}
	}

	/** fire change event */
	public void fireStateChanged() {
		if (this._changeListener == null)
			return;
		// Each listener gets its own ChangeEvent with this panel as source.
		for (Object change_listener : _changeListener) {
			((ChangeListener) change_listener).stateChanged(new ChangeEvent(this));
		}
	}
}
