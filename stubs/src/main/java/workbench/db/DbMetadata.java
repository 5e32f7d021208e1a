/*
 * Stand-in for the SQL Workbench/J class workbench.db.DbMetadata (SQL Workbench/J is not served by
 * any registry): only what this program calls, written from its callers, plus the metadata reads
 * the other stand-ins share.
 */
package workbench.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import workbench.sql.syntax.SqlKeywordHelper;

/**
 * The metadata of one connection: the database kind, identifier quoting, tables, columns, keys
 * and the procedure reader, all from java.sql.DatabaseMetaData.
 */
public class DbMetadata
{
    /**
     * Quoting here tests names against this one fixed word list, whatever the database. SQL
     * Workbench/J keeps its reserved words per database, read from its keyword files and the
     * driver.
     */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
        "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BETWEEN", "BY", "CASE", "CHECK", "COLUMN", "CONSTRAINT",
        "CREATE", "CROSS", "CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "DATE",
        "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXCEPT", "EXISTS", "FALSE",
        "FETCH", "FOR", "FOREIGN", "FROM", "FULL", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT",
        "INTERSECT", "INTERVAL", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "LIMIT", "MINUS", "NATURAL",
        "NOT", "NULL", "OFFSET", "ON", "OR", "ORDER", "OUTER", "PRIMARY", "REFERENCES", "RIGHT", "ROW",
        "ROWNUM", "SELECT", "SET", "SOME", "TABLE", "THEN", "TIME", "TIMESTAMP", "TO", "TOP", "TRUE",
        "UNION", "UNIQUE", "UPDATE", "USER", "USING", "VALUE", "VALUES", "VIEW", "WHEN", "WHERE", "WITH"));

    private final WbConnection connection;
    private DatabaseMetaData jdbcMetaData;
    private String productName;
    private String dbId;
    private String quote;
    private ProcedureReader procedureReader;

    public DbMetadata(WbConnection connection)
    {
        this.connection = connection;
    }

    public WbConnection getConnection()
    {
        return connection;
    }

    /** The driver's metadata; a failure to get it is thrown as an IllegalStateException. */
    public synchronized DatabaseMetaData getJdbcMetaData()
    {
        if (jdbcMetaData == null)
        {
            if (connection == null || connection.getSqlConnection() == null)
            {
                throw new IllegalStateException("No database connection");
            }
            try
            {
                jdbcMetaData = connection.getSqlConnection().getMetaData();
            }
            catch (SQLException e)
            {
                throw new IllegalStateException("Could not read the database metadata: " + e.getMessage(), e);
            }
        }
        return jdbcMetaData;
    }

    public synchronized String getProductName()
    {
        if (productName == null)
        {
            try
            {
                productName = getJdbcMetaData().getDatabaseProductName();
            }
            catch (SQLException e)
            {
                productName = "";
            }
            if (productName == null) productName = "";
        }
        return productName;
    }

    public synchronized String getDbId()
    {
        if (dbId == null)
        {
            if (connection == null || connection.getSqlConnection() == null) return "";
            dbId = getProductName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
            SqlKeywordHelper.registerMetadataWords(dbId, getJdbcMetaData());
        }
        return dbId;
    }

    private synchronized String getQuote()
    {
        if (quote == null)
        {
            try
            {
                quote = getJdbcMetaData().getIdentifierQuoteString();
            }
            catch (SQLException | UnsupportedOperationException e)
            {
                quote = "\"";
            }
            if (quote == null || quote.trim().isEmpty()) quote = "";
        }
        return quote;
    }

    private boolean storesUpperCase()
    {
        try
        {
            return getJdbcMetaData().storesUpperCaseIdentifiers();
        }
        catch (SQLException | UnsupportedOperationException e)
        {
            return false;
        }
    }

    private boolean storesLowerCase()
    {
        try
        {
            return getJdbcMetaData().storesLowerCaseIdentifiers();
        }
        catch (SQLException | UnsupportedOperationException e)
        {
            return false;
        }
    }

    /**
     * Quotes the name when the database would not read it back unchanged without quotes: when it
     * holds characters other than letters, digits and '_', starts with a digit, is a reserved
     * word, or has a case that the database folds unquoted names away from.
     */
    public String quoteObjectname(String name)
    {
        if (name == null || name.isEmpty()) return name;
        String q = getQuote();
        if (q.isEmpty() || name.startsWith(q)) return name;
        boolean needsQuotes = !name.matches("[A-Za-z_][A-Za-z0-9_]*")
            || RESERVED.contains(name.toUpperCase(Locale.ROOT))
            || (storesUpperCase() && !name.equals(name.toUpperCase(Locale.ROOT)))
            || (storesLowerCase() && !name.equals(name.toLowerCase(Locale.ROOT)));
        if (!needsQuotes) return name;
        return q + name.replace(q, q + q) + q;
    }

    /** Removes identifier quotes ("x", [x], `x`) around a name. */
    public static String removeQuotes(String name)
    {
        if (name == null || name.length() < 2) return name;
        char first = name.charAt(0);
        char last = name.charAt(name.length() - 1);
        if ((first == '"' && last == '"') || (first == '`' && last == '`') || (first == '[' && last == ']'))
        {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    public synchronized ProcedureReader getProcedureReader()
    {
        if (procedureReader == null) procedureReader = new ProcedureReader(this);
        return procedureReader;
    }

    /** The catalog to pass to the driver: null unless the database knows the given name. */
    String resolveCatalog(String catalog)
    {
        if (catalog == null || catalog.isEmpty()) return null;
        try (ResultSet rs = getJdbcMetaData().getCatalogs())
        {
            while (rs.next())
            {
                String name = rs.getString(1);
                if (catalog.equalsIgnoreCase(name)) return name;
            }
        }
        catch (SQLException e)
        {
            return null;
        }
        return null;
    }

    /**
     * Looks the table up as written, then in the case the database stores unquoted names in.
     * Returns the table with the names, type and remarks the database reports, or null.
     */
    public TableIdentifier findTable(TableIdentifier table) throws SQLException
    {
        if (table == null || table.getTableName() == null) return null;
        String catalog = resolveCatalog(table.getCatalog());
        String[][] candidates = {
            { table.getSchema(), table.getTableName() },
            { upper(table.getSchema()), upper(table.getTableName()) },
            { lower(table.getSchema()), lower(table.getTableName()) } };
        for (String[] names : candidates)
        {
            TableIdentifier found = readTable(catalog, names[0], names[1]);
            if (found != null) return found;
        }
        return null;
    }

    private TableIdentifier readTable(String catalog, String schema, String name) throws SQLException
    {
        try (ResultSet rs = getJdbcMetaData().getTables(catalog, schema, name, null))
        {
            while (rs.next())
            {
                String tableName = rs.getString("TABLE_NAME");
                String tableSchema = rs.getString("TABLE_SCHEM");
                if (!name.equals(tableName)) continue;
                if (schema != null && !schema.equals(tableSchema)) continue;
                TableIdentifier found = new TableIdentifier(tableSchema, tableName);
                found.setCatalog(rs.getString("TABLE_CAT"));
                found.setType(rs.getString("TABLE_TYPE"));
                found.setComment(rs.getString("REMARKS"));
                return found;
            }
        }
        return null;
    }

    private String upper(String s)
    {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }

    private String lower(String s)
    {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    /**
     * The tables and views of a schema (all schemas with null), in the database's order. The
     * schema is looked up as written, then in upper and lower case.
     */
    public List<TableIdentifier> getTableList(String schema) throws SQLException
    {
        List<TableIdentifier> result = readTableList(schema);
        if (result.isEmpty() && schema != null) result = readTableList(upper(schema));
        if (result.isEmpty() && schema != null) result = readTableList(lower(schema));
        return result;
    }

    private List<TableIdentifier> readTableList(String schema) throws SQLException
    {
        List<TableIdentifier> result = new ArrayList<>();
        try (ResultSet rs = getJdbcMetaData().getTables(null, schema, "%", new String[] { "TABLE", "VIEW", "SYSTEM TABLE" }))
        {
            while (rs.next())
            {
                TableIdentifier t = new TableIdentifier(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"));
                t.setCatalog(rs.getString("TABLE_CAT"));
                t.setType(rs.getString("TABLE_TYPE"));
                t.setComment(rs.getString("REMARKS"));
                result.add(t);
            }
        }
        return result;
    }

    /** The schema names of the database. */
    public List<String> getSchemas() throws SQLException
    {
        List<String> result = new ArrayList<>();
        try (ResultSet rs = getJdbcMetaData().getSchemas())
        {
            while (rs.next()) result.add(rs.getString(1));
        }
        return result;
    }

    /** The columns of the table (looked up as findTable does), primary key columns marked. */
    public List<ColumnIdentifier> getTableColumns(TableIdentifier table) throws SQLException
    {
        List<ColumnIdentifier> result = new ArrayList<>();
        TableIdentifier real = findTable(table);
        if (real == null) return result;
        List<String> pk = getPrimaryKeyColumns(real);
        try (ResultSet rs = getJdbcMetaData().getColumns(real.getCatalog(), real.getSchema(), real.getTableName(), "%"))
        {
            while (rs.next())
            {
                if (!real.getTableName().equals(rs.getString("TABLE_NAME"))) continue;
                if (real.getSchema() != null && !real.getSchema().equals(rs.getString("TABLE_SCHEM"))) continue;
                String name = rs.getString("COLUMN_NAME");
                ColumnIdentifier col = new ColumnIdentifier(name, rs.getInt("DATA_TYPE"));
                int size = rs.getInt("COLUMN_SIZE");
                int digits = rs.getInt("DECIMAL_DIGITS");
                col.setColumnSize(size);
                col.setDecimalDigits(digits);
                col.setDbmsType(ColumnIdentifier.typeDefinition(rs.getString("TYPE_NAME"), col.getDataType(), size, digits));
                col.setNullable(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
                col.setComment(rs.getString("REMARKS"));
                col.setDefaultValue(rs.getString("COLUMN_DEF"));
                col.setPosition(rs.getInt("ORDINAL_POSITION"));
                col.setIsPkColumn(containsIgnoreCase(pk, name));
                result.add(col);
            }
        }
        return result;
    }

    /** The primary key column names of the table in key order, empty without a key. */
    public List<String> getPrimaryKeyColumns(TableIdentifier table) throws SQLException
    {
        Map<Integer, String> ordered = new java.util.TreeMap<>();
        try (ResultSet rs = getJdbcMetaData().getPrimaryKeys(table.getCatalog(), table.getSchema(), table.getTableName()))
        {
            while (rs.next())
            {
                if (!table.getTableName().equals(rs.getString("TABLE_NAME"))) continue;
                ordered.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME"));
            }
        }
        return new ArrayList<>(ordered.values());
    }

    private String getPrimaryKeyName(TableIdentifier table) throws SQLException
    {
        try (ResultSet rs = getJdbcMetaData().getPrimaryKeys(table.getCatalog(), table.getSchema(), table.getTableName()))
        {
            while (rs.next())
            {
                if (table.getTableName().equals(rs.getString("TABLE_NAME"))) return rs.getString("PK_NAME");
            }
        }
        return null;
    }

    static boolean containsIgnoreCase(List<String> names, String name)
    {
        for (String n : names)
        {
            if (n.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /** The table's name for SQL text: schema and name, each quoted where needed. */
    public String getTableExpression(TableIdentifier table)
    {
        StringBuilder result = new StringBuilder();
        if (table.getSchema() != null && !table.getSchema().isEmpty())
        {
            result.append(quoteObjectname(table.getSchema())).append('.');
        }
        result.append(quoteObjectname(table.getTableName()));
        return result.toString();
    }

    /**
     * CREATE TABLE for the table with its columns (type, default, NOT NULL) and primary key,
     * followed by CREATE INDEX for its other indexes.
     */
    public String getTableSource(TableIdentifier table) throws SQLException
    {
        TableIdentifier real = findTable(table);
        if (real == null) throw new SQLException("Table " + table.getQualifiedName() + " not found");
        List<ColumnIdentifier> columns = getTableColumns(real);
        List<String> pk = getPrimaryKeyColumns(real);
        String tableName = getTableExpression(real);

        int width = 0;
        for (ColumnIdentifier col : columns) width = Math.max(width, quoteObjectname(col.getColumnName()).length());

        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(tableName).append("\n(\n");
        for (int i = 0; i < columns.size(); i++)
        {
            ColumnIdentifier col = columns.get(i);
            String name = quoteObjectname(col.getColumnName());
            sql.append("   ").append(name);
            for (int p = name.length(); p < width + 2; p++) sql.append(' ');
            sql.append(col.getDbmsType());
            if (col.getDefaultValue() != null && !col.getDefaultValue().trim().isEmpty())
            {
                sql.append(" DEFAULT ").append(col.getDefaultValue().trim());
            }
            if (!col.isNullable()) sql.append(" NOT NULL");
            if (i < columns.size() - 1 || !pk.isEmpty()) sql.append(',');
            sql.append('\n');
        }
        if (!pk.isEmpty())
        {
            sql.append("   ");
            String pkName = getPrimaryKeyName(real);
            if (pkName != null && !pkName.isEmpty()) sql.append("CONSTRAINT ").append(quoteObjectname(pkName)).append(' ');
            sql.append("PRIMARY KEY (").append(joinQuoted(pk)).append(")\n");
        }
        sql.append(");\n");

        Map<String, List<String>> indexColumns = new LinkedHashMap<>();
        Map<String, Boolean> unique = new LinkedHashMap<>();
        try (ResultSet rs = getJdbcMetaData().getIndexInfo(real.getCatalog(), real.getSchema(), real.getTableName(), false, true))
        {
            while (rs.next())
            {
                if (rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic) continue;
                String indexName = rs.getString("INDEX_NAME");
                String column = rs.getString("COLUMN_NAME");
                if (indexName == null || column == null) continue;
                String order = "D".equalsIgnoreCase(rs.getString("ASC_OR_DESC")) ? " DESC" : "";
                indexColumns.computeIfAbsent(indexName, k -> new ArrayList<>()).add(quoteObjectname(column) + order);
                unique.put(indexName, !rs.getBoolean("NON_UNIQUE"));
            }
        }
        List<String> pkQuoted = new ArrayList<>();
        for (String c : pk) pkQuoted.add(quoteObjectname(c));
        for (Map.Entry<String, List<String>> index : indexColumns.entrySet())
        {
            // the primary key's own index is part of the table definition already
            if (index.getValue().equals(pkQuoted)) continue;
            sql.append("\nCREATE ").append(unique.get(index.getKey()) ? "UNIQUE " : "").append("INDEX ")
                .append(quoteObjectname(index.getKey())).append(" ON ").append(tableName)
                .append(" (").append(String.join(", ", index.getValue())).append(");\n");
        }
        return sql.toString();
    }

    private String joinQuoted(List<String> names)
    {
        StringBuilder result = new StringBuilder();
        for (String n : names)
        {
            if (result.length() > 0) result.append(", ");
            result.append(quoteObjectname(n));
        }
        return result.toString();
    }
}
