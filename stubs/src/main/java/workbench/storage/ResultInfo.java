/*
 * Stand-in for the SQL Workbench/J class workbench.storage.ResultInfo (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.storage;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import workbench.db.ColumnIdentifier;
import workbench.db.DbMetadata;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;

/**
 * The columns of a result, the table they come from and which of them form its key.
 */
public class ResultInfo
{
    private final ColumnIdentifier[] columns;
    private final String[] sourceSchemas;
    private final String[] sourceTables;
    private TableIdentifier updateTable;
    private boolean pkComplete;

    /** The columns of a result set, as the driver describes them. */
    public ResultInfo(ResultSetMetaData meta) throws SQLException
    {
        int count = meta.getColumnCount();
        columns = new ColumnIdentifier[count];
        sourceSchemas = new String[count];
        sourceTables = new String[count];
        for (int i = 0; i < count; i++)
        {
            int c = i + 1;
            String name = meta.getColumnName(c);
            String label = meta.getColumnLabel(c);
            if (name == null || name.isEmpty()) name = label;
            ColumnIdentifier col = new ColumnIdentifier(name, meta.getColumnType(c));
            col.setDisplayName(label);
            int precision = safePrecision(meta, c);
            int scale = Math.max(0, meta.getScale(c));
            col.setColumnSize(precision);
            col.setDecimalDigits(scale);
            col.setDbmsType(ColumnIdentifier.typeDefinition(meta.getColumnTypeName(c), col.getDataType(), precision, scale));
            col.setColumnClassName(meta.getColumnClassName(c));
            col.setNullable(meta.isNullable(c) != ResultSetMetaData.columnNoNulls);
            col.setDisplaySize(meta.getColumnDisplaySize(c));
            col.setPosition(c);
            columns[i] = col;
            try
            {
                sourceSchemas[i] = meta.getSchemaName(c);
                sourceTables[i] = meta.getTableName(c);
            }
            catch (SQLException e)
            {
                // the driver does not know where the column comes from
            }
        }
    }

    private static int safePrecision(ResultSetMetaData meta, int column)
    {
        try
        {
            return meta.getPrecision(column);
        }
        catch (SQLException | NumberFormatException e)
        {
            return 0;
        }
    }

    /** Columns given by name, java.sql.Types type and display size. */
    public ResultInfo(String[] names, int[] types, int[] sizes)
    {
        columns = new ColumnIdentifier[names.length];
        sourceSchemas = new String[names.length];
        sourceTables = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            ColumnIdentifier col = new ColumnIdentifier(names[i], types == null ? java.sql.Types.VARCHAR : types[i]);
            if (sizes != null)
            {
                col.setDisplaySize(sizes[i]);
                col.setColumnSize(sizes[i]);
            }
            col.setPosition(i + 1);
            columns[i] = col;
        }
    }

    public ColumnIdentifier getColumn(int index)
    {
        return columns[index];
    }

    public ColumnIdentifier[] getColumns()
    {
        return columns;
    }

    public List<ColumnIdentifier> getColumnList()
    {
        return new ArrayList<>(Arrays.asList(columns));
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public String getColumnName(int index)
    {
        return columns[index].getColumnName();
    }

    public String getDbmsTypeName(int index)
    {
        return columns[index].getDbmsType();
    }

    public int getColumnType(int index)
    {
        return columns[index].getDataType();
    }

    /** The index of the column with that name (ignoring case), -1 if there is none. */
    public int findColumn(String name)
    {
        if (name == null) return -1;
        String plain = DbMetadata.removeQuotes(name);
        for (int i = 0; i < columns.length; i++)
        {
            if (plain.equalsIgnoreCase(columns[i].getColumnName())) return i;
        }
        for (int i = 0; i < columns.length; i++)
        {
            if (plain.equalsIgnoreCase(columns[i].getDisplayName())) return i;
        }
        return -1;
    }

    public TableIdentifier getUpdateTable()
    {
        return updateTable;
    }

    public void setUpdateTable(TableIdentifier table)
    {
        if (table == null || !table.equals(updateTable)) pkComplete = false;
        this.updateTable = table;
    }

    /**
     * The table all columns come from, as the driver reports it; null when they come from
     * several tables or the driver does not tell.
     */
    public TableIdentifier getSourceTable()
    {
        String table = null;
        String schema = null;
        for (int i = 0; i < columns.length; i++)
        {
            String t = sourceTables[i];
            if (t == null || t.isEmpty()) return null;
            if (table == null)
            {
                table = t;
                schema = sourceSchemas[i];
            }
            else if (!table.equals(t))
            {
                return null;
            }
        }
        if (table == null) return null;
        return new TableIdentifier(schema == null || schema.isEmpty() ? null : schema, table);
    }

    public boolean hasPkColumns()
    {
        for (ColumnIdentifier col : columns)
        {
            if (col.isPkColumn()) return true;
        }
        return false;
    }

    /** True when every key column of the update table is part of the result. */
    public boolean isPkComplete()
    {
        return pkComplete && hasPkColumns();
    }

    /** Marks exactly the given columns as the key. */
    public void setPKColumns(ColumnIdentifier[] keyColumns)
    {
        for (ColumnIdentifier col : columns) col.setIsPkColumn(false);
        if (keyColumns == null) return;
        for (ColumnIdentifier key : keyColumns)
        {
            int index = findColumn(key.getColumnName());
            if (index > -1) columns[index].setIsPkColumn(true);
        }
        pkComplete = hasPkColumns();
    }

    /**
     * Marks the key columns of the update table: the columns of the global PK mapping, else the
     * table's primary key from the database metadata.
     */
    public void readPkDefinition(WbConnection con) throws SQLException
    {
        if (updateTable == null) return;
        List<String> keyNames = PkMapping.getInstance().getPKColumns(updateTable);
        if (keyNames == null)
        {
            if (con == null || con.getSqlConnection() == null) return;
            DbMetadata meta = con.getMetadata();
            TableIdentifier real = meta.findTable(updateTable);
            if (real == null) return;
            keyNames = meta.getPrimaryKeyColumns(real);
        }
        if (keyNames.isEmpty()) return;
        for (ColumnIdentifier col : columns) col.setIsPkColumn(false);
        int found = 0;
        for (String key : keyNames)
        {
            int index = findColumn(key);
            if (index > -1)
            {
                columns[index].setIsPkColumn(true);
                found++;
            }
        }
        pkComplete = found == keyNames.size();
    }
}
