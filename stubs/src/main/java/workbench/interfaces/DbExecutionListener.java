/*
 * Stand-in for the SQL Workbench/J interface workbench.interfaces.DbExecutionListener (SQL
 * Workbench/J is not served by any registry): only what this program calls.
 */
package workbench.interfaces;

import workbench.db.WbConnection;

/**
 * Told when a job on a connection starts and ends.
 */
public interface DbExecutionListener
{
    void executionStart(WbConnection connection, Object source);

    void executionEnd(WbConnection connection, Object source);
}
