/*
 * Stand-in for the SQL Workbench/J class workbench.log.LogMgr (SQL Workbench/J is not served by
 * any registry): only what this program calls, written from its callers.
 */
package workbench.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log entries in the configured message format to System.err once logToSystemError(true)
 * was called. The format knows the placeholders {timestamp}, {type}, {source}, {message} and
 * {error}.
 */
public final class LogMgr
{
    private static String messageFormat = "{timestamp} {type} {source} {message} {error}";
    private static boolean toSystemError = false;

    private LogMgr()
    {
    }

    public static synchronized void setMessageFormat(String format)
    {
        if (format != null) messageFormat = format;
    }

    public static synchronized void logToSystemError(boolean flag)
    {
        toSystemError = flag;
    }

    public static void logDebug(CallerInfo caller, String message)
    {
        log("DEBUG", caller, message, null);
    }

    public static void logError(CallerInfo caller, String message, Throwable error)
    {
        log("ERROR", caller, message, error);
    }

    private static synchronized void log(String type, CallerInfo caller, String message, Throwable error)
    {
        if (!toSystemError) return;
        String errorText = "";
        if (error != null)
        {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            errorText = trace.toString();
        }
        String line = messageFormat
            .replace("{timestamp}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
            .replace("{type}", type)
            .replace("{source}", caller == null ? "" : caller.toString())
            .replace("{message}", message == null ? "" : message)
            .replace("{error}", errorText);
        System.err.println(line.trim());
    }
}
