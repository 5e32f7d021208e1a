/*
 * Loads the procedure list for one namespace as a background task that ProceduresView submits,
 * then rebuilds the view's tree and grid from it. doInBackground shows an indeterminate progress
 * handle, reads the procedures through the server's DbMetadata and returns the DataStore, or null
 * if the read failed. done then replaces the children of the view's root node with one schema node
 * per schema and one procedure node per procedure. It also installs the whole list as the grid
 * model and queues a reload of the tree node.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SchemaNode;
import de.velvonia.metaengine.schema.DBSchema;
import de.ixdb.cachemonitor.config.Server;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;

import workbench.db.DbMetadata;
import workbench.db.ProcedureDefinition;
import workbench.gui.components.DataStoreTableModel;
import workbench.storage.DataStore;
import workbench.storage.RowData;

final   class ProcedureLoader extends BackgroundTask {
    /**
     * The server field appears only in the progress label; the data is read with the server taken
     * from the view's connection node. The catalog field is used only on the first reader branch.
     */
    private Server server;
    private String catalog;
    private ProceduresView view;
    
    ProcedureLoader(ProceduresView view, Server server, String catalog){
        super();
        this.view = view;
        this.server = server;
        this.catalog = catalog;
       
    }
    
    @Override
    protected final Object doInBackground(){
        //progress bar
        ProgressHandle progress = ProgressHandle.createHandle("load stored procedure list for " + server , this);
        progress.start();
        progress.switchToIndeterminate();
        DataStore data = null;
        try
        {
          Server ds = view._myConnectionTreeNode.getServer();
          // jdbc holds the negation of isJDBCConnection(), so the first branch runs for servers
          // that report false.
          boolean jdbc = !ds.isJDBCConnection();
          boolean showSystems = ds.isShowSystemsObjects();
          DbMetadata wbmeta = MainController.getInstance().getConnectionManager().getManager(ds).getMetadata(view._namespaceName);
          if (jdbc){
              String schema_pattern = null;
              if (! showSystems)
              {
                // When system objects are hidden, the reader gets the schema pattern "!%";
                // otherwise it gets null.
                schema_pattern = "!%";
              }
              data = wbmeta.getProcedureReader().getProcedures(catalog, schema_pattern, null);
          }
          else
          {
              // On this branch the namespace name serves as the catalog, with null schema and name
              // patterns. SQL Server URLs and all other URLs are read the same way.
              String jdbcurl = ds.getJdbcUrl().toLowerCase();
              if (jdbcurl.startsWith("jdbc:sqlserver")) {
                  data = wbmeta.getProcedureReader().getProcedures(view._namespaceName, null, null);
              } else {
                  data = wbmeta.getProcedureReader().getProcedures(view._namespaceName, null, null);
              }
          }
          
        } catch (Exception ex)
        {
          // On failure the error is shown, data stays null, and get() later hands that null to
          // done().
          ErrorDialogHandler.showException(ex);
        }
        finally{
           progress.finish();
        }
        return data;
    }    
    @Override
    protected final void done(){
        DataStore data = null;
        try {
            // A null result from a failed load makes data.getRowCount() below throw, and that
            // exception ends in the same error dialog.
            data = (DataStore)this.get();

            //populate schemas
            Server ds = view._myConnectionTreeNode.getServer();
            boolean showSystems = ds.isShowSystemsObjects();
            // When the namespace itself starts with "%", schemas starting with "%" are shown
            // whatever the system-objects setting is.
            boolean isSystemItem = view._namespaceName.startsWith("%");
            
            //create schema nodes, looked up by name, in place of those of an earlier load
            Map<String, SchemaNode> schemas_nodes = new HashMap<String, SchemaNode>();
            view._node.removeAllChildren();
            for (int z = 0; z < data.getRowCount(); z++) {
                RowData row = data.getRow(z);
                ProcedureDefinition def = (ProcedureDefinition) row.getUserObject();
                if (def != null) {
                    String schemaname = def.getSchema();
                    if (schemaname == null) {
                        schemaname = "";
                    }
                    //dont populate schemas w/ '%' prefix ?
                    SchemaNode sn = null;
                    // With system objects hidden in namespace USER, rows in schemas SQLUser, %Sys
                    // and null yield only the tree nodes SQLUser and "". The %Sys row still
                    // appears in the grid and in the item count.
                    if (isSystemItem || showSystems || !schemaname.startsWith("%")) {
                        sn = schemas_nodes.get(schemaname);
                        if (sn == null) {
                            sn = new SchemaNode(new DBSchema(view._namespaceName, schemaname));
                            sn.setSchema(schemaname);
                            //reverse reference to the view
                            sn.setUserObject(view);
                            schemas_nodes.put(schemaname, sn);
                            view._node.add(sn);
                        }
                        //add single procedure nodes
                        ProcedureNode node = new ProcedureNode(def.getDisplayName());
                        node.setSchema(schemaname);
                        // ProcedureNode.getPopupMenu casts this user object to ProceduresView to
                        // fetch the context menu.
                        node.setUserObject(view);
                        sn.add(node);
                    }
                }
            }
            DataStoreTableModel model = new DataStoreTableModel(data);
            view.resultsPanel.grid.setTableModel(model);
            
            //set item count
            view._node.setItemCount(model.getRowCount());
            
            
            Runnable runb = new Runnable() {

                @Override
                public void run() {
                    MainController.getInstance().connectionTree.reloadNode(view._node);
                }
            };
            // The tree reload is queued with invokeLater, after the children and the model above
            // are in place.
            SwingUtilities.invokeLater(runb);   
            
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
          
        } 
    }    
}
