/*
 * Stand-in for the SQL Workbench/J interface workbench.storage.DataConverter (SQL Workbench/J is
 * not served by any registry): only what this program calls.
 */
package workbench.storage;

/**
 * Turns values of DBMS specific types into values the grid can show.
 */
public interface DataConverter
{
    /** True when this converter handles values of the given type. */
    boolean convertsType(int jdbcType, String dbmsType);

    Object convertValue(int jdbcType, String dbmsType, Object value);
}
