/*
 * Background load of one table's indexes into the analyzer's lower table, after which the column
 * widths are fitted to the data.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

final class LoadIndexesWorker extends BackgroundTask {

    private String catalog = null;

    private String schema = null;

    private String tableName = null;

    private IndexAnalyzer analyzer = null;


    LoadIndexesWorker (IndexAnalyzer analyzer, String cat, String sch, String tbl) {
        this.analyzer = analyzer;
        this.catalog = cat;
        this.schema = sch;
        this.tableName = tbl;
    }

    @Override
    protected final Object doInBackground() {
        try {
            // Uses the metadata that LoadTablesWorker cached for this namespace instead of opening
            // a connection; any error, a missing cache entry included, goes to the error dialog.
            DatabaseMetaData md = (DatabaseMetaData)analyzer.metaDataCache.get(analyzer._namespaceName);
            // unique=false lists non-unique indexes too.
            ResultSet rs = md.getIndexInfo(catalog, schema, tableName, false, false);
            analyzer.view.controlPanel.setResultSet(rs);
        } catch (Exception e) {ErrorDialogHandler.showException(e);}
        return null;
    }

    @Override
    protected final void done() {
        analyzer.view.controlPanel.fitColumnsToData();
    }

}
