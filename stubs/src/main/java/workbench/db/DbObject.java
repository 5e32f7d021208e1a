/*
 * Stand-in for the SQL Workbench/J interface workbench.db.DbObject (SQL Workbench/J is not served
 * by any registry): a database object that ObjectScripter can write a script for.
 */
package workbench.db;

import java.sql.SQLException;

public interface DbObject
{
    /** The SQL script for this object, read from the connection's metadata. */
    String getSource(WbConnection con) throws SQLException;
}
