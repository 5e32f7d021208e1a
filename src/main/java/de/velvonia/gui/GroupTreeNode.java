/*
 * Tree node for a configuration Group that keeps the Swing child list and the Group model in step.
 * The constructor builds child nodes from the group's servers and subgroups, recursing into
 * subgroups, while a flag stops them being written back. After that, insert and remove copy each
 * change into the Group. It also supplies a folder icon and a context menu that is built once and
 * then cached.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

public final class GroupTreeNode extends IxDBTreeNode
{
	private Group group;

	public final Group getGroup()
	{
		return group;
	}

	public GroupTreeNode( Group group )
	{

		this.group = group;

		// Stops insert from copying children into the group, since add goes through insert and
		// these children already come from the group; without it each server and subgroup would be
		// added to the group a second time.
		updating = true;

		// Servers are added before subgroups, so connection nodes come first among the children.
		for( Server server : this.group.getServers() )
		{
			add( new ConnectionTreeNode( server ) );
		}

		for( Group subGroup : this.group.getGroups() )
		{
			add( new GroupTreeNode( subGroup ) );
		}

		setName( this.group.getGroupName() );


		updating = false;

	}

	/* (non-Javadoc)
	 * @see de.velvonia.gui.IxDBTreeNode#getIcon()
	 */
	@Override
	public final Icon getIcon()
	{
		return IconManager.getIcon( "folder.png" );
	}

	// while true, inserted children are not mirrored into the Group (set while building from it)
	private boolean updating = false;

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#insert(javax.swing.tree.MutableTreeNode, int)
	 */
	@Override
	public final void insert(
		MutableTreeNode newChild,
		int childIndex )
	{
		super.insert( newChild, childIndex );

		if( updating )
		{
			return;
		}
		if( newChild instanceof GroupTreeNode )
		{
			GroupTreeNode nodeAdd = (GroupTreeNode) newChild;
			group.addGroup( nodeAdd.group );
		}
		else if( newChild instanceof ConnectionTreeNode )
		{
			group.addServer( ( (ConnectionTreeNode) newChild ).getServer() );
		}


	}

	@Override
	public final void remove(int index)
	{
		// The child is read before removal because afterwards the index points at the next child
		// or past the end.
		IxDBTreeNode removeChild = (IxDBTreeNode)getChildAt( index );

		super.remove( index );

		if( removeChild instanceof GroupTreeNode )
		{
			GroupTreeNode nodeDel = (GroupTreeNode)removeChild;
			group.remove( nodeDel.group );
		}
		else if( removeChild instanceof ConnectionTreeNode )
		{
			group.remove( ((ConnectionTreeNode)removeChild).getServer() );
		}
	}

	@Override
	public final JPopupMenu getPopupMenu()
	{
		// Built on first request and then reused, so the shared toolbar actions and the Open,
		// Close and Refresh actions for this node are created only once per node.
		if( !m_popupmenuInitialized )
		{
			m_popupmenu = new JPopupMenu();

			MainController mainController = MainController.getInstance();

			m_popupmenu.add( mainController.toolBar.addServerAction );
			m_popupmenu.add( mainController.toolBar.addServerGroupAction );
			m_popupmenu.add( mainController.toolBar.addJdbcAction );
			m_popupmenu.add( mainController.toolBar.addServerByEmailAction );
			m_popupmenu.add( mainController.toolBar.closeAction );
			m_popupmenu.add( mainController.toolBar.deleteAction );
			m_popupmenu.addSeparator();
			m_popupmenu.add( mainController.toolBar.sortAscendingAction );
			m_popupmenu.add( mainController.toolBar.sortDescendingAction );

			m_popupmenu.addSeparator();

			m_popupmenu.add( mainController.toolBar.exitAction );
			m_popupmenu.add( mainController.toolBar.quitAction );

			m_popupmenu.addSeparator();

			m_popupmenu.add( mainController.toolBar.refreshAction );
			m_popupmenu.add(
				new RefreshAction2()
			);

			m_popupmenu.add(
				new OpenGroupAction(
					this
				)
			);

			m_popupmenu.add(
				new CloseGroupAction(
					this
				)
			);


			m_popupmenuInitialized = true;
		}
		return m_popupmenu;
	}


}
