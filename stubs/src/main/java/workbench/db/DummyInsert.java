/*
 * Stand-in for the SQL Workbench/J class workbench.db.DummyInsert (SQL Workbench/J is not served
 * by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.SQLException;
import java.util.List;

/**
 * An INSERT into a table naming all its columns, with one parameter mark per column.
 */
public class DummyInsert implements DbObject
{
    private final TableIdentifier table;

    public DummyInsert(TableIdentifier table)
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
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns.size(); i++)
        {
            if (i > 0)
            {
                names.append(", ");
                values.append(", ");
            }
            names.append(meta.quoteObjectname(columns.get(i).getColumnName()));
            values.append('?');
        }
        return "INSERT INTO " + meta.getTableExpression(real) + "\n  (" + names + ")\nVALUES\n  (" + values + ");\n";
    }
}
