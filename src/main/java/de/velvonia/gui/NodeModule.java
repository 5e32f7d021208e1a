/*
 * Contract for a tree module. It is initialised with a ConnectionTreeNode parent, optionally with
 * a sub-node name. It opens a component for an IxDBTreeNode, adds child nodes, reports change
 * events, and gives an ID and long and short titles. prepareClose can refuse to close a session by
 * throwing PropertyVetoException.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Session;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public interface NodeModule {
	
	public void init(ConnectionTreeNode parent);

	public void init(ConnectionTreeNode parent, String subNode);

	public JComponent open(IxDBTreeNode parent);

	public boolean isActivated();
	
	public boolean wantCalledForActivation();

	public IxDBTreeNode getIxDBTreeNode();

	public void prepareClose(Session session) throws PropertyVetoException;
	
	public void addChangeListener(ChangeListener l);

	public void removeChangeListener(ChangeListener l);

	public void close(Session session);

	public void selectData(Object value);

	public void addChildNodes(IxDBTreeNode item);

	public String getID();

	public String getTitle();

	public String getTitleShort();
	
	public void refresh();
	
}
