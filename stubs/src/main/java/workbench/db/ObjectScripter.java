/*
 * Stand-in for the SQL Workbench/J class workbench.db.ObjectScripter (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the script of several database objects (CREATE TABLE for tables, the SELECT or INSERT
 * of DummySelect / DummyInsert) from the connection's metadata, one after the other.
 */
public class ObjectScripter
{
    private final List<? extends DbObject> objects;
    private final WbConnection connection;

    public ObjectScripter(List<? extends DbObject> objects, WbConnection connection)
    {
        this.objects = objects == null ? new ArrayList<DbObject>() : objects;
        this.connection = connection;
    }

    public String getScript() throws SQLException
    {
        if (connection == null || connection.getSqlConnection() == null) throw new SQLException("No database connection");
        StringBuilder script = new StringBuilder();
        for (DbObject object : objects)
        {
            if (script.length() > 0) script.append('\n');
            script.append(object.getSource(connection));
        }
        return script.toString();
    }
}
