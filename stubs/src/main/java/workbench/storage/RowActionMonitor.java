/*
 * Stand-in for the SQL Workbench/J interface workbench.storage.RowActionMonitor (SQL Workbench/J
 * is not served by any registry): the members the program's monitors implement.
 */
package workbench.storage;

/**
 * Told about the progress of a job that goes over rows (loading, exporting, importing).
 */
public interface RowActionMonitor
{
    /** Rows are being loaded; QueryRunner and ProgressRowMonitor report this type. */
    int MONITOR_LOAD = 2;
    /** Rows are being exported. */
    int MONITOR_EXPORT = 3;
    /** Rows are being imported. */
    int MONITOR_INSERT = 4;
    /** Only a message is shown, no row numbers (SqlAnalyzerPanel sets it before an export). */
    int MONITOR_PLAIN = 7;

    void setMonitorType(int type);

    int getMonitorType();

    void saveCurrentType(String type);

    void restoreType(String type);

    /** The object being worked on (a table, a file) as number of total; -1 when not known. */
    void setCurrentObject(String name, long number, long total);

    /** The row being worked on; total is -1 when not known. */
    void setCurrentRow(long currentRow, long totalRows);

    void jobFinished();
}
