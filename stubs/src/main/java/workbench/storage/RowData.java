/*
 * Stand-in for the SQL Workbench/J class workbench.storage.RowData (SQL Workbench/J is not served
 * by any registry): only what this program calls, written from its callers.
 */
package workbench.storage;

import java.util.Arrays;
import java.util.Objects;

/**
 * One row of a DataStore: its values, the values it was read with, its status (unchanged,
 * modified, new) and an object the reader attached (ProcedureReader puts the
 * ProcedureDefinition there).
 */
public class RowData
{
    public static final int NOT_MODIFIED = 0;
    public static final int MODIFIED = 1;
    public static final int NEW = 2;

    private Object[] data;
    private Object[] originalData;
    private int status;
    private Object userObject;

    /** A new, empty row (status NEW). */
    public RowData(int columnCount)
    {
        this.data = new Object[columnCount];
        this.status = NEW;
    }

    /** A row read from the database (status NOT_MODIFIED). */
    public RowData(Object[] values)
    {
        this.data = values;
        this.status = NOT_MODIFIED;
    }

    public Object[] getData()
    {
        return data;
    }

    public Object getValue(int column)
    {
        return data[column];
    }

    /** Sets the value; a change to a row read from the database marks it MODIFIED. */
    public void setValue(int column, Object value)
    {
        if (equalValues(data[column], value)) return;
        if (status != NEW && originalData == null) originalData = data.clone();
        data[column] = value;
        if (status != NEW) status = MODIFIED;
    }

    /** The value the row was read with (the current value while it is unchanged). */
    public Object getOriginalValue(int column)
    {
        return originalData == null ? data[column] : originalData[column];
    }

    public boolean isColumnModified(int column)
    {
        return originalData != null && !equalValues(originalData[column], data[column]);
    }

    static boolean equalValues(Object one, Object other)
    {
        if (one instanceof byte[] && other instanceof byte[]) return Arrays.equals((byte[]) one, (byte[]) other);
        return Objects.equals(one, other);
    }

    public boolean isModified()
    {
        return status == MODIFIED;
    }

    public boolean isNew()
    {
        return status == NEW;
    }

    /** Takes the current values as the stored ones (after they were written to the database). */
    public void resetStatus()
    {
        originalData = null;
        status = NOT_MODIFIED;
    }

    /** Goes back to the values the row was read with. */
    public void restoreOriginalValues()
    {
        if (originalData != null) data = originalData;
        originalData = null;
        if (status == MODIFIED) status = NOT_MODIFIED;
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    @Override
    public String toString()
    {
        return Arrays.toString(data);
    }
}
