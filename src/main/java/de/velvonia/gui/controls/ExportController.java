/*
 * Writes a panel's DataStore to the file chosen in an ExportFileDialog, in the given export type,
 * with a full or partial column set. Failures, warnings, exceptions and out-of-memory are only
 * logged and never rethrown, so callers see no error.
 */
package de.velvonia.gui.controls;

import java.util.ArrayList;
import java.util.List;

import workbench.db.exporter.DataExporter;
import workbench.db.exporter.ExportType;
import workbench.gui.dialogs.export.ExportFileDialog;
import workbench.log.LogMgr;
import workbench.storage.DataStore;
import workbench.storage.ResultInfo;
import workbench.util.WbFile;

/**
 * Writes the result of a panel to the file chosen in an export dialog; ExportThread runs it off
 * the event thread.
 */
final class ExportController
{
    private final ResultTablePanel panel;

    ExportController(ResultTablePanel panel)
    {
        this.panel = panel;
    }

    /**
     * Exports the given model columns, or all columns for null. Errors and warnings of the
     * exporter are logged.
     */
    final void runExport(ExportType type, ExportFileDialog dialog, int[] columnIndexes)
    {
        DataStore ds = this.panel.getDataStore2();
        // A panel without a result exports nothing and logs nothing.
        if (ds == null)
            return;
        try
        {
            ResultInfo info = ds.getResultInfo();
            List columns = info.getColumnList();
            // The indexes are looked up in the result's column list, in the order given. For
            // example, {2, 0} exports the third column before the first.
            if (columnIndexes != null)
            {
                columns = new ArrayList();
                for (int col : columnIndexes)
                    columns.add(info.getColumn(col));
            }
            DataExporter exporter = new DataExporter(ds.getOriginalConnection());
            // The dialog's options are applied first, and the explicit type is then set on top of
            // them.
            dialog.setExporterOptions(exporter);
            exporter.setOutputType(type);
            exporter.startExport(new WbFile(dialog.getSelectedFilename()), ds, columns);
            // Warnings are logged only when the export succeeded and the warning text is not
            // empty.
            if (!exporter.isSuccess())
                LogMgr.logError(new ExportCallerInfo2(this), "Export failed: " + exporter.getErrors(), null);
            else if (exporter.getWarnings() != null && exporter.getWarnings().length() > 0)
                LogMgr.logError(new ExportCallerInfo3(this), "Export warnings: " + exporter.getWarnings(), null);
        }
        catch (OutOfMemoryError oom)
        {
            // Out-of-memory is caught apart from exceptions, since an Error would not reach the
            // Exception handler below.
            LogMgr.logError(new ExportCallerInfo4(this), "Not enough memory for the export", oom);
        }
        catch (Exception ex)
        {
            LogMgr.logError(new ExportCallerInfo(this), "Error writing export file", ex);
        }
    }
}
