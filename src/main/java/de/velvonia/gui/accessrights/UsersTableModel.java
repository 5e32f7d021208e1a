/*
 * Presents a list of DBUser objects as ten columns, a user icon followed by nine user properties
 * in the order of columnNames. Values are read from the list whenever a cell is requested.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBUser;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

final class UsersTableModel extends AbstractTableModel
{
    private List users;

    /**
     * The header texts. The array length fixes the column count, and each index must line up with
     * a case in getValueAt.
     */
    private String[] columnNames = {
        "", "name", "fullname", "comment", "enabled", "expirationDate", "roles", "grantedroles", "namespace", "createUsername"
    };

    UsersTableModel( final List users )
    {
        this.users = users;
    }

    public final int getRowCount()
    {
        return users.size();
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final Class getColumnClass( final int col )
    {
        if( col == 0 )
        {
            return Icon.class;
        }
        
        // Boolean makes JTable's default renderer draw the enabled flag as a check box.
        if( col == 4 )
        {
            return Boolean.class;
        }

        return String.class;
    }

    public final Object getValueAt( final int row, final int col )
    {
        // An element that is not a DBUser makes this cast throw ClassCastException.
        final DBUser user = (DBUser) users.get( row );

        switch( col )
        {
            case 0:
                return IconManager.getIcon("user.png");

            case 1:
                return user.getName();
                
            case 2:
                return user.getFullname();

            case 3:
                return user.getComment();

            case 4:
                // Column 4 must yield a Boolean to match what getColumnClass reports.
                return user.isEnabled();

            case 5:
                return user.getExpirationDate();

            case 6:
                return user.getRoles();

            case 7:
                return user.getGrantedroles();

            case 8:
                return user.getNamespace();

            case 9:
                return user.getCreateUsername();
                

            default:
                // Reached only for indexes outside 0 to 9, which a table bound by getColumnCount
                // does not request.
                return "?";
        }
    }

    public final String getColumnName( int col )
    {
        return columnNames[col];
    }
}
