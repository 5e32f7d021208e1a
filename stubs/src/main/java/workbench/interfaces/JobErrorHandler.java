/*
 * Stand-in for the SQL Workbench/J interface workbench.interfaces.JobErrorHandler (SQL Workbench/J
 * is not served by any registry): only what this program calls.
 */
package workbench.interfaces;

/**
 * Decides how a running job (an import, a write-back) goes on after an error in one row.
 */
public interface JobErrorHandler
{
    /** Stop the job. */
    int JOB_ABORT = 1;
    /** Skip this row and ask again on the next error. */
    int JOB_CONTINUE = 2;
    /** Skip this row and all further failing rows without asking. */
    int JOB_IGNORE_ALL = 3;

    /**
     * Asked for a failing row; returns JOB_ABORT, JOB_CONTINUE or JOB_IGNORE_ALL.
     */
    int getActionOnError(int errorRow, String errorColumn, String dataLine, String errorMessage);

    /** Told about an error that ends the job. */
    void fatalError(String message);
}
