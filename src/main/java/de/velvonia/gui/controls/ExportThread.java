/*
 * Worker thread that runs one export away from the calling thread. The constructor stores the
 * controller, export type, dialog and column indexes, and run hands them unchanged to the
 * controller's runExport.
 */
package de.velvonia.gui.controls;

import workbench.db.exporter.ExportType;
import workbench.gui.dialogs.export.ExportFileDialog;
import workbench.util.WbThread;

// ------------------------------------------------------------------------------------------------------------
final class ExportThread extends WbThread
{
    // --------------------------------------------------------------------------------------------------------
    private ExportType exportType;
    private ExportFileDialog dialog;
    /**
     * Kept as the array reference given to the constructor and passed on to runExport without
     * being read here.
     */
    private int[] columnIndexes;
    private ExportController exporter;


    // --------------------------------------------------------------------------------------------------------
    ExportThread(ExportController exporter, String name, ExportType exportType, ExportFileDialog dialog, int[] columnIndexes)
    {
        super(name);
        this.exporter = exporter;
        this.exportType = exportType;
        this.dialog = dialog;
        this.columnIndexes = columnIndexes;
    }


    // --------------------------------------------------------------------------------------------------------
    @Override
    public final void run()
    {
        // Runs on the new thread only when start is called; calling run directly would do the
        // export on the caller's thread.
        this.exporter.runExport(this.exportType, this.dialog, this.columnIndexes);
    }


    // --------------------------------------------------------------------------------------------------------
}
