/*
 * Stand-in for the SQL Workbench/J class workbench.log.CallerInfo (SQL Workbench/J is not served
 * by any registry): only what this program calls, written from its callers.
 */
package workbench.log;

/**
 * Names the place a log entry comes from. The program subclasses it once per calling class.
 */
public class CallerInfo
{
    public CallerInfo()
    {
    }

    @Override
    public String toString()
    {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
