/*
 * Stand-in for the SQL Workbench/J class workbench.db.JdbcUtils (SQL Workbench/J is not served by
 * any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closes JDBC objects quietly; null is allowed.
 */
public final class JdbcUtils
{
    private JdbcUtils()
    {
    }

    public static void close(ResultSet rs)
    {
        if (rs == null) return;
        try
        {
            rs.close();
        }
        catch (SQLException e)
        {
            // closing is best effort
        }
    }

    public static void closeStatement(Statement stmt)
    {
        if (stmt == null) return;
        try
        {
            stmt.close();
        }
        catch (SQLException e)
        {
            // closing is best effort
        }
    }
}
