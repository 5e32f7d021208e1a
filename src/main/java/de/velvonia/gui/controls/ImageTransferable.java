/*
 * Carries one AWT image through the clipboard or drag and drop, offering only
 * DataFlavor.imageFlavor.
 */
package de.velvonia.gui.controls;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

final class ImageTransferable implements Transferable
{

	private Image image;

	public ImageTransferable(Image image)
	{
		this.image = image;
	}

	@Override
	public final Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException
	{
		// Any other flavor, or a null image, raises UnsupportedFlavorException rather than
		// returning null.
		if (flavor.equals(DataFlavor.imageFlavor) && image != null)
		{
			return image;
		} else
		{
			throw new UnsupportedFlavorException(flavor);
		}
	}

	@Override
	public final DataFlavor[] getTransferDataFlavors()
	{
		// A new array is made on each call, so callers cannot change the supported list.
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = DataFlavor.imageFlavor;
		return flavors;
	}

	@Override
	public final boolean isDataFlavorSupported(DataFlavor flavor)
	{
		DataFlavor[] flavors = getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++)
		{
			if (flavor.equals(flavors[i]))
			{
				return true;
			}
		}

		return false;
	}
}
