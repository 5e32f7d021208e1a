/*
 * Namespace panel that lists a connection's tables and, for the selected table, its indexes, with
 * popup actions to edit or drop an index. open builds the view once. The refresh button and
 * refresh reload tables through LoadTablesWorker, which also stores the DatabaseMetaData in
 * metaDataCache. A settled table selection loads indexes through LoadIndexesWorker, which reads
 * that cache. close tears the view down so the next open rebuilds it.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ControlsPanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;
import workbench.db.DbMetadata;

public final class IndexAnalyzer extends AbstractNamespacePanel {
    
    ControlsPanel view = null;
    
    /**
     * Maps namespace name to the DatabaseMetaData that LoadTablesWorker fetched; LoadIndexesWorker
     * reads it back under the same key.
     */
    Map metaDataCache;
    
    /**
     * This Action object drops the currently selected index from the selected database.
     */
    private Action dropAction = null;
    
    private Action editAction = null;
    
    private IndexEditDialog editDialog = null;

    
    public IndexAnalyzer() {
        _node = new IndexesFolderNode();
    }

    @Override
    public final JComponent open(IxDBTreeNode node) {
        // A null node returns the current view unchanged, which is null before the first open or
        // after close.
        if(node == null) return view;
        // view doubles as the built flag: the block runs once per open/close cycle, because close
        // sets view back to null.
        if (view == null) {
            _isActivated = true;
            view = new ControlsPanel();
            metaDataCache = new HashMap();
            dropAction = new DropIndexAction(this);
            editAction = new EditIndexAction(this);
            editDialog = new IndexEditDialog();
            view.refreshButton.addActionListener( e -> loadTables() );
            view.topComponent.getTable2().getSelectionModel().addListSelectionListener( e -> {
                try {
                    // Skips the intermediate events of a drag or click, so one selection change
                    // starts just one index load.
                    if (e.getValueIsAdjusting()) return;
                    loadIndexes();
                } catch (SQLException s) {ErrorDialogHandler.showException(s);}
            } );
            _popupmenu = new JPopupMenu();
            _popupmenu.add(editAction);
            _popupmenu.addSeparator();
            _popupmenu.add(dropAction);
            view.controlPanel.setPopupMenu(_popupmenu);
            loadTables();           
        }
        return view;
    }

    private void loadTables() {
        LoadTablesWorker lr = new LoadTablesWorker(this);
        lr.execute();
    }

    private void loadIndexes() throws SQLException {
        // Rows here come from getTables, whose first three columns are TABLE_CAT, TABLE_SCHEM and
        // TABLE_NAME; no selection gives -1 and nothing loads.
        int r = view.topComponent.getSelectedModelRow();
        if (r == -1) return;
        TableModel tm = view.topComponent.getTableModel();
        String cat = (String)tm.getValueAt(r, 0);
        String schema = (String)tm.getValueAt(r, 1);
        String table = (String)tm.getValueAt(r, 2);
        LoadIndexesWorker lr = new LoadIndexesWorker(this, cat, schema, table);
        lr.execute();
    }

    @Override
    public final void refresh() {
        loadTables();
    }

    @Override
    public final void close(Session s) {
        if (view == null) return;
        view.topComponent.clearMouseListeners();
        view.topComponent.getTable2().remove(_popupmenu);
        view = null;
        dropAction = null;
        editAction = null;
        editDialog = null;
        // Cached metadata belongs to the view being closed, and open creates a fresh map anyway.
        metaDataCache.clear();
        _node.setItemCount(-1);
    }

    @Override
    public final String toString() {
        return "Index-Analyzer";
    }

    public final void dropIndex() {
        int r = view.controlPanel.getSelectedModelRow();
        if (r == -1) return;
        TableModel tm = view.controlPanel.getTableModel();
        // In getIndexInfo rows, column 5 is INDEX_NAME, 2 TABLE_NAME and 1 TABLE_SCHEM, as long as the
        // model keeps the result set's column order.
        String indexName = (String)tm.getValueAt(r, 5);
        String schema = (String)tm.getValueAt(r, 1);
        try {
            Server s = _myConnectionTreeNode.getServer();
            Connection conn = MainController.getInstance().getConnectionManager().getConnection2(s, _namespaceName);
            Statement stat = conn.createStatement();
            DbMetadata meta = MainController.getInstance().getConnectionManager().getConnectionDetail2(s, _namespaceName).getWbConnection().getMetadata();
            String name = meta.quoteObjectname(indexName);
            // A null or blank schema leaves the name unqualified; otherwise schema SALES and index
            // IX1 become two names, each passed through quoteObjectname, joined with a dot.
            if (schema != null && !schema.isEmpty()) name = meta.quoteObjectname(schema) + "." + name;
            stat.executeUpdate("DROP INDEX " + name);
            // Reloads the indexes of the table still selected in the top table so the dropped row
            // disappears; any failure, from connecting to dropping, goes to the error dialog.
            loadIndexes();
        } catch (Exception e) {ErrorDialogHandler.showException(e);}
    }

    public final void editIndex() {
        int r = view.controlPanel.getSelectedModelRow();
        if (r == -1) return;
        TableModel tm = view.controlPanel.getTableModel();
        // The dialog receives the table name without its schema.
        String table = (String)tm.getValueAt(r, 2);
        String indexName = (String)tm.getValueAt(r, 5);
        editDialog.show(_myConnectionTreeNode.getServer(), _namespaceName, table, indexName);
    }
    
}
