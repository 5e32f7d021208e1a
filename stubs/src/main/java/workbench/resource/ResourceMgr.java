/*
 * Stand-in for the SQL Workbench/J class workbench.resource.ResourceMgr (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the workbench classes, read from the bundle workbench/resource/wbstrings.
 */
public final class ResourceMgr
{
    private static ResourceBundle bundle;

    private ResourceMgr()
    {
    }

    private static synchronized ResourceBundle getBundle()
    {
        if (bundle == null) bundle = ResourceBundle.getBundle("workbench.resource.wbstrings");
        return bundle;
    }

    /** The text for the key; the key itself when the bundle has none. */
    public static String getString(String key)
    {
        try
        {
            return getBundle().getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    /** The text for the key with {0}, {1}, ... replaced by the values. */
    public static String getFormattedString(String key, Object... values)
    {
        return MessageFormat.format(getString(key), values);
    }
}
