/*
 * Background load of every plain table visible on the namespace connection into the analyzer's top
 * table, which also caches the connection's metadata for LoadIndexesWorker.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

final class LoadTablesWorker extends BackgroundTask {

    private IndexAnalyzer analyzer = null;


    LoadTablesWorker (IndexAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    protected final Object doInBackground() {
        try {
            Server s = analyzer._myConnectionTreeNode.getServer();
            Connection conn = MainController.getInstance().getConnectionManager().getConnection2(s, analyzer._namespaceName);
            DatabaseMetaData md = conn.getMetaData();
            analyzer.metaDataCache.put(analyzer._namespaceName, md);
            // Null catalog, schema and name patterns match everything; the type filter keeps only
            // TABLE, so views and system tables are left out.
            ResultSet rs = md.getTables(null, null, null, new String[]{"TABLE"});
            analyzer.view.topComponent.setResultSet(rs);
        } catch (Exception e) {ErrorDialogHandler.showException(e);}
        return null;
    }

    @Override
    protected final void done() {
        analyzer._node.setItemCount(analyzer.view.topComponent.getTable2().getRowCount());
        // Index rows from the earlier selection no longer match, so the lower table is emptied.
        analyzer.view.controlPanel.clearData();
    }

}
