/*
 * Runs a prepared data export off the calling thread, shows an indeterminate progress handle while
 * it runs, and reports the outcome in the panel's message log. doInBackground records the start
 * time, runs the export and always closes the progress dialog and handle, whatever the outcome.
 * done then builds one message from the exporter's errors, warnings, success summary and elapsed
 * time and appends it through the owner's view. The exporter and dialog must be fully set up
 * before the worker starts.
 */
package de.velvonia.gui.query;

import org.netbeans.api.progress.ProgressHandle;

import workbench.db.exporter.DataExporter;
import workbench.gui.dbobjects.ProgressDialog;
import workbench.resource.ResourceMgr;
import workbench.util.NumberStringCache;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;

final class ExportWorker extends BackgroundTask {
    private long exportedRows;
    private long startTime;
    private DataExporter exporter;
    private ProgressDialog progressDialog;
    private SqlAnalyzerPanel owner;

    ExportWorker(SqlAnalyzerPanel owner, DataExporter exporter, ProgressDialog progressDialog) {
        super();
        this.owner = owner;
        this.exporter = exporter;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final Object doInBackground() {
        // Indeterminate because the row count is only known once startExport returns.
        final ProgressHandle progress = ProgressHandle.createHandle("execute to file ", this);
        progress.start();
        progress.switchToIndeterminate();

        try {
            startTime = System.currentTimeMillis();
            // start export
            exportedRows = exporter.startExport();
        } catch (Exception e) {
            // On failure exportedRows stays 0 and done still builds the report from the exporter's
            // own error and warning text.
            ErrorDialogHandler.showException(e);
        } finally {
            // In the finally block so the dialog closes and the progress handle ends even when the
            // export throws.
            progressDialog.finished();
            progressDialog.dispose();
            progress.finish();
        }
        return null;
    }

    /**
     * Blank-line layout: a leading newline comes before errors, or before warnings when there are
     * no errors, and each block ends with a newline; the success block adds the row count and full
     * target file name.
     */
    @Override
    protected final void done() {
        boolean errors = false;
        StringBuilder msg = new StringBuilder();
        // Measured here rather than at the end of the export, so the time includes any wait before
        // done runs.
        long duration = System.currentTimeMillis() - startTime;
        CharSequence errorMessage = exporter.getErrors();
        if (errorMessage.length() > 0) {
            msg.append('\n');
            errors = true;
            msg.append(errorMessage);
            msg.append('\n');
        }
        errorMessage = exporter.getWarnings();
        if (errorMessage.length() > 0) {
            if (!errors) {
                msg.append('\n');
            }
            msg.append(errorMessage);
            msg.append('\n');
        }
        if (exporter.isSuccess()) {
            msg.append("\n");
            msg.append(ResourceMgr.getFormattedString("MsgSpoolOk", new Object[]{NumberStringCache.getNumberString(exportedRows)}));
            msg.append("\n");
            msg.append(ResourceMgr.getString("MsgSpoolTarget"));
            msg.append(' ');
            msg.append(exporter.getFullOutputFilename());
            msg.append("\n\n");
        }
        msg.append(ResourceMgr.getString("MsgExecTime"));
        msg.append(' ');
        // Milliseconds become seconds, e.g. a duration of 1234 prints as 1.234s.
        msg.append(Double.toString(duration / 1000d));
        msg.append("s\n");
        owner.view.appendMessage(msg.toString());
    }
}
