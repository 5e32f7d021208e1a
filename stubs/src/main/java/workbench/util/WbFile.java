/*
 * Stand-in for the SQL Workbench/J class workbench.util.WbFile (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

import java.io.File;

/**
 * A File that reports its full path.
 */
public class WbFile extends File
{
    public WbFile(String path)
    {
        super(path);
    }

    public String getFullPath()
    {
        return getAbsolutePath();
    }

    @Override
    public String toString()
    {
        return getFullPath();
    }
}
