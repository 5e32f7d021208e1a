/*
 * Stand-in for the SQL Workbench/J class workbench.db.ColumnIdentifier (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.Types;

/**
 * A column of a result, a table or a procedure: name, display name (the label), java.sql.Types
 * type, DBMS type, Java class, nullability, decimal digits, primary key flag, and for procedure
 * parameters the argument mode (IN, OUT, INOUT, RETURN, RESULTSET).
 */
public class ColumnIdentifier
{
    private String columnName;
    private String displayName;
    private int dataType = Types.OTHER;
    private String dbmsType;
    private String columnClassName;
    private boolean nullable = true;
    private String comment;
    private int decimalDigits;
    private int columnSize;
    private int displaySize;
    private boolean pkColumn;
    private String argumentMode;
    private int position;
    private String defaultValue;

    public ColumnIdentifier(String columnName)
    {
        this.columnName = columnName;
    }

    public ColumnIdentifier(String columnName, int dataType)
    {
        this.columnName = columnName;
        this.dataType = dataType;
    }

    /**
     * The type as written in DDL: the type name with the size for character and binary types and
     * with precision and scale for DECIMAL / NUMERIC, e.g. "VARCHAR(50)" or "NUMERIC(10,2)".
     */
    public static String typeDefinition(String typeName, int type, int size, int digits)
    {
        if (typeName == null) typeName = workbench.util.SqlUtil.getTypeName(type);
        if (typeName.indexOf('(') > -1 || size <= 0) return typeName;
        switch (type)
        {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.BINARY:
            case Types.VARBINARY:
                return size < 1_000_000 ? typeName + "(" + size + ")" : typeName;
            case Types.DECIMAL:
            case Types.NUMERIC:
                if (size > 1000) return typeName;
                return digits > 0 ? typeName + "(" + size + "," + digits + ")" : typeName + "(" + size + ")";
            default:
                return typeName;
        }
    }

    public String getColumnName()
    {
        return columnName;
    }

    /** The label of the column, its name when it has none. */
    public String getDisplayName()
    {
        return displayName == null || displayName.isEmpty() ? columnName : displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public int getDataType()
    {
        return dataType;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public String getDbmsType()
    {
        return dbmsType == null ? workbench.util.SqlUtil.getTypeName(dataType) : dbmsType;
    }

    public void setDbmsType(String dbmsType)
    {
        this.dbmsType = dbmsType;
    }

    public String getColumnClassName()
    {
        return columnClassName;
    }

    public void setColumnClassName(String columnClassName)
    {
        this.columnClassName = columnClassName;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public void setNullable(boolean nullable)
    {
        this.nullable = nullable;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public int getDecimalDigits()
    {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits)
    {
        this.decimalDigits = Math.max(0, decimalDigits);
    }

    public int getColumnSize()
    {
        return columnSize;
    }

    public void setColumnSize(int columnSize)
    {
        this.columnSize = columnSize;
    }

    public int getDisplaySize()
    {
        return displaySize;
    }

    public void setDisplaySize(int displaySize)
    {
        this.displaySize = displaySize;
    }

    public boolean isPkColumn()
    {
        return pkColumn;
    }

    public void setIsPkColumn(boolean pkColumn)
    {
        this.pkColumn = pkColumn;
    }

    public String getArgumentMode()
    {
        return argumentMode;
    }

    public void setArgumentMode(String argumentMode)
    {
        this.argumentMode = argumentMode;
    }

    /** The 1-based position of the column. */
    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /** A short description for lists: the DBMS type, with NOT NULL and PK where they apply. */
    public String getColumnInfoString()
    {
        StringBuilder info = new StringBuilder(getDbmsType());
        if (!nullable) info.append(" NOT NULL");
        if (pkColumn) info.append(" PK");
        return info.toString();
    }

    @Override
    public String toString()
    {
        return getColumnName();
    }
}
