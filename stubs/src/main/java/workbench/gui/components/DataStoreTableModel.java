/*
 * Stand-in for the SQL Workbench/J class workbench.gui.components.DataStoreTableModel (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.components;

import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import workbench.db.ColumnIdentifier;
import workbench.storage.DataStore;
import workbench.util.SqlUtil;
import workbench.util.ValueConverter;

/**
 * A table model over a DataStore. While editing is allowed, cells are editable and typed text is
 * turned into the column's type; rows can be added and deleted. The changes stay in the
 * DataStore until its updateDb writes them.
 */
public class DataStoreTableModel extends AbstractTableModel
{
    private DataStore dataStore;
    private boolean allowEditing;

    /** Editing starts allowed when the DataStore allows updates. */
    public DataStoreTableModel(DataStore dataStore)
    {
        this.dataStore = dataStore;
        this.allowEditing = dataStore != null && dataStore.getAllowUpdates();
    }

    public DataStore getDataStore()
    {
        return dataStore;
    }

    public void setAllowEditing(boolean flag)
    {
        this.allowEditing = flag;
    }

    public boolean getAllowEditing()
    {
        return allowEditing;
    }

    @Override
    public int getRowCount()
    {
        return dataStore == null ? 0 : dataStore.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return dataStore == null ? 0 : dataStore.getColumnCount();
    }

    @Override
    public String getColumnName(int column)
    {
        return dataStore.getColumnName(column);
    }

    public ColumnIdentifier getColumn(int column)
    {
        return dataStore.getResultInfo().getColumn(column);
    }

    /** The java.sql.Types type of the column. */
    public int getColumnType(int column)
    {
        return getColumn(column).getDataType();
    }

    public String getDbmsType(int column)
    {
        return getColumn(column).getDbmsType();
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        ColumnIdentifier col = getColumn(column);
        int type = col.getDataType();
        if (SqlUtil.isCharacterType(type)) return String.class;
        if (SqlUtil.isBlobType(type)) return byte[].class;
        switch (type)
        {
            case Types.DATE:
                return java.sql.Date.class;
            case Types.TIME:
                return java.sql.Time.class;
            case Types.TIMESTAMP:
                return java.sql.Timestamp.class;
            case Types.BOOLEAN:
                return Boolean.class;
            default:
                break;
        }
        if (col.getColumnClassName() != null)
        {
            try
            {
                return Class.forName(col.getColumnClassName());
            }
            catch (ClassNotFoundException | LinkageError e)
            {
                // a driver class that is not visible here is shown as Object
            }
        }
        if (SqlUtil.isNumberType(type)) return Number.class;
        return Object.class;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        if (dataStore == null || row >= dataStore.getRowCount()) return null;
        return dataStore.getValue(row, column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return allowEditing;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        if (!allowEditing || dataStore == null) return;
        Object newValue = value;
        if (value instanceof String)
        {
            try
            {
                newValue = ValueConverter.convert((String) value, getColumnType(column), null);
            }
            catch (IllegalArgumentException e)
            {
                JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        dataStore.setValue(row, column, newValue);
        fireTableCellUpdated(row, column);
    }

    /** Appends an empty row and returns its index. */
    public int addRow()
    {
        int row = dataStore.addRow();
        fireTableRowsInserted(row, row);
        return row;
    }

    /**
     * Removes the row from the grid; updateDb deletes it in the database. withDependencies is
     * accepted for the callers' sake: rows of other tables that refer to it are left alone.
     */
    public void deleteRow(int row, boolean withDependencies) throws SQLException
    {
        if (dataStore == null || row < 0 || row >= dataStore.getRowCount()) return;
        dataStore.deleteRow(row);
        fireTableRowsDeleted(row, row);
    }

    /** Called after an import added rows to the DataStore: the grid shows them. */
    public void fileImported()
    {
        if (SwingUtilities.isEventDispatchThread()) fireTableDataChanged();
        else SwingUtilities.invokeLater(this::fireTableDataChanged);
    }

    /** Lets go of the DataStore; the model shows no rows afterwards. */
    public void dispose()
    {
        dataStore = null;
    }
}
