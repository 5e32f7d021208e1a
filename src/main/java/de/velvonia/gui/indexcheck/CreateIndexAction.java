/*
 * Context-menu action on a missing-index warning. It builds a one-column CREATE INDEX statement
 * from the node's table and column, asks for confirmation, and on yes runs it on the connection
 * held as the node's user object.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

final class CreateIndexAction extends AbstractAction
{

    private MissingIndexNode owner;

    CreateIndexAction(MissingIndexNode o, String s)
    {
        super(s);
        owner = o;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            StringBuilder ddl = new StringBuilder();
            ddl.append("CREATE INDEX ");
            // The name is derived from table and column; for example, table ORDERS and column
            // CUST_ID give "CREATE INDEX IX_ORDERS_CUST_ID_CM ON ORDERS (CUST_ID)".
            ddl.append("IX_").append(owner.table).append("_").append(
                    owner.column.getColumnName()).append("_CM");
            ddl.append(" ON ").append(owner.table);
            ddl.append(" (").append(owner.column.getColumnName()).append(")");
            int option = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(),
                    ddl.toString(), "create this index?", JOptionPane.YES_NO_OPTION);
            // Any answer other than yes, including closing the dialog, returns before the database
            // is touched.
            if (option != JOptionPane.YES_OPTION) { return; }
            // The node's user object must be a Connection; this class does not set it.
            Connection c = (Connection) owner.getUserObject();
            Statement stmt = c.createStatement();
            stmt.executeUpdate(ddl.toString());
        }
        catch (SQLException ex)
        {
           // Only SQL failures are reported; other exceptions leave this method.
           ErrorDialogHandler.showException(ex);
        }
    }
}
