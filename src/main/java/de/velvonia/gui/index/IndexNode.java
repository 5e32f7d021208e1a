/*
 * Tree node for one database index, holding a DBIndex as its user object, with a popup menu whose
 * DROP INDEX entry calls drop. drop asks the user to confirm the statement and runs it on the
 * Connection stored in the tree root. It then reloads the table's indexes and rebuilds the parent
 * folder's children from them.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBTable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public final class IndexNode extends IxDBTreeNode {
    
    public IndexNode (String name) {
        this.setName(name);
    }
    
    @Override
    public final Icon getIcon() {
        return IconManager.getIcon("index.png");
    }

    @Override
    public final JPopupMenu getPopupMenu() {
        // Built on the first request; later calls reuse the same menu.
        if (m_popupmenuInitialized == false) {
            m_popupmenu = new JPopupMenu();
            m_popupmenu.add(new DropIndexMenuAction(this, "DROP INDEX"));
            m_popupmenuInitialized = true;
        }
        return super.getPopupMenu();
    }

    final void drop() {
        try {
            DBIndex dbindex = (DBIndex)getUserObject();
            // The index name is used as it is, without schema or quoting.
            String dropsql = "DROP INDEX " + dbindex._indexName;

            int x = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(), dropsql, "drop index?", JOptionPane.YES_NO_OPTION);
            if (x != JOptionPane.YES_OPTION) return;

            // Relies on the tree root's user object being the open Connection.
            Connection conn = (Connection)((DefaultMutableTreeNode)getRoot()).getUserObject();

            Statement stat = conn.createStatement();
            stat.executeUpdate(dropsql);

            DatabaseMetaData m = conn.getMetaData();
            // With null catalog and schema, the table is looked up by its name alone.
            DBTable table = DBTable.getDBTable(m, null, null, dbindex._tblname, true, "");
            List indexlist = table.getIndexes();
            IndexesFolderNode indexnode = (IndexesFolderNode)this.getParent();
            // The old children, this node included, are discarded and replaced by fresh
            // IndexNodes, one for each index still present after the drop.
            indexnode.removeAllChildren();

            Iterator it = indexlist.iterator();

            while (it.hasNext()) {
                DBIndex index = (DBIndex)it.next();
                IndexNode newindex = new IndexNode(index.toString());
                newindex.setUserObject(index);
                indexnode.add(newindex);
            }
        } catch (SQLException e) {ErrorDialogHandler.showException(e);}
    }
    
}
