/*
 * Presents a list of DBRole objects as a two-column table, a group icon and the role name. Each
 * cell is read from the list when it is requested.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBRole;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

final class RolesTableModel extends AbstractTableModel
{
    private List roles;

    private String[] columnNames = {
    "","Name"
    };

    RolesTableModel( final List users )
    {
        this.roles = users;
    }

    public final int getRowCount()
    {
        return roles.size();
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final Class getColumnClass( final int col )
    {
        if( col == 0 )
        {
            // Reporting Icon lets JTable's default renderer draw column 0 as an image.
            return Icon.class;
        }

        return String.class;
    }

    public final Object getValueAt( final int row, final int col )
    {
        // Every element must be a DBRole, or this cast throws ClassCastException.
        final DBRole user = (DBRole) roles.get( row );

        switch( col )
        {
            case 0:
                return IconManager.getIcon("group.png");

            case 1:
                return user.getName();

            default:
                // Only columns beyond 1 land here, and a table limited by getColumnCount never
                // asks for them.
                return "?";
        }
    }

    public final String getColumnName( int col )
    {
        return columnNames[col];
    }
}
