package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.List;

import workbench.db.exporter.DataExporter;
import workbench.db.exporter.ExportType;
import workbench.gui.WbSwingUtilities;
import workbench.storage.DataStore;
import workbench.util.WbStringWriter;

/**
 * Copies the rows of a result panel to the clipboard in an export format (text, SQL INSERT,
 * UPDATE, DELETE, DELETE+INSERT). UPDATE and DELETE need key columns, which confirmUpdate asks
 * for when the result has none.
 */
final class SqlExporter
{
    private final ResultTablePanel panel;

    SqlExporter(ResultTablePanel panel)
    {
        this.panel = panel;
    }

    final void exportSqlInsert(boolean selectedOnly, boolean selectColumns)
    {
        export(ExportType.SQL_INSERT, selectedOnly, selectColumns);
    }

    final void exportSqlDelete(boolean selectedOnly, boolean selectColumns)
    {
        export(ExportType.SQL_DELETE, selectedOnly, selectColumns);
    }

    final void exportSqlDeleteInsert(boolean selectedOnly, boolean selectColumns)
    {
        export(ExportType.SQL_DELETE_INSERT, selectedOnly, selectColumns);
    }

    /**
     * Copies all rows, or the selected ones, in the given format. With selectColumns only the
     * selected columns are written.
     */
    final void export(ExportType type, boolean selectedOnly, boolean selectColumns)
    {
        String text = getText(type, selectedOnly, selectColumns);
        if (text != null)
        {
            WbSwingUtilities.invoke(() -> {
                StringSelection selection = new StringSelection(text);
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
            });
        }
    }

    /**
     * The text export writes, or null when there is nothing to write or the key columns are
     * missing.
     */
    final String getText(ExportType type, boolean selectedOnly, boolean selectColumns)
    {
        DataStore ds = this.panel.getDataStore2();
        if (ds == null)
            return null;
        boolean needsKeys = type == ExportType.SQL_UPDATE || type == ExportType.SQL_DELETE || type == ExportType.SQL_DELETE_INSERT;
        if (needsKeys && !this.panel.confirmUpdate(false))
            return null;
        List columns = selectColumns ? this.panel.getSelectedColumnInfos() : ds.getResultInfo().getColumnList();
        try
        {
            WbStringWriter out = new WbStringWriter(ds.getRowCount() * 100);
            DataExporter exporter = new DataExporter(ds.getOriginalConnection());
            exporter.setOutputType(type);
            exporter.writeTo(out, ds, columns, selectedOnly ? this.panel.getSelectedModelRows() : null);
            return out.toString();
        }
        catch (Exception ex)
        {
            WbSwingUtilities.showErrorMessage(this.panel, ex.getMessage());
            return null;
        }
    }
}
