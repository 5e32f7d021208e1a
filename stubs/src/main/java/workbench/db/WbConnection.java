/*
 * Stand-in for the SQL Workbench/J class workbench.db.WbConnection (SQL Workbench/J is not served
 * by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.Connection;

/**
 * A JDBC connection as the workbench classes use it: with an id, the profile it was opened with
 * (may be null), and its metadata.
 */
public class WbConnection
{
    private final String id;
    private final Connection sqlConnection;
    private final ConnectionProfile profile;
    private DbMetadata metadata;

    public WbConnection(String id, Connection sqlConnection, ConnectionProfile profile)
    {
        this.id = id;
        this.sqlConnection = sqlConnection;
        this.profile = profile;
    }

    public String getId()
    {
        return id;
    }

    public Connection getSqlConnection()
    {
        return sqlConnection;
    }

    public synchronized DbMetadata getMetadata()
    {
        if (metadata == null) metadata = new DbMetadata(this);
        return metadata;
    }

    /**
     * The kind of database, from the product name: lower case, every character other than a
     * letter or digit replaced by '_' (e.g. "PostgreSQL" gives "postgresql").
     */
    public String getDbId()
    {
        return getMetadata().getDbId();
    }

    @Override
    public String toString()
    {
        return id == null || id.isEmpty() ? String.valueOf(sqlConnection) : id;
    }
}
