/*
 * Stand-in for the procedure reader of SQL Workbench/J's DbMetadata (SQL Workbench/J is not served
 * by any registry): the members ProcedureLoader and ProceduresView call.
 */
package workbench.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import workbench.storage.DataStore;
import workbench.util.SqlUtil;

/**
 * Lists procedures and their parameters as DataStores for the grids.
 */
public class ProcedureReader
{
    private final DbMetadata meta;

    public ProcedureReader(DbMetadata meta)
    {
        this.meta = meta;
    }

    /**
     * The procedures matching the patterns (LIKE patterns, null for all). A schema pattern that
     * starts with '!' is a negation: the schemas starting with the rest, taken literally, are
     * left out ("!%" leaves out the %-system schemas). Columns:
     * PROCEDURE, TYPE, CATALOG, SCHEMA, REMARKS; each row carries its ProcedureDefinition as
     * user object.
     */
    public DataStore getProcedures(String catalog, String schemaPattern, String namePattern) throws SQLException
    {
        DataStore ds = new DataStore(new String[] { "PROCEDURE", "TYPE", "CATALOG", "SCHEMA", "REMARKS" },
            new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR },
            new int[] { 30, 12, 15, 15, 50 });
        ds.setOriginalConnection(meta.getConnection());
        String schema = schemaPattern;
        String excludedPrefix = null;
        if (schema != null && schema.startsWith("!"))
        {
            excludedPrefix = schema.substring(1);
            schema = null;
        }
        try (ResultSet rs = meta.getJdbcMetaData().getProcedures(meta.resolveCatalog(catalog), schema, namePattern))
        {
            while (rs.next())
            {
                String procSchema = rs.getString("PROCEDURE_SCHEM");
                if (excludedPrefix != null && procSchema != null && procSchema.startsWith(excludedPrefix)) continue;
                ProcedureDefinition def = new ProcedureDefinition(rs.getString("PROCEDURE_CAT"), procSchema,
                    rs.getString("PROCEDURE_NAME"), rs.getString("REMARKS"), rs.getShort("PROCEDURE_TYPE"));
                int row = ds.addRow();
                ds.setValue(row, 0, def.getDisplayName());
                ds.setValue(row, 1, def.getObjectType());
                ds.setValue(row, 2, def.getCatalog());
                ds.setValue(row, 3, def.getSchema());
                ds.setValue(row, 4, def.getComment());
                ds.getRow(row).setUserObject(def);
                ds.getRow(row).resetStatus();
            }
        }
        return ds;
    }

    /**
     * The parameters of the procedure. Columns: PARAMETER, MODE (IN, OUT, INOUT, RETURN,
     * RESULTSET), JDBC_TYPE, DATA_TYPE, POSITION, REMARKS.
     */
    public DataStore getProcedureColumns(ProcedureDefinition def) throws SQLException
    {
        DataStore ds = new DataStore(new String[] { "PARAMETER", "MODE", "JDBC_TYPE", "DATA_TYPE", "POSITION", "REMARKS" },
            new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR },
            new int[] { 30, 10, 15, 20, 5, 50 });
        ds.setOriginalConnection(meta.getConnection());
        for (ColumnIdentifier col : def.getParameters(meta.getConnection()))
        {
            int row = ds.addRow();
            ds.setValue(row, 0, col.getColumnName());
            ds.setValue(row, 1, col.getArgumentMode());
            ds.setValue(row, 2, SqlUtil.getTypeName(col.getDataType()));
            ds.setValue(row, 3, col.getDbmsType());
            ds.setValue(row, 4, col.getPosition());
            ds.setValue(row, 5, col.getComment());
            ds.getRow(row).setUserObject(col);
            ds.getRow(row).resetStatus();
        }
        return ds;
    }
}
