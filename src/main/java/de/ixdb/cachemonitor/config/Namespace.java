package de.ixdb.cachemonitor.config;

import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A namespace of a Caché/IRIS server (a catalog of a JDBC connection) with its schemas, tables and
 * views once loaded. Serializable: DbConnectionManager keeps it zipped in ~/.sqldl/metatmp.
 */
public class Namespace implements Serializable {

    private static final long serialVersionUID = 1L;

    private String namespaceName;
    private boolean available;
    private boolean remote;
    private String filename;
    private List<DBSchema> schemas;
    private List<DBTable> tables;
    private List<DBTable> views;

    public Namespace() {
    }

    public String getNamespaceName() {
        return namespaceName;
    }

    public void setNamespaceName(String namespaceName) {
        this.namespaceName = namespaceName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public List<DBSchema> getSchemas() {
        return schemas;
    }

    /** Sets the schemas; null forgets the schemas and the loaded tables, so both load again. */
    public void setSchemas(List<DBSchema> schemas) {
        this.schemas = schemas;
        if (schemas == null) {
            this.tables = null;
            this.views = null;
        }
    }

    /** The schema of the given name, ignoring case, or null. */
    public DBSchema getSchema(String name) {
        if (schemas != null) {
            for (DBSchema schema : schemas) {
                if (schema.getName().equalsIgnoreCase(name)) {
                    return schema;
                }
            }
        }
        return null;
    }

    public boolean areTablesLoaded() {
        return tables != null;
    }

    /** Takes the loaded tables and views, and hands each to its schema. */
    public void initTableList(List<DBTable> tablesAndViews) {
        tables = new ArrayList<DBTable>();
        views = new ArrayList<DBTable>();
        if (schemas != null) {
            for (DBSchema schema : schemas) {
                schema.getTables().clear();
            }
        }
        for (DBTable table : tablesAndViews) {
            if (table.isView()) {
                views.add(table);
            } else {
                tables.add(table);
            }
            DBSchema schema = getSchema(table.getSchema() == null ? "" : table.getSchema());
            if (schema != null) {
                schema.getTables().add(table);
            }
        }
    }

    public List<DBTable> getTables() {
        return tables;
    }

    public List<DBTable> getViews() {
        return views;
    }

    /** Tables and views together, or null while they are not loaded. */
    public List<DBTable> getTablesAndViews() {
        if (tables == null) {
            return null;
        }
        List<DBTable> all = new ArrayList<DBTable>(tables);
        all.addAll(views);
        return all;
    }

    @Override
    public String toString() {
        return namespaceName;
    }
}
