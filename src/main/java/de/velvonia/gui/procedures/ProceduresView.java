/*
 * Panel that lists the stored procedures of one namespace and links that list to the connection
 * tree. The first open builds the grid, its reload button, a listener that shows the selected
 * procedure's parameter columns, and a context menu of four script actions. It then submits a
 * ProcedureLoader to MainController's executor. Later opens only select the grid row that matches
 * the clicked schema or procedure node. close tears the UI down and empties the tree so that the
 * next open rebuilds it, while buildSelectScript and openInEditor serve the script actions.
 */
package de.velvonia.gui.procedures;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ControlsPanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SchemaNode;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import workbench.db.ColumnIdentifier;
import workbench.db.DbMetadata;
import workbench.db.ProcedureDefinition;
import workbench.gui.components.DataStoreTableModel;

public final class ProceduresView extends AbstractNamespacePanel {

    /**
     * Null until the first open and again after close; open, refresh and close test it to tell
     * whether the UI exists, and the loader and the actions reach the grid through it.
     */
    ControlsPanel resultsPanel = null;
    /**
     * One menu serves the grid and every ProcedureNode; close empties it so that the next open
     * does not add the four actions twice.
     */
    private final JPopupMenu contextMenu = new JPopupMenu();
    
    public ProceduresView() {
        super();
        // The root node is created with the view and kept across close and reopen; only its
        // children are replaced.
        this._node = new ProceduresRootNode();
    }

    @Override
    public final JComponent open(IxDBTreeNode node) {
        //the root is empty
        if (node == null) {
            // Before the first open, this returns null.
            return this.resultsPanel;
        }
        // first call ?
        if (this.resultsPanel == null) {
            //init ui
            this._isActivated = true;
            this.resultsPanel = new ControlsPanel();
            this.resultsPanel.reloadButton.addActionListener(
                new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        ProceduresView.this.reloadProcedures();
                    }
                }
                );
            this.resultsPanel.grid.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        try {
                            // Adjusting events are skipped so that the columns are fetched once
                            // per settled selection.
                            if (!e.getValueIsAdjusting()) {
                                // show the parameters of the selected procedure
                                int row = ProceduresView.this.resultsPanel.grid.getSelectedRow();
                                if (row != -1) {
                                    ProcedureDefinition def = (ProcedureDefinition) ProceduresView.this.resultsPanel.grid.getDataStore().getRow(row).getUserObject();
                                    Server server = ProceduresView.this._myConnectionTreeNode.getServer();
                                    DbMetadata wbmetadata = MainController.getInstance().getConnectionManager().getManager(server).getMetadata(ProceduresView.this._namespaceName);
                                    // Each selection change queries the metadata for the
                                    // procedure's columns and replaces the control panel's model.
                                    DataStoreTableModel model = new DataStoreTableModel(wbmetadata.getProcedureReader().getProcedureColumns(def));
                                    ProceduresView.this.resultsPanel.controlPanel.setTableModel(model);

                                }
                            }




                        } catch (Exception ex) {
                            ErrorDialogHandler.showException(ex);

                        }
                    }
                });
                
                
            //add context menu items
            
            CallScriptAction  csa = new CallScriptAction(this);
            contextMenu.add(csa);
            
            SelectOdbcinAction soa = new SelectOdbcinAction(this);
            contextMenu.add(soa);
            
            SelectInternalAction sia = new SelectInternalAction(this);
            contextMenu.add(sia);
            
            SelectCastAction sca = new SelectCastAction(this);
            contextMenu.add(sca);

            this.resultsPanel.grid.setPopupMenu(contextMenu);
            //data load on first call
            this.reloadProcedures();
        }
        //jump to the node
        if (node instanceof SchemaNode) {
            DataStoreTableModel model = (DataStoreTableModel) this.resultsPanel.grid.getTableModel();
            for (int z = 0; z < model.getRowCount(); z++) {
                // Every row's user object is cast to ProcedureDefinition, and its schema must be
                // non-null for the comparison.
                ProcedureDefinition pd = (ProcedureDefinition) model.getDataStore().getRow(z).getUserObject();
                if (pd.getSchema().equalsIgnoreCase(node.getSchema())) {
                    final int selectedIndex = z;
                    SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                ProceduresView.this.resultsPanel.grid.getTable().
                                getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
                                ProceduresView.this.resultsPanel.grid.getTable().scrollRowToVisible(selectedIndex);
                                                                                                    
                            }
                        });
                    break;
                }
            }
        } else if (node instanceof ProcedureNode) {
            // A procedure node needs both the schema and the display name to match, ignoring case;
            // when several rows match, only the first is chosen.
            DataStoreTableModel model = (DataStoreTableModel) this.resultsPanel.grid.getTableModel();
            for (int z = 0; z < model.getRowCount(); z++) {
                ProcedureDefinition pd = (ProcedureDefinition) model.getDataStore().getRow(z).getUserObject();
                if (pd.getSchema().equalsIgnoreCase(node.getSchema())) {
                    if (pd.getDisplayName().equalsIgnoreCase(node.getName())) {
                        final int selectedIndex = z;
                        SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    ProceduresView.this.resultsPanel.grid.getTable().
                                    getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
                                    ProceduresView.this.resultsPanel.grid.getTable().scrollRowToVisible(selectedIndex);
                                    
                                   
                                }
                            });
                        break;
                    }
                }
            }

        }

        //the view
        return this.resultsPanel;
    }

    /**
     * Does nothing until a namespace name is set. Otherwise it passes the namespace name to the
     * loader as the catalog and submits the loader to MainController's executor, returning before
     * any data arrives.
     */
    private void reloadProcedures() {
        if (_namespaceName == null){
            return;
        }
        Server server = _myConnectionTreeNode.getServer();
        ProcedureLoader pl = new ProcedureLoader(this, server, _namespaceName);
        MainController.getInstance().getExecutor().submit(pl);
  }

    /** Reloads the list and the tree in the panel the tab shows; a closed view loads on its next open. */
    @Override
    public final void refresh() {
        if (this.resultsPanel != null) {
            this.reloadProcedures();
        }
    }

    @Override
    public final void close(Session session) {
        // Closing a view that was never opened, or that is already closed, does nothing.
        if (this.resultsPanel == null) {
            return;
        }
        this.resultsPanel.grid.clear();
        this.resultsPanel.grid.remove(contextMenu);
        // Nulling the panel makes the next open rebuild the grid, the listeners and the menu from
        // scratch.
        this.resultsPanel = null;
        //kill nodes
        
        if (this._node != null) {
          this._node.removeAllChildren();
          MainController.getInstance().connectionTree.reloadNode(_node);
        }
        this.contextMenu.removeAll();
        this._node.setItemCount(-1);
    }

    @Override
    public final String toString() {
        return "Procedures";
    }
    
    public final JPopupMenu getContextMenu() {
        return this.contextMenu;
    }
    
    /**
     * Builds a SELECT script with the same header comments as the CALL script. Each RESULTSET
     * parameter becomes pre(name) or pre(name post), followed by FROM schema.name with one "?" for
     * each IN parameter. With pre "%ODBCIN", no post, RESULTSET columns A and B and one IN
     * parameter on S.P, the last line is "SELECT %ODBCIN(A),%ODBCIN(B) FROM S.P(?)". Parameters
     * whose mode is neither IN nor RESULTSET appear only in the header.
     */
    final String buildSelectScript(ProcedureDefinition def, String pre, String post) {
        StringBuilder script = new StringBuilder();
        Server server = _myConnectionTreeNode.getServer();
        IConnectionDetail profile = MainController.getInstance().getConnectionManager().getConnectionDetail2(server, this._namespaceName);
        script.append("-- CALL script for SP ").append(def.getDisplayName()).append("\n");
        List<ColumnIdentifier> cids = def.getParameters(profile.getWbConnection());
        for (ColumnIdentifier cid : cids) {
            if ("IN".equalsIgnoreCase(cid.getArgumentMode())) {
              script.append("-- IN PARAM : ").append(cid.getDisplayName()).append("  Type: ").append(cid.getDbmsType()).append("\n");
            }else {
              script.append("-- RESULTSET: ").append(cid.getDisplayName()).append("  Type: ").append(cid.getDbmsType()).append("\n");
            }
        }
        script.append("\n");
        
        script.append("SELECT ");
        int doComma = 0;
        for (ColumnIdentifier cid : cids) {
            // Only RESULTSET parameters enter the select list; with none, nothing stands between
            // SELECT and FROM.
            if ("RESULTSET".equalsIgnoreCase(cid.getArgumentMode())) {
                if (doComma > 0) {
                    script.append(",");
                }
                if (post == null) {
                    script.append(pre).append("(").append(cid.getDisplayName()).append(")");
                } else {
                    // post goes inside the parentheses, so CAST with " AS VARCHAR(255)" gives
                    // CAST(A AS VARCHAR(255)).
                    script.append(pre).append("(").append(cid.getDisplayName()).append(post).append(")");
                }
                doComma++;
            }
        }
        script.append(" FROM ").append(def.getSchema()).append(".").append(def.getDisplayName());
        script.append("(");
        // The counter is reset so that the placeholder list gets its own first-item rule.
        doComma = 0;
        for (ColumnIdentifier cid : cids) {
            if ("IN".equalsIgnoreCase(cid.getArgumentMode())) {
                if (doComma > 0 ) {
                    script.append(",?");
                }else{
                    script.append("?");
                }
                doComma++;
            }
        }
        script.append(")");
        return script.toString();
    }
    
    /**
     * Opens a new SQL analyzer panel on an exclusive connection for this view's server and
     * namespace, then hands the script to its writeLog once the panel is open.
     */
    final void openInEditor(String script){
       Server server = _myConnectionTreeNode.getServer();
       IConnectionDetail profile = MainController.getInstance().getConnectionManager().getExclusiveConnection(server, this._namespaceName);
       SqlAnalyzerPanel sqlpanel = new SqlAnalyzerPanel(profile, server , this._namespaceName);
       MainController.getInstance().openPanel(sqlpanel, null);
       sqlpanel.writeLog(script);
    }
}
