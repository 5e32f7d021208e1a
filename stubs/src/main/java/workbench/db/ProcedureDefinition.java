/*
 * Stand-in for the SQL Workbench/J class workbench.db.ProcedureDefinition (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored procedure: catalog, schema, name, remarks and result type as the driver lists it.
 */
public class ProcedureDefinition
{
    private final String catalog;
    private final String schema;
    private final String procedureName;
    private final String comment;
    private final int resultType;

    public ProcedureDefinition(String catalog, String schema, String procedureName, String comment, int resultType)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.procedureName = procedureName;
        this.comment = comment;
        this.resultType = resultType;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    /** The name as the driver lists it. */
    public String getProcedureName()
    {
        return procedureName;
    }

    /** The name to show and to call: without the ";n" version suffix some drivers append. */
    public String getDisplayName()
    {
        if (procedureName == null) return null;
        int semi = procedureName.indexOf(';');
        return semi > 0 ? procedureName.substring(0, semi) : procedureName;
    }

    public String getComment()
    {
        return comment;
    }

    /** DatabaseMetaData.procedureReturnsResult, procedureNoResult or procedureResultUnknown. */
    public int getResultType()
    {
        return resultType;
    }

    /** "FUNCTION" for a procedure that returns a result, else "PROCEDURE". */
    public String getObjectType()
    {
        return resultType == DatabaseMetaData.procedureReturnsResult ? "FUNCTION" : "PROCEDURE";
    }

    /**
     * The parameters from the connection's metadata, in order; the argument mode is IN, OUT,
     * INOUT, RETURN or RESULTSET. An empty list when they cannot be read.
     */
    public List<ColumnIdentifier> getParameters(WbConnection con)
    {
        List<ColumnIdentifier> result = new ArrayList<>();
        try (ResultSet rs = con.getMetadata().getJdbcMetaData().getProcedureColumns(catalog, schema, procedureName, "%"))
        {
            int position = 0;
            while (rs.next())
            {
                if (procedureName != null && !procedureName.equals(rs.getString("PROCEDURE_NAME"))) continue;
                result.add(readParameter(rs, ++position));
            }
        }
        catch (SQLException e)
        {
            return result;
        }
        return result;
    }

    static ColumnIdentifier readParameter(ResultSet rs, int position) throws SQLException
    {
        ColumnIdentifier col = new ColumnIdentifier(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
        int size = rs.getInt("PRECISION");
        int digits = rs.getInt("SCALE");
        col.setColumnSize(size);
        col.setDecimalDigits(digits);
        col.setDbmsType(ColumnIdentifier.typeDefinition(rs.getString("TYPE_NAME"), col.getDataType(), size, digits));
        col.setNullable(rs.getShort("NULLABLE") != DatabaseMetaData.procedureNoNulls);
        col.setComment(rs.getString("REMARKS"));
        col.setArgumentMode(argumentMode(rs.getShort("COLUMN_TYPE")));
        col.setPosition(position);
        return col;
    }

    static String argumentMode(int columnType)
    {
        switch (columnType)
        {
            case DatabaseMetaData.procedureColumnIn:
                return "IN";
            case DatabaseMetaData.procedureColumnInOut:
                return "INOUT";
            case DatabaseMetaData.procedureColumnOut:
                return "OUT";
            case DatabaseMetaData.procedureColumnReturn:
                return "RETURN";
            case DatabaseMetaData.procedureColumnResult:
                return "RESULTSET";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public String toString()
    {
        return schema == null || schema.isEmpty() ? getDisplayName() : schema + "." + getDisplayName();
    }
}
