/*
 * Stand-in for the SQL Workbench/J class workbench.db.ConnectionProfile (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

/**
 * The named settings a connection is opened with; the program hands profiles to its connect
 * threads and passes null to WbConnection.
 */
public class ConnectionProfile
{
    private String name;

    public ConnectionProfile()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name == null ? "" : name;
    }
}
