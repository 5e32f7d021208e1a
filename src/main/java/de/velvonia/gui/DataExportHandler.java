package de.velvonia.gui;

import java.awt.Component;

import workbench.db.exporter.DataExporter;
import workbench.gui.WbSwingUtilities;
import workbench.gui.dialogs.export.ExportFileDialog;
import workbench.log.LogMgr;
import workbench.storage.DataStore;
import workbench.util.WbFile;

/**
 * This class exports the data of a DataStore to a file.
 *
 */
public final class DataExportHandler
{

// *******************
// Public methods area
// *******************

    public DataExportHandler(DataStore p_dataStore, Component p_parentComponent)
    {
        this.parentComponent = p_parentComponent;

        this.dataStore = p_dataStore;
    }

    /**
     * Export the data to a file. This will first prompt for the filename and
     *    options through an export dialog. After the filename has been
     *   specified, the data is written to that file.
     */
    public final WbFile exportToFile()
    {

        this.exportDialog = new ExportFileDialog(this.parentComponent, this.dataStore);
        this.exportDialog.setSelectDirectoryOnly(false);
        // Reset so that a cancelled dialog returns null instead of a previously chosen file.
        this.outputFile = null;

        // The chosen file is returned even when the export writes nothing or reports errors.
        if (this.exportDialog.selectOutput())
        {
            this.outputFile = new WbFile(this.exportDialog.getSelectedFilename());
            this.exportAction();
        }

        return (this.outputFile);
    }

    /** Write the data to the file specified. */
    private void exportAction()
    {
        /* check objects. */
        if (this.dataStore == null)
        {
            // With no data store nothing is written, but exportToFile still returns the selected
            // file.
            return;
        }

        if (this.outputFile == null)
        {
            throw new NullPointerException("No outputfile defined");
        }

        DataExporter exporter = new DataExporter(this.dataStore.getOriginalConnection());
        // The dialog's options must be applied before startExport for them to take effect.
        this.exportDialog.setExporterOptions(exporter);
        try
        {
            exporter.startExport(this.outputFile, this.dataStore, this.exportDialog.getColumnsToExport());
            if (!exporter.isSuccess())
            {
                CharSequence errors = exporter.getErrors();
                // A failed export that reports no error text shows no message.
                if (errors != null)
                {
                    WbSwingUtilities.showErrorMessage(this.parentComponent, errors.toString());
                }
            }
        } catch (Exception ex)
        {
            // Exceptions are logged and shown to the user; no file is returned for them.
            LogMgr.logError(new ExportCallerInfo(this), "Error writing export file", ex);
            WbSwingUtilities.showErrorMessage(this.parentComponent, "Error writing export file: " + ex.getMessage());
            this.outputFile = null;
        }
    }



// ***************
// Private Members
// ***************

    /* The data store to export. */
    private DataStore dataStore;

    /* the parent compponent of this DataExportHandler */
    private Component parentComponent;

    private ExportFileDialog exportDialog;

    /* the file to which the data is written.*/
    private WbFile outputFile;

}
