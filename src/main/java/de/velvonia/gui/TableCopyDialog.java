/*
 * Exports the data of several tables from one connection. execute asks the export dialog once for
 * format and target, then builds one DataExporter per table, each running SELECT * on its table.
 * ExportTask runs these exporters in order on a background task and collects a per-table report,
 * which done shows in a message. The optional listener gets executionStart before the task starts
 * and executionEnd after the report. prepare or setTables must supply the tables before openDialog
 * or execute.
 */
package de.velvonia.gui;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.progress.ProgressHandle;

import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.db.exporter.DataExporter;
import workbench.gui.dialogs.export.ExportFileDialog;
import workbench.interfaces.DbExecutionListener;
import workbench.util.WbFile;

/**
 * Exports the data of a list of tables of one connection: the export dialog chooses format and
 * target file; with several tables each goes to its own file named after the table, in the folder
 * of the chosen file. The export runs in the background and ends with a summary.
 */
public final class TableCopyDialog {

    private final WbConnection connection;
    /**
     * Indexes in this list match the exporter indexes in ExportTask, which uses them to name each
     * report line.
     */
    private List<TableIdentifier> tables = new ArrayList<>();
    private String filePath;

    public TableCopyDialog(final WbConnection connection) {
        this.connection = connection;
    }

    public final void prepare(final List tables, final Frame frame) {
        // The list is copied, so later changes to the caller's list don't affect an export.
        this.tables = new ArrayList<>(tables);
    }

    public final void setTables(final List tables, final Frame frame) {
        prepare(tables, frame);
    }

    public final void openDialog(final Frame frame, final DbExecutionListener listener) {
        execute(frame, listener);
    }

    /**
     * The chosen file, or with several tables the folder of their files.
     */
    public final String getFilePath() {
        return filePath;
    }

    public final void execute(final Frame frame, final DbExecutionListener listener) {
        // With no tables nothing happens: no dialog is shown and the listener is not called.
        if (tables.isEmpty()) {
            return;
        }
        final ExportFileDialog dialog = new ExportFileDialog(frame);
        // The dialog is given the first table's query, which serves as its sample for all tables.
        dialog.setQuerySql(selectAll(tables.get(0)), connection);
        // A cancelled dialog ends here, before any exporter is built or the listener is told.
        if (!dialog.selectOutput()) {
            return;
        }
        final File chosen = new File(dialog.getSelectedFilename());
        final String name = chosen.getName();
        // The extension is taken from the last dot. For example, "orders.csv" gives ".csv", so
        // with several tables the table CUSTOMER is written to CUSTOMER.csv in the same folder. A
        // name without a dot gives no extension.
        final String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        final List<DataExporter> exporters = new ArrayList<>();
        for (final TableIdentifier table : tables) {
            final File target = tables.size() == 1 ? chosen : new File(chosen.getParentFile(), table.getTableName() + extension);
            final DataExporter exporter = new DataExporter(connection);
            exporter.addQueryJob(selectAll(table), new WbFile(target.getAbsolutePath()), null);
            // The same dialog options are applied to every exporter, so all tables share one
            // format.
            dialog.setExporterOptions(exporter);
            exporters.add(exporter);
        }
        // With several tables the chosen file name is used only for its folder and extension, so
        // the folder is what getFilePath reports.
        filePath = tables.size() == 1 ? chosen.getAbsolutePath() : chosen.getParentFile().getAbsolutePath();
        if (listener != null) {
            listener.executionStart(connection, this);
        }
        new ExportTask(exporters, listener).execute();
    }

    private static String selectAll(final TableIdentifier table) {
        return "SELECT * FROM " + table.getQualifiedName();
    }

    private final class ExportTask extends BackgroundTask {
        private final List<DataExporter> exporters;
        private final DbExecutionListener listener;
        private final StringBuilder report = new StringBuilder();

        ExportTask(final List<DataExporter> exporters, final DbExecutionListener listener) {
            this.exporters = exporters;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground() {
            final ProgressHandle progress = ProgressHandle.createHandle("export " + tables.size() + " table(s)", this);
            // One progress unit per exporter. For three tables the bar goes 1, 2, 3 as each
            // finishes.
            progress.start(exporters.size());
            try {
                // The cancel flag is checked before each table, so a cancel stops after the
                // current table and the report lists only the tables finished so far.
                for (int i = 0; i < exporters.size() && !getCancelFlag().get(); i++) {
                    final DataExporter exporter = exporters.get(i);
                    try {
                        final long rows = exporter.startExport();
                        report.append(tables.get(i).getTableName()).append(": ");
                        if (exporter.isSuccess()) {
                            report.append(rows).append(" rows to ").append(exporter.getFullOutputFilename());
                        } else {
                            report.append(exporter.getErrors());
                        }
                    } catch (final Exception e) {
                        report.append(tables.get(i).getTableName()).append(": ").append(e.getMessage());
                    }
                    report.append('\n');
                    progress.progress(i + 1);
                }
            } finally {
                // finish runs even if the loop throws, so the progress handle is always closed.
                progress.finish();
            }
            return null;
        }

        @Override
        protected void done() {
            // The message appears after the background work ends. If the task was cancelled before
            // the first table, it is empty.
            MessageDisplay.showMessage("Export data", report.toString());
            if (listener != null) {
                listener.executionEnd(connection, TableCopyDialog.this);
            }
        }
    }
}
