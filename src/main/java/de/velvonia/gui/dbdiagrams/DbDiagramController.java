/*
 * Controller for one stored database diagram, kept as the user object of its own tree node. open()
 * lazily takes an exclusive connection, creates the panel, adds a "loading..." child and submits a
 * DiagramLoaderTask. That task later fills the panel and sets _xml and _DBManager. save() and
 * delete() act on the diagram table row whose NAME equals the node's text, reopening the
 * connection first if needed, and close() drops the panel and closes the connection.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.dbdiagrams.diagram.DBVisualizerPanel;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.DiagramDBManager;
import de.ixdb.cachemonitor.config.Session;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

public final class  DbDiagramController extends AbstractNamespacePanel
{
    /**
     * Null means not open: open() creates it, close() clears it, and the loader task and the popup
     * actions all work on it.
     */
    DBVisualizerPanel      m_panel;
    private IConnectionDetail     _con;
    DiagramDBManager       _DBManager;
    /**
     * Diagram model installed by DiagramLoaderTask.done(); save() writes the panel state into it
     * and serializes it, so it relies on loading having finished.
     */
    DbDiagramModel              _xml;
    /**
     * Static and read once when the class initialises, defaulting to CMSYSDIAGRAMS. The value is
     * joined into the SQL of save, delete and the loader's query, so changing the setting later
     * has no effect until restart.
     */
    static String  _diagramTableName =
            MainController.getInstance().getSettings().getProperty("diagrams.tablename","CMSYSDIAGRAMS");

    public DbDiagramController(String filename)
    {
        _node = new DbDiagramTreeNode(filename);
        // Links the node back to this controller, so the popup actions of DbDiagramTreeNode find
        // it through getUserObject.
        _node.setUserObject(this);
    }

    @Override
    public final JComponent open(IxDBTreeNode node)
    {
        // A null node opens nothing and returns the current panel, which is still null if the
        // diagram was never opened.
        if (node == null) {
            return m_panel; 
        }
        // Only the first call creates the panel; later calls return the same panel until close()
        // clears it.
        if (m_panel == null) {
            try {
                // DB connection
                _con = MainController.getInstance().getConnectionManager()
                        .getExclusiveConnection(_myConnectionTreeNode.getServer(), _namespaceName);
                // If getting the connection throws, the error is shown, m_panel stays null, and
                // the next open() tries again.
                _isActivated = true;
                m_panel = new DBVisualizerPanel(); 

                // The placeholder is added before the task is submitted, because done() removes
                // child 0 and expects this node to be there.
                _node.add(new DbDiagramTreeNode("loading..."));
                DiagramLoaderTask task = new DiagramLoaderTask(this,_con);
                MainController.getInstance().getExecutor().submit(task);				
            } catch (Exception ex) {
                ErrorDialogHandler.showException(ex);
            }
            initListener();
        }
        return m_panel;
    }

    private void initListener()
    {
    }

    @Override
    public final void close(Session content)
    {
        // Closing a diagram that is not open does nothing.
        if (m_panel == null) {
            return;
        }
        m_panel = null;
        if (_con != null) {
            try {
                // A failure while closing is shown, but _con is still cleared so the next use asks
                // for a fresh connection.
                _con.getConnection().close();
            } catch (Exception ex) {
                ErrorDialogHandler.showException(ex);
            }
            _con = null;
        }
    }

    @Override
    public final String toString()
    {
        return _node.toString();
    }

    public final void save()
    {
        try {
            // Reopens the connection after close() or when the driver reports it closed.
            if (_con == null || _con.isClosed()) {
                _con = MainController.getInstance().getConnectionManager()
                        .getExclusiveConnection(_myConnectionTreeNode.getServer(), _namespaceName);
            }
            // The panel first writes its state into the model, and then the model text replaces
            // Definition in the row named like the node; if no row has that name, executeUpdate
            // returns 0 and nothing is stored, with no error.
            m_panel.save(_xml);
            // UPDATE
            Connection c = _con.getConnection();
            PreparedStatement ps = c.prepareStatement("UPDATE "+ _diagramTableName +" SET Definition=? WHERE NAME=?");
            ps.setCharacterStream(1,new StringReader( _xml.toStream()));
            ps.setString(2, _node.toString());
            ps.executeUpdate();
            ps.close();    
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }

    public final void rename()
    {
    }

    public final void delete()
    {
        try {
            if (_con == null || _con.isClosed()) {
                _con = MainController.getInstance().getConnectionManager()
                        .getExclusiveConnection(_myConnectionTreeNode.getServer(), _namespaceName);
            }
            PreparedStatement stmt = _con.getConnection().prepareStatement("DELETE FROM "+_diagramTableName+" WHERE NAME=?");
            stmt.setString(1, _node.toString());
            // The tree changes only when at least one row was deleted; with zero rows the node
            // stays in place.
            boolean rs= stmt.executeUpdate() > 0;

            if (rs== true ){
                // The parent must be fetched first, because after removeFromParent the node's
                // getParent returns null.
                DefaultMutableTreeNode folder = (DefaultMutableTreeNode) _node.getParent();
                _node.removeFromParent();           
                MainController.getInstance().connectionTree.reloadNode(folder);
            }
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }

    @Override
    public final void refresh()
    {
    }

    public final void addTable()
    {
        // The dialog is modal, so setVisible(true) further down blocks until the Close button
        // hides it.
        final JDialog dialog = new JDialog((Frame)MainController.getInstance().getFrame(),
                "add table", true);
        final AddTableDialog dialog1 = new AddTableDialog();
        dialog1.cmdRefresh.setEnabled(false);
        dialog1.cmdAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // Every selected list entry is passed as its "schema.table" text; Add can be
                // pressed several times while the dialog stays open.
                java.util.List tableCodes = dialog1.lstTables.getSelectedValuesList();
                if (tableCodes != null) {
                    for (Iterator it = tableCodes.iterator(); it.hasNext();) {
                        String tabelle = (String) it.next();
                        m_panel.addTable(tabelle);
                    }
                }
            }
        });

        dialog1.cmdClose.addActionListener(new ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dialog.setVisible(false);
            }
        });

        dialog1.lstTables.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                JList list = (JList) evt.getSource();
                if (evt.getClickCount() == 2) {
                    // Double-click detected
                    int index = list.locationToIndex(evt.getPoint());
                    String tabelle = (String) dialog1.lstTables.getModel().getElementAt(index);
                    m_panel.addTable(tabelle);                    
                }
            }
        });

        try {
            DatabaseMetaData dbmd = _con.getWbConnection().getMetadata()
                    .getJdbcMetaData();
            // Lists only objects of type TABLE across all catalogs and schemas, through the
            // connection obtained in open().
            ResultSet rs = dbmd.getTables(null, null, null, new String[] { "TABLE" });
            DefaultListModel listmodel = new DefaultListModel();
            while (rs.next()) {
                String schema = rs.getString("TABLE_SCHEM");
                String tablename = rs.getString("TABLE_NAME");
                // A null schema is joined as text, so a table T without a schema shows as
                // "null.T".
                listmodel.addElement(schema + "." + tablename);
            }
            dialog1.lstTables.setModel(listmodel);

            // The dialog is built only after the listing succeeded; on an SQLException only the
            // error is shown.
            dialog.add(dialog1);
            dialog.setSize(400, 300);
            SqlDlUtils.centerWindow(dialog);
            dialog.setVisible(true);
        } catch (SQLException e) {
            ErrorDialogHandler.showException(e);
        }
    }

    public final void saveAs()
    {
    }

    /**
     * The "add table" dialog: list of the tables of the namespace and its buttons.
     */
    static final class AddTableDialog extends JPanel
    {
        /**
         * Package-private so addTable() can wire its listeners and fill the list directly.
         */
        final JList lstTables = new JList();
        final JButton cmdRefresh = new JButton("Refresh");
        final JButton cmdAdd = new JButton("Add");
        final JButton cmdClose = new JButton("Close");

        AddTableDialog()
        {
            super(new BorderLayout());
            add(new JScrollPane(lstTables), BorderLayout.CENTER);
            JPanel buttons = new JPanel();
            buttons.add(cmdRefresh);
            buttons.add(cmdAdd);
            buttons.add(cmdClose);
            add(buttons, BorderLayout.SOUTH);
        }
    }
}
