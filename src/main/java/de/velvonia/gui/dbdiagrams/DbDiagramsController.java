/*
 * Backs the diagram folder node of a namespace tree. addChildNodes fills the folder once with one
 * DbDiagramController node per stored name, refresh clears and refills it, and newDiagram, reached
 * from the folder's popup menu, inserts a row and adds its node. All database work goes through
 * the static listDiagrams and createDiagram on the namespace connection. Errors are shown in the
 * error dialog and are not passed on to the tree code.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The "DB Diagrams" folder of a namespace: lists the diagrams stored in the diagrams table
 * (CMSYSDIAGRAMS unless diagrams.tablename says otherwise) and creates new ones, and the table
 * when it is missing.
 */
public final class DbDiagramsController extends AbstractNamespacePanel
{
    public DbDiagramsController()
    {
        _node = new DiagramsFolderNode();
        // the folder itself has no tab
        _wantCalledForActivation = false;
    }

    @Override
    public final JComponent open(IxDBTreeNode node)
    {
        return null;
    }

    @Override
    public final void close(Session session)
    {
    }

    private IConnectionDetail connectionDetail()
    {
        // Looks up the connection detail for this panel's server and namespace on every call,
        // without caching it.
        return MainController.getInstance().getConnectionManager()
                .getConnectionDetail2(_myConnectionTreeNode.getServer(), _namespaceName);
    }

    /**
     * The names of the stored diagrams; none while the diagrams table does not exist.
     */
    static List<String> listDiagrams(Connection con)
    {
        List<String> names = new ArrayList<String>();
        try (Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT NAME FROM " + DbDiagramController._diagramTableName + " ORDER BY NAME")) {
            while (rs.next()) {
                names.add(rs.getString(1));
            }
        } catch (SQLException e) {
            // no diagrams table yet
        }
        // Any SQLException ends the listing and keeps the names read before it, so a missing table
        // gives an empty list.
        return names;
    }

    /**
     * Stores a new, empty diagram, creating the diagrams table first when it is missing.
     */
    static void createDiagram(Connection con, String name) throws Exception
    {
        try (Statement st = con.createStatement()) {
            // Probes for the table with a query that matches no rows; only a failure here leads to
            // creating the table.
            st.executeQuery("SELECT NAME FROM " + DbDiagramController._diagramTableName + " WHERE 1=0").close();
        } catch (SQLException missing) {
            // Chooses a large text type for Definition by substring of the lower-cased product
            // name. For example, a name containing "postgres" gives TEXT, one containing "mariadb"
            // gives LONGTEXT, and an unmatched name gives CLOB.
            String product = con.getMetaData().getDatabaseProductName().toLowerCase();
            String textType = product.contains("postgres") || product.contains("sqlite") ? "TEXT"
                    : product.contains("mysql") || product.contains("mariadb") ? "LONGTEXT"
                    : product.contains("microsoft") ? "NVARCHAR(MAX)"
                    : product.contains("cache") || product.contains("caché") || product.contains("iris") ? "LONGVARCHAR" : "CLOB";
            try (Statement st = con.createStatement()) {
                // NAME is the primary key, so a second diagram with the same name fails at the
                // insert below.
                st.executeUpdate("CREATE TABLE " + DbDiagramController._diagramTableName
                        + " (NAME VARCHAR(255) NOT NULL PRIMARY KEY, Definition " + textType + ")");
            }
        }
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + DbDiagramController._diagramTableName
                + " (NAME, Definition) VALUES (?, ?)")) {
            ps.setString(1, name);
            // The new row holds the text of an empty model from toStream, not NULL.
            ps.setString(2, new DbDiagramModel().toStream());
            ps.executeUpdate();
        }
    }

    @Override
    public final void addChildNodes(IxDBTreeNode node)
    {
        // Fills only this panel's folder node, and only while it has no children, so repeated
        // expansion adds no duplicates.
        if (node != _node || node.getChildCount() > 0) {
            return;
        }
        try {
            for (String name : listDiagrams(connectionDetail().getConnection())) {
                addDiagramNode(name);
            }
            _node.setItemCount(_node.getChildCount());
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }

    private void addDiagramNode(String name)
    {
        // Each diagram gets its own controller, initialised with this folder's server node and
        // namespace, and that controller's tree node is added under the folder.
        DbDiagramController diagram = new DbDiagramController(name);
        diagram.init(_myConnectionTreeNode, _namespaceName);
        _node.add(diagram.getIxDBTreeNode());
    }

    final void newDiagram()
    {
        String name = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Name of the new diagram");
        // A null name means the dialog was cancelled. Blank names are rejected, and the name is
        // stored trimmed.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        try {
            createDiagram(connectionDetail().getConnection(), name.trim());
            // The node is added only after the insert succeeds, so a failed insert, for example a
            // duplicate name, leaves the tree unchanged.
            addDiagramNode(name.trim());
            _node.setItemCount(_node.getChildCount());
            MainController.getInstance().connectionTree.reloadNode(_node);
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }

    @Override
    public final void refresh()
    {
        // Removing the children first lets addChildNodes pass its empty-folder check and query
        // again.
        _node.removeAllChildren();
        addChildNodes(_node);
        MainController.getInstance().connectionTree.reloadNode(_node);
    }

    /**
     * Tree node of the folder; its user object is the DbDiagramsController.
     */
    static final class DiagramsFolderNode extends IxDBTreeNode
    {
        DiagramsFolderNode()
        {
            setName("DB Diagrams");
        }

        @Override
        public final JPopupMenu getPopupMenu()
        {
            // Adds the New diagram action to the inherited menu once, on first request, before the
            // superclass returns the menu.
            if (m_popupmenu == null) {
                m_popupmenu = new JPopupMenu();
                m_popupmenu.add(new AbstractAction("New diagram...", IconManager.getIcon("add.png")) {
                    public void actionPerformed(ActionEvent e)
                    {
                        ((DbDiagramsController) getUserObject()).newDiagram();
                    }
                });
            }
            return super.getPopupMenu();
        }

        @Override
        public final Icon getIcon()
        {
            return IconManager.getIcon("dbdiagram.png");
        }
    }
}
