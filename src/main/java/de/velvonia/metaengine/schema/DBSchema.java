package de.velvonia.metaengine.schema;

import de.ixdb.cachemonitor.config.Server;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;

/** A schema of a namespace, with its tables and views once the namespace has loaded them. */
public class DBSchema implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String namespace;
    private final String name;
    private final List<DBTable> tables = new ArrayList<DBTable>();

    public DBSchema(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * The schemas the connection's metadata reports. System schemas (names starting with '%',
     * INFORMATION_SCHEMA) are left out unless the server shows system objects.
     */
    public static List<DBSchema> getSchemaList(Server server, Connection connection, String namespace) {
        List<DBSchema> list = new ArrayList<DBSchema>();
        try (ResultSet rs = connection.getMetaData().getSchemas()) {
            while (rs.next()) {
                String name = rs.getString("TABLE_SCHEM");
                if (server.isShowSystemsObjects() || !DBTable.isSystemSchema(name)) {
                    list.add(new DBSchema(namespace, name));
                }
            }
        } catch (SQLFeatureNotSupportedException | UnsupportedOperationException e) {
            // a driver without schemas (sqlsheet): the list stays empty
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    /** The schema's tables and views; filled by Namespace.initTableList. */
    public List<DBTable> getTables() {
        return tables;
    }

    /** The table or view of the given name, ignoring case, or null. */
    public DBTable getTable(String tableName) {
        for (DBTable table : tables) {
            if (table.getName().equalsIgnoreCase(tableName)) {
                return table;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
