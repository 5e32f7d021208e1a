/*
 * Stand-in for the SQL Workbench/J class workbench.storage.DataStore (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.storage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import workbench.db.ColumnIdentifier;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.interfaces.JobErrorHandler;
import workbench.resource.ResourceMgr;
import workbench.util.Alias;
import workbench.util.SqlUtil;
import workbench.util.StringUtil;

/**
 * The rows of a result in memory. It keeps the values each row was read with, and writes added,
 * changed and deleted rows back to the update table with INSERT, UPDATE and DELETE statements
 * that find the rows by their key columns.
 */
public class DataStore
{
    private final ResultInfo resultInfo;
    private final List<RowData> rows = Collections.synchronizedList(new ArrayList<>());
    /** Deleted rows that exist in the database, with the index they had. */
    private final List<RowData> deletedRows = new ArrayList<>();
    private final List<Integer> deletedIndexes = new ArrayList<>();
    private RowActionMonitor monitor;
    private int maxRows;
    private volatile boolean cancelled;
    private String generatingSql;
    private WbConnection originalConnection;
    private boolean allowUpdates;

    /**
     * Describes the result set's columns; with readData the rows are read now, else initData
     * reads them later. Progress goes to the monitor.
     */
    public DataStore(ResultSet rs, boolean readData, RowActionMonitor monitor) throws SQLException
    {
        this.monitor = monitor;
        this.resultInfo = new ResultInfo(rs.getMetaData());
        this.originalConnection = connectionOf(rs);
        if (readData) initData(rs);
    }

    /** As above without a monitor; maxRows limits the rows read (0: no limit). */
    public DataStore(ResultSet rs, boolean readData, int maxRows) throws SQLException
    {
        this.maxRows = maxRows;
        this.resultInfo = new ResultInfo(rs.getMetaData());
        this.originalConnection = connectionOf(rs);
        if (readData) initData(rs);
    }

    /** An empty store with the given column names, java.sql.Types types and display sizes. */
    public DataStore(String[] names, int[] types, int[] sizes)
    {
        this.resultInfo = new ResultInfo(names, types, sizes);
    }

    private static WbConnection connectionOf(ResultSet rs)
    {
        try
        {
            Statement stmt = rs.getStatement();
            if (stmt != null && stmt.getConnection() != null) return new WbConnection("", stmt.getConnection(), null);
        }
        catch (SQLException e)
        {
            // metadata result sets of some drivers have no statement
        }
        return null;
    }

    /** Reads the rows of the result set, up to the row limit or until the retrieve is cancelled. */
    public void initData(ResultSet rs) throws SQLException
    {
        if (originalConnection == null) originalConnection = connectionOf(rs);
        int cols = resultInfo.getColumnCount();
        long count = 0;
        while (!cancelled && (maxRows <= 0 || count < maxRows) && rs.next())
        {
            Object[] values = new Object[cols];
            for (int i = 0; i < cols; i++) values[i] = readValue(rs, i + 1, resultInfo.getColumnType(i));
            rows.add(new RowData(values));
            count++;
            if (monitor != null && count % 10 == 0) monitor.setCurrentRow(count, -1);
        }
        if (monitor != null) monitor.setCurrentRow(count, count);
    }

    private static Object readValue(ResultSet rs, int column, int type) throws SQLException
    {
        Object value;
        switch (type)
        {
            case Types.CLOB:
            case Types.NCLOB:
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.SQLXML:
                value = rs.getString(column);
                break;
            case Types.BLOB:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                value = rs.getBytes(column);
                break;
            case Types.DATE:
                value = rs.getDate(column);
                break;
            case Types.TIME:
                value = rs.getTime(column);
                break;
            case Types.TIMESTAMP:
                value = rs.getTimestamp(column);
                break;
            default:
                try
                {
                    value = rs.getObject(column);
                }
                catch (SQLException e)
                {
                    value = rs.getString(column);
                }
        }
        return value;
    }

    public void cancelRetrieve()
    {
        cancelled = true;
    }

    public void setGeneratingSql(String sql)
    {
        this.generatingSql = sql;
    }

    public String getGeneratingSql()
    {
        return generatingSql;
    }

    public WbConnection getOriginalConnection()
    {
        return originalConnection;
    }

    public void setOriginalConnection(WbConnection con)
    {
        this.originalConnection = con;
    }

    public ResultInfo getResultInfo()
    {
        return resultInfo;
    }

    public ColumnIdentifier[] getColumns()
    {
        return resultInfo.getColumns();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return resultInfo.getColumnCount();
    }

    /** The column's label as the result shows it. */
    public String getColumnName(int column)
    {
        return resultInfo.getColumn(column).getDisplayName();
    }

    /** The driver's display size, at least the length of the column name. */
    public int getColumnDisplaySize(int column)
    {
        ColumnIdentifier col = resultInfo.getColumn(column);
        return Math.max(col.getDisplaySize(), getColumnName(column).length());
    }

    public RowData getRow(int row)
    {
        return rows.get(row);
    }

    public Object getValue(int row, int column)
    {
        return rows.get(row).getValue(column);
    }

    public void setValue(int row, int column, Object value)
    {
        rows.get(row).setValue(column, value);
    }

    /** Appends a new empty row and returns its index. */
    public int addRow()
    {
        synchronized (rows)
        {
            rows.add(new RowData(resultInfo.getColumnCount()));
            return rows.size() - 1;
        }
    }

    /** Removes the row; a row that exists in the database is deleted there by updateDb. */
    public void deleteRow(int row)
    {
        RowData removed = rows.remove(row);
        if (!removed.isNew())
        {
            deletedRows.add(removed);
            deletedIndexes.add(row);
        }
    }

    public void clearData()
    {
        rows.clear();
        deletedRows.clear();
        deletedIndexes.clear();
    }

    public void setAllowUpdates(boolean flag)
    {
        this.allowUpdates = flag;
    }

    public boolean getAllowUpdates()
    {
        return allowUpdates;
    }

    public TableIdentifier getUpdateTable()
    {
        return resultInfo.getUpdateTable();
    }

    public void setUpdateTable(TableIdentifier table)
    {
        resultInfo.setUpdateTable(table);
    }

    public boolean hasPkColumns()
    {
        return resultInfo.hasPkColumns();
    }

    /** True when every key column of the update table is part of this result. */
    public boolean pkColumnsComplete()
    {
        return resultInfo.isPkComplete();
    }

    public void setPKColumns(ColumnIdentifier[] columns)
    {
        resultInfo.setPKColumns(columns);
    }

    /**
     * Finds the update table when it is not set (the only table of the generating statement, or
     * the table the driver names for all columns) and reads its key columns.
     */
    public void updatePkInformation() throws SQLException
    {
        checkUpdateTable();
        if (getUpdateTable() != null) resultInfo.readPkDefinition(originalConnection);
    }

    private void checkUpdateTable()
    {
        if (getUpdateTable() != null) return;
        TableIdentifier table = null;
        if (generatingSql != null)
        {
            List<Alias> tables = SqlUtil.getTables(generatingSql, false, originalConnection);
            if (tables.size() == 1) table = new TableIdentifier(tables.get(0).getObjectName(), originalConnection);
        }
        if (table == null) table = resultInfo.getSourceTable();
        if (table != null) resultInfo.setUpdateTable(table);
    }

    /** True when rows were added, changed or deleted since reading or the last updateDb. */
    public boolean isModified()
    {
        if (!deletedRows.isEmpty()) return true;
        synchronized (rows)
        {
            for (RowData row : rows)
            {
                if (row.isNew() || row.isModified()) return true;
            }
        }
        return false;
    }

    /**
     * Writes the changes to the update table over the connection (the store's own connection
     * when null): DELETE for deleted rows, UPDATE of the changed columns for changed rows and
     * INSERT for new rows; rows are found by their key columns and original values. Commits when
     * the connection does not auto-commit. A failing row goes to the error handler, which may
     * skip it; without a handler the error ends the write and everything is rolled back.
     * Returns the number of rows written.
     */
    public int updateDb(WbConnection con, JobErrorHandler errorHandler) throws SQLException
    {
        if (con == null) con = originalConnection;
        if (con == null || con.getSqlConnection() == null) throw new SQLException("No connection to write the changes");
        if (!isModified()) return 0;
        if (originalConnection == null) originalConnection = con;
        checkUpdateTable();
        TableIdentifier table = getUpdateTable();
        if (table == null) throw new SQLException(ResourceMgr.getString("ErrNoUpdateTable"));
        if (!hasPkColumns()) resultInfo.readPkDefinition(con);
        // the names as the database stores them, so that quoting keeps them
        TableIdentifier real = con.getMetadata().findTable(table);
        if (real != null) table = real;

        boolean needsKey = !deletedRows.isEmpty();
        List<RowData> current;
        synchronized (rows)
        {
            current = new ArrayList<>(rows);
        }
        for (RowData row : current) needsKey |= row.isModified();
        if (needsKey && !hasPkColumns())
        {
            throw new SQLException(StringUtil.replace(ResourceMgr.getString("ErrNoPkColumns"), "%table%", table.getQualifiedName()));
        }

        Connection sqlCon = con.getSqlConnection();
        boolean autoCommit = sqlCon.getAutoCommit();
        String tableName = table.getTableExpression(con);
        List<RowData> written = new ArrayList<>();
        List<RowData> deletedWritten = new ArrayList<>();
        boolean ignoreAll = false;
        int count = 0;
        try
        {
            List<RowData> work = new ArrayList<>(deletedRows);
            for (RowData row : current)
            {
                if (row.isModified() || row.isNew()) work.add(row);
            }
            for (RowData row : work)
            {
                boolean deleted = deletedRows.contains(row);
                try
                {
                    int result;
                    if (deleted) result = execute(sqlCon, buildDelete(con, tableName, row));
                    else if (row.isNew()) result = execute(sqlCon, buildInsert(con, tableName, row));
                    else result = execute(sqlCon, buildUpdate(con, tableName, row));
                    count += Math.max(0, result);
                    if (deleted) deletedWritten.add(row);
                    else written.add(row);
                }
                catch (SQLException e)
                {
                    if (errorHandler == null) throw e;
                    if (!ignoreAll)
                    {
                        int action = errorHandler.getActionOnError(rows.indexOf(row) + 1, null, row.toString(), e.getMessage());
                        if (action == JobErrorHandler.JOB_ABORT) throw e;
                        ignoreAll = action == JobErrorHandler.JOB_IGNORE_ALL;
                    }
                }
            }
            if (!autoCommit) sqlCon.commit();
        }
        catch (SQLException e)
        {
            if (autoCommit)
            {
                // the rows written before the error are stored already
                markWritten(written, deletedWritten);
            }
            else
            {
                try
                {
                    sqlCon.rollback();
                }
                catch (SQLException rollbackError)
                {
                    e.addSuppressed(rollbackError);
                }
            }
            throw e;
        }
        markWritten(written, deletedWritten);
        return count;
    }

    private void markWritten(List<RowData> written, List<RowData> deletedWritten)
    {
        for (RowData row : written) row.resetStatus();
        for (RowData row : deletedWritten)
        {
            int index = deletedRows.indexOf(row);
            deletedRows.remove(index);
            deletedIndexes.remove(index);
        }
    }

    /** A statement with the values to bind, in order. */
    private static final class Dml
    {
        String sql;
        final List<Object> values = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();
    }

    private int execute(Connection con, Dml dml) throws SQLException
    {
        if (dml == null) return 0;
        try (PreparedStatement stmt = con.prepareStatement(dml.sql))
        {
            for (int i = 0; i < dml.values.size(); i++)
            {
                Object value = dml.values.get(i);
                if (value == null) stmt.setNull(i + 1, dml.types.get(i));
                else stmt.setObject(i + 1, value);
            }
            return stmt.executeUpdate();
        }
    }

    private String quote(WbConnection con, String name)
    {
        return con.getMetadata().quoteObjectname(name);
    }

    /** WHERE with the key columns' original values ("col IS NULL" for nulls). */
    private void appendKeyCondition(WbConnection con, StringBuilder sql, Dml dml, RowData row)
    {
        sql.append(" WHERE ");
        boolean first = true;
        for (int i = 0; i < resultInfo.getColumnCount(); i++)
        {
            ColumnIdentifier col = resultInfo.getColumn(i);
            if (!col.isPkColumn()) continue;
            if (!first) sql.append(" AND ");
            first = false;
            Object value = row.getOriginalValue(i);
            sql.append(quote(con, col.getColumnName()));
            if (value == null)
            {
                sql.append(" IS NULL");
            }
            else
            {
                sql.append(" = ?");
                dml.values.add(value);
                dml.types.add(col.getDataType());
            }
        }
    }

    private Dml buildDelete(WbConnection con, String tableName, RowData row)
    {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(tableName);
        Dml dml = new Dml();
        appendKeyCondition(con, sql, dml, row);
        dml.sql = sql.toString();
        return dml;
    }

    private Dml buildUpdate(WbConnection con, String tableName, RowData row)
    {
        StringBuilder sql = new StringBuilder("UPDATE ").append(tableName).append(" SET ");
        Dml dml = new Dml();
        boolean any = false;
        for (int i = 0; i < resultInfo.getColumnCount(); i++)
        {
            if (!row.isColumnModified(i)) continue;
            ColumnIdentifier col = resultInfo.getColumn(i);
            if (any) sql.append(", ");
            any = true;
            sql.append(quote(con, col.getColumnName())).append(" = ?");
            dml.values.add(row.getValue(i));
            dml.types.add(col.getDataType());
        }
        if (!any) return null;
        appendKeyCondition(con, sql, dml, row);
        dml.sql = sql.toString();
        return dml;
    }

    /** INSERT of the columns that have a value (all columns when none has). */
    private Dml buildInsert(WbConnection con, String tableName, RowData row)
    {
        StringBuilder cols = new StringBuilder();
        StringBuilder params = new StringBuilder();
        Dml dml = new Dml();
        boolean anyValue = false;
        for (int i = 0; i < resultInfo.getColumnCount(); i++) anyValue |= row.getValue(i) != null;
        for (int i = 0; i < resultInfo.getColumnCount(); i++)
        {
            Object value = row.getValue(i);
            if (value == null && anyValue) continue;
            ColumnIdentifier col = resultInfo.getColumn(i);
            if (cols.length() > 0)
            {
                cols.append(", ");
                params.append(", ");
            }
            cols.append(quote(con, col.getColumnName()));
            params.append('?');
            dml.values.add(value);
            dml.types.add(col.getDataType());
        }
        dml.sql = "INSERT INTO " + tableName + " (" + cols + ") VALUES (" + params + ")";
        return dml;
    }

    /**
     * Drops new rows, gives changed rows their read values back and puts deleted rows back where
     * they were.
     */
    public void restoreOriginalValues()
    {
        synchronized (rows)
        {
            rows.removeIf(RowData::isNew);
            for (RowData row : rows) row.restoreOriginalValues();
            for (int i = deletedRows.size() - 1; i >= 0; i--)
            {
                RowData row = deletedRows.get(i);
                row.restoreOriginalValues();
                rows.add(Math.min(deletedIndexes.get(i), rows.size()), row);
            }
        }
        deletedRows.clear();
        deletedIndexes.clear();
    }
}
