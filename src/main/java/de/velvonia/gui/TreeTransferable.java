/*
 * Transferable for tree drags that carries no data of its own: when asked, it reads the node
 * marked for cut or copy from the tree and wraps it in a one-element list, supporting only the
 * handler's own flavor.
 */
package de.velvonia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

final class TreeTransferable
	implements Transferable
{
	private TreeTransferHandler handler;

	TreeTransferable( TreeTransferHandler handler )
	{
		this.handler = handler;
	}


	@Override
	public Object getTransferData( DataFlavor flavor )
	{
		if( isDataFlavorSupported( flavor ) )
		{
			ArrayList list = new ArrayList();
			list.add( handler.owner.tree._CutCopy_MarkedNode );
			return list;


		}
		else
		{
			return null;
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return handler.flavors;
	}

	@Override
	public boolean isDataFlavorSupported( DataFlavor flavor )
	{
		return flavor.equals( handler.flavor );
	}
}
