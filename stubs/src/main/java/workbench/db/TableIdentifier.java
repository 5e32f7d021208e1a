/*
 * Stand-in for the SQL Workbench/J class workbench.db.TableIdentifier (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A table or view: schema, name, type and comment. Its script is the CREATE TABLE statement.
 */
public class TableIdentifier implements DbObject
{
    private String catalog;
    private String schema;
    private String tableName;
    private String type = "TABLE";
    private String comment;

    public TableIdentifier(String schema, String tableName)
    {
        this.schema = schema;
        this.tableName = tableName;
    }

    /**
     * A table from a name as written in SQL: "table", "schema.table" or "catalog.schema.table",
     * each part optionally quoted.
     */
    public TableIdentifier(String qualifiedName, WbConnection con)
    {
        List<String> parts = splitName(qualifiedName);
        int n = parts.size();
        this.tableName = n > 0 ? parts.get(n - 1) : qualifiedName;
        this.schema = n > 1 ? parts.get(n - 2) : null;
        this.catalog = n > 2 ? parts.get(n - 3) : null;
    }

    private static List<String> splitName(String name)
    {
        List<String> parts = new ArrayList<>();
        if (name == null) return parts;
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : name.trim().toCharArray())
        {
            if (quote != 0)
            {
                if (c == quote) quote = 0;
                else current.append(c);
            }
            else if (c == '"' || c == '`') quote = c;
            else if (c == '[') quote = ']';
            else if (c == '.')
            {
                parts.add(current.toString());
                current.setLength(0);
            }
            else current.append(c);
        }
        parts.add(current.toString());
        return parts;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public void setCatalog(String catalog)
    {
        this.catalog = catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type == null ? "TABLE" : type;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    /** schema.table, or the name alone without a schema. */
    public String getQualifiedName()
    {
        if (schema == null || schema.isEmpty()) return tableName;
        return schema + "." + tableName;
    }

    /** The name for SQL text on this connection, quoted where needed. */
    public String getTableExpression(WbConnection con)
    {
        if (con == null || con.getSqlConnection() == null) return getQualifiedName();
        return con.getMetadata().getTableExpression(this);
    }

    @Override
    public String getSource(WbConnection con) throws SQLException
    {
        return con.getMetadata().getTableSource(this);
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof TableIdentifier)) return false;
        TableIdentifier t = (TableIdentifier) other;
        return getQualifiedName().equalsIgnoreCase(t.getQualifiedName());
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(getQualifiedName().toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString()
    {
        return getQualifiedName();
    }
}
