/*
 * Stand-in for the SQL Workbench/J class workbench.util.ExceptionUtil (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

import java.sql.SQLException;

/**
 * Builds the text shown to the user for an exception.
 */
public final class ExceptionUtil
{
    private ExceptionUtil()
    {
    }

    public static String getDisplay(Throwable th)
    {
        if (th == null) return "";
        String message = th.getMessage();
        if (message == null || message.trim().isEmpty()) message = th.getClass().getName();
        if (th instanceof SQLException)
        {
            SQLException sql = (SQLException) th;
            if (sql.getSQLState() != null || sql.getErrorCode() != 0)
            {
                message += " [SQL State=" + sql.getSQLState() + ", DB Errorcode=" + sql.getErrorCode() + "]";
            }
        }
        return message;
    }
}
