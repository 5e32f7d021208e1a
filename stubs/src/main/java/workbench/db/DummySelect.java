/*
 * Stand-in for the SQL Workbench/J class workbench.db.DummySelect (SQL Workbench/J is not served
 * by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.SQLException;
import java.util.List;

/**
 * A SELECT of all columns of a table, written out by name.
 */
public class DummySelect implements DbObject
{
    private final TableIdentifier table;

    public DummySelect(TableIdentifier table)
    {
        this.table = table;
    }

    @Override
    public String getSource(WbConnection con) throws SQLException
    {
        DbMetadata meta = con.getMetadata();
        TableIdentifier real = meta.findTable(table);
        if (real == null) throw new SQLException("Table " + table.getQualifiedName() + " not found");
        List<ColumnIdentifier> columns = meta.getTableColumns(real);
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns.isEmpty()) sql.append('*');
        for (int i = 0; i < columns.size(); i++)
        {
            if (i > 0) sql.append(",\n       ");
            sql.append(meta.quoteObjectname(columns.get(i).getColumnName()));
        }
        sql.append("\nFROM ").append(meta.getTableExpression(real)).append(";\n");
        return sql.toString();
    }
}
