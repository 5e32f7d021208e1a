/*
 * Stand-in for SQL Workbench/J (not served by any registry): the job that a progress dialog's
 * Cancel button stops (ProgressDialog takes the exporter, or the program's cancel handler).
 */
package workbench.interfaces;

public interface Interruptable
{
    void cancelExecution();
}
