/*
 * Stand-in for the SQL Workbench/J class workbench.sql.syntax.SqlKeywordHelper (SQL Workbench/J is
 * not served by any registry): only what this program calls, written from its callers.
 */
package workbench.sql.syntax;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The keywords and functions of a kind of database: the standard SQL ones, plus the keywords and
 * function names the database's own metadata reports (registered when a connection first
 * tells its dbId).
 */
public class SqlKeywordHelper
{
    private static final String[] STANDARD_KEYWORDS = {
        "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CALL", "CASCADE", "CASE",
        "CHECK", "COLUMN", "COMMIT", "CONSTRAINT", "CREATE", "CROSS", "DEFAULT", "DELETE", "DESC", "DISTINCT",
        "DROP", "ELSE", "END", "ESCAPE", "EXCEPT", "EXISTS", "FOREIGN", "FROM", "FULL", "FUNCTION", "GRANT",
        "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "KEY", "LEFT",
        "LIKE", "NOT", "NULL", "ON", "OR", "ORDER", "OUTER", "PRIMARY", "PROCEDURE", "REFERENCES", "REVOKE",
        "RIGHT", "ROLLBACK", "SELECT", "SET", "TABLE", "THEN", "TRIGGER", "TRUNCATE", "UNION", "UNIQUE",
        "UPDATE", "USING", "VALUES", "VIEW", "WHEN", "WHERE", "WITH" };

    private static final String[] STANDARD_FUNCTIONS = {
        "ABS", "AVG", "CAST", "CEILING", "CHAR_LENGTH", "COALESCE", "CONCAT", "COUNT", "CURRENT_DATE",
        "CURRENT_TIME", "CURRENT_TIMESTAMP", "EXTRACT", "FLOOR", "LOWER", "LTRIM", "MAX", "MIN", "MOD",
        "NULLIF", "POSITION", "ROUND", "RTRIM", "SUBSTRING", "SUM", "TRIM", "UPPER" };

    private static final Map<String, Set<String>> METADATA_KEYWORDS = new HashMap<>();
    private static final Map<String, Set<String>> METADATA_FUNCTIONS = new HashMap<>();

    private final String dbId;

    public SqlKeywordHelper(String dbId)
    {
        this.dbId = dbId == null ? "" : dbId;
    }

    /** Keeps the keywords and functions the database's metadata names for this kind of database. */
    public static synchronized void registerMetadataWords(String dbId, DatabaseMetaData meta)
    {
        if (dbId == null || METADATA_KEYWORDS.containsKey(dbId)) return;
        Set<String> keywords = new TreeSet<>();
        Set<String> functions = new TreeSet<>();
        try
        {
            addList(keywords, meta.getSQLKeywords());
            addList(functions, meta.getStringFunctions());
            addList(functions, meta.getNumericFunctions());
            addList(functions, meta.getTimeDateFunctions());
            addList(functions, meta.getSystemFunctions());
        }
        catch (SQLException | RuntimeException e)
        {
            // a driver without these lists keeps the standard words
        }
        METADATA_KEYWORDS.put(dbId, keywords);
        METADATA_FUNCTIONS.put(dbId, functions);
    }

    private static void addList(Set<String> target, String commaList)
    {
        if (commaList == null) return;
        for (String word : commaList.split(","))
        {
            String w = word.trim().toUpperCase(Locale.ROOT);
            if (!w.isEmpty()) target.add(w);
        }
    }

    public Collection<String> getKeywords()
    {
        Set<String> result = new TreeSet<>(Arrays.asList(STANDARD_KEYWORDS));
        synchronized (SqlKeywordHelper.class)
        {
            Set<String> own = METADATA_KEYWORDS.get(dbId);
            if (own != null) result.addAll(own);
        }
        return result;
    }

    public Collection<String> getSqlFunctions()
    {
        Set<String> result = new TreeSet<>(Arrays.asList(STANDARD_FUNCTIONS));
        synchronized (SqlKeywordHelper.class)
        {
            Set<String> own = METADATA_FUNCTIONS.get(dbId);
            if (own != null) result.addAll(own);
        }
        return result;
    }
}
