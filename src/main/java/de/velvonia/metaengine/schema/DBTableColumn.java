package de.velvonia.metaengine.schema;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A column of a table as DatabaseMetaData.getColumns reports it, with its key flags; the Caché
 * manager adds hidden, type and selectivity.
 */
public class DBTableColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int ordinalPosition;
    private int dataType;
    private String typeName;
    private int columnSize;
    private int decimalDigits;
    private boolean nullable;
    private boolean autoIncrement;
    private String defaultValue;
    private String description;
    private boolean primaryKeyColumn;
    private boolean foreignKeyColumn;
    private final List<String> fkTables = new ArrayList<String>();
    private boolean hidden;
    private String cacheType;
    private String selectivity;

    public DBTableColumn(String name) {
        this.name = name;
    }

    /** Reads the current row of a DatabaseMetaData.getColumns result. */
    static DBTableColumn fromMetaData(ResultSet rs) throws SQLException {
        DBTableColumn column = new DBTableColumn(rs.getString("COLUMN_NAME"));
        column.ordinalPosition = rs.getInt("ORDINAL_POSITION");
        column.dataType = rs.getInt("DATA_TYPE");
        column.typeName = rs.getString("TYPE_NAME");
        column.columnSize = rs.getInt("COLUMN_SIZE");
        column.decimalDigits = rs.getInt("DECIMAL_DIGITS");
        column.nullable = rs.getInt("NULLABLE") != java.sql.DatabaseMetaData.columnNoNulls;
        column.description = rs.getString("REMARKS");
        column.defaultValue = rs.getString("COLUMN_DEF");
        try {
            column.autoIncrement = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"));
        } catch (SQLException e) {
            // drivers before JDBC 4 have no IS_AUTOINCREMENT column
            column.autoIncrement = false;
        }
        return column;
    }

    public String getName() {
        return name;
    }

    public int getOrdinalPosition() {
        return ordinalPosition;
    }

    /** The java.sql.Types code of the column. */
    public int getDataType() {
        return dataType;
    }

    /** The type as written in DDL, e.g. VARCHAR(50), DECIMAL(10,2) or INTEGER. */
    public String getDataTypeDefinitionString() {
        switch (dataType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.BINARY:
            case Types.VARBINARY:
                return typeName + "(" + columnSize + ")";
            case Types.DECIMAL:
            case Types.NUMERIC:
                return typeName + "(" + columnSize + "," + decimalDigits + ")";
            default:
                return typeName;
        }
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPrimaryKeyColumn() {
        return primaryKeyColumn;
    }

    public void setPrimaryKeyColumn(boolean primaryKeyColumn) {
        this.primaryKeyColumn = primaryKeyColumn;
    }

    /** True when the column refers to another table's key. */
    public boolean isForeignKeyColumn() {
        return foreignKeyColumn;
    }

    public void setForeignKeyColumn(boolean foreignKeyColumn) {
        this.foreignKeyColumn = foreignKeyColumn;
    }

    public boolean hasFkTables() {
        return !fkTables.isEmpty();
    }

    /** The columns of other tables whose foreign keys refer to this column, as schema.table.column. */
    public List<String> getFkTables() {
        return fkTables;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getSelectivity() {
        return selectivity;
    }

    public void setSelectivity(String selectivity) {
        this.selectivity = selectivity;
    }

    /** The label of the column in the table tree, e.g. "NAME VARCHAR(50) NOT NULL". */
    public String getShortColumnInfoString() {
        return name + " " + getDataTypeDefinitionString() + (nullable ? "" : " NOT NULL");
    }

    @Override
    public String toString() {
        return name;
    }
}
