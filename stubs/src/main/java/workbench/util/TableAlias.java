/*
 * Stand-in for the SQL Workbench/J class workbench.util.TableAlias (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

/**
 * A table of a statement together with its alias.
 */
public class TableAlias extends Alias
{
    public TableAlias(String tableName, String alias)
    {
        super(tableName, alias);
    }
}
