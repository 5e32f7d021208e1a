/*
 * Serves five fixed strings from one array as list items; getSize returns 5, and getElementAt
 * throws ArrayIndexOutOfBoundsException for any index outside 0 to 4.
 */
package de.velvonia.gui.tabledetails;

import javax.swing.AbstractListModel;

final class PlaceholderListModel extends AbstractListModel
{
    private String[] items = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

    PlaceholderListModel(ItemListForm owner)
    {
    }

    @Override
    public final int getSize()
    {
        return items.length;
    }

    @Override
    public final Object getElementAt(int index)
    {
        return items[index];
    }
}
