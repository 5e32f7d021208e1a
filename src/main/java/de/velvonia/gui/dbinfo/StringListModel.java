package de.velvonia.gui.dbinfo;

import javax.swing.AbstractListModel;

/**
 * A list model over a fixed array. setItems fires no change event, so set the items before the
 * model is handed to a JList.
 */
final class StringListModel extends AbstractListModel
{
	private String[] items;
	
	public final void setItems(final String[] items)
	{
		this.items = items;
	}

	public final int getSize()
	{
		// No items are set when the driver does not deliver the list
		return this.items == null ? 0 : this.items.length;
	}
	
	public final Object getElementAt(int index)
	{
		// The index must be below getSize. With no items, getSize is 0, so no index is valid.
		return items[index];
	}
}
