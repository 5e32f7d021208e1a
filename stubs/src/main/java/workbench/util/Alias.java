/*
 * Stand-in for the SQL Workbench/J class workbench.util.Alias (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

/**
 * An object name of a statement with its optional alias, e.g. "sales.orders o".
 */
public class Alias
{
    private final String objectName;
    private final String alias;

    public Alias(String objectName, String alias)
    {
        this.objectName = objectName;
        this.alias = alias;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public String getAlias()
    {
        return alias;
    }

    /** The alias when there is one, else the object name. */
    public String getNameToUse()
    {
        return alias == null ? objectName : alias;
    }

    @Override
    public String toString()
    {
        return alias == null ? objectName : objectName + " " + alias;
    }
}
