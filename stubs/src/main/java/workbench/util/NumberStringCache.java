/*
 * Stand-in for the SQL Workbench/J class workbench.util.NumberStringCache (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

/**
 * Hands out the decimal text of a number, keeping the texts of small numbers.
 */
public final class NumberStringCache
{
    private static final int CACHE_SIZE = 1000;
    private static final String[] CACHE = new String[CACHE_SIZE];

    private NumberStringCache()
    {
    }

    public static String getNumberString(long value)
    {
        if (value < 0 || value >= CACHE_SIZE) return Long.toString(value);
        int index = (int) value;
        String result = CACHE[index];
        if (result == null)
        {
            result = Long.toString(value);
            CACHE[index] = result;
        }
        return result;
    }
}
