/*
 * Stand-in for the SQL Workbench/J class workbench.storage.reader.RowDataReader (SQL Workbench/J
 * is not served by any registry): only what this program calls, written from its callers.
 */
package workbench.storage.reader;

import workbench.db.WbConnection;
import workbench.storage.DataConverter;

/**
 * Finds the data converter of a connection's DBMS. The databases this program reaches (H2,
 * PostgreSQL, MariaDB, SQLite, HSQLDB, the Caché/IRIS stand-in, ...) deliver every type through
 * plain JDBC getters, so no converter is registered for them and the answer is null.
 */
public final class RowDataReader
{
    private RowDataReader()
    {
    }

    public static DataConverter getConverterInstance(WbConnection con)
    {
        return null;
    }
}
