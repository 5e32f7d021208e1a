/*
 * Stand-in for the SQL Workbench/J class workbench.util.WbThread (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

/**
 * A named daemon thread, so that background work never keeps the program alive.
 */
public class WbThread extends Thread
{
    public WbThread(String name)
    {
        super(name);
        setDaemon(true);
    }
}
