/*
 * Stand-in for the SQL Workbench/J class workbench.util.WbStringWriter (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

import java.io.StringWriter;

/**
 * A StringWriter with an initial buffer size.
 */
public class WbStringWriter extends StringWriter
{
    public WbStringWriter(int initialSize)
    {
        super(Math.max(16, initialSize));
    }
}
