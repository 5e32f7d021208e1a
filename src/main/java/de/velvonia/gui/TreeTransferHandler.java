/*
 * Handles drag and drop for the server navigator tree. Dragging a node marks it as cut and hands
 * out a TreeTransferable. Dropping it pastes the marked node at the drop path and saves
 * preferences, the same paste routine Ctrl+V uses. Files dropped from the operating system onto
 * the query cloud node are imported as CSV into the currently selected connection.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.AddCsvFileAction;
import de.velvonia.gui.controls.ServerNavigatorTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

final class TreeTransferHandler extends TransferHandler
{
	DataFlavor flavor	 ;
	DataFlavor[] flavors ;
	private TreePath dropPath;
	private ServerNavigatorTree tree;

	final ServerNavigatorHandler owner;


	protected TreeTransferHandler( ServerNavigatorHandler owner )
	{
		this.owner = owner;
		try
		{
			// A JVM-local MIME type with a class parameter gives a flavor that matches only
			// transfers inside this JVM; it serves as the tree's own node flavor.
			String mimeType =
				DataFlavor.javaJVMLocalObjectMimeType
				+ ";class="
				+ ServerNavigatorTree.class.getName();

			flavor = new DataFlavor( mimeType );
			flavors = new DataFlavor[] { flavor };


		}
		catch( ClassNotFoundException e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getSourceActions( JComponent c )
	{
		return COPY_OR_MOVE;
	}
	@Override
	public boolean canImport(
		JComponent comp, DataFlavor flavor[] )
	{
		if( !( comp instanceof ServerNavigatorTree ) )
		{
			return false;
		}

		tree = (ServerNavigatorTree) comp;

		// This overload accepts a drag only when the selected source node is a connection or a
		// group; other kinds of node cannot be moved.
		TreePath pathSource = owner.getSelectionPath2();
		if( pathSource == null )
		{
			return false;
		}

		IxDBTreeNode node =
			(IxDBTreeNode)pathSource.getLastPathComponent();


		if( node instanceof ConnectionTreeNode ||
				node instanceof GroupTreeNode )
		{
			return true;
		}
		return false;
	}

	/************************************************************/
	/* DRAG & DROP zum OS
	/************************************************************/
	@Override
	public boolean canImport( TransferSupport support )
	{
		if( !support.isDataFlavorSupported( flavor ) &&
				!support.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
		{
			return false;
		}

		support.setShowDropLocation( true );

		return true;
	}



	@Override
	protected Transferable createTransferable( JComponent c )
	{
		// Marking the selection as cut makes the later drop act as a move, because the drop is
		// handled by the same paste routine.
		owner.tree.OnCutSelected();

		return new TreeTransferable( this );
	}

	@Override
	public boolean importData( TransferSupport support )
	{


		if( !support.isDrop() )
		{
			return false;
		}
		//Check für DRAG & DROP OS FILES
		if( support.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
		{
			Transferable t = support.getTransferable();

			try
			{
				List<File> r =
					(List<File>) t.getTransferData( DataFlavor.javaFileListFlavor );
				// Only the first dropped file is imported.
				File f = r.get( 0 );

				JTree.DropLocation dropLocation =
					(JTree.DropLocation) support.getDropLocation();
				Object objectLast = dropLocation.getPath().getLastPathComponent();
				if( objectLast instanceof ConnectionTreeNode &&
						objectLast == owner.getOrCreateQueryCloud() )
				{
					// The CSV goes into the selected connection node, not into the drop target;
					// with no selection nothing is imported, yet the drop still counts as handled.
					ConnectionTreeNode selectedNode =
						MainController
							.getInstance()
							.connectionTree
							.getSelectedConnectionNode();



					if( selectedNode != null )
					{
						AddCsvFileAction action =
							new AddCsvFileAction( f.getAbsolutePath() );

						action.importCsv( selectedNode );

					}
					return true;
				}
				return false;

			}
			catch( Exception e1 )
			{
				ErrorDialogHandler.showException( e1 );
				return false;
			}

		}

		if( support.isDataFlavorSupported( flavor ) )
		{
			try
			{
				JTree.DropLocation dropLocation =
					(JTree.DropLocation) support.getDropLocation();
				dropPath = dropLocation.getPath();
				// As with Ctrl+V, the moved node is kept in config.xml.
				if( owner.tree.OnPaste( dropPath ) )
				{
					owner.savePreferences();
				}
			}
			catch( Exception e )
			{
			}

			return true;
		}



		return false;
	}
}
