/*
 * Builds the table and view entries of a namespace from JDBC metadata and holds their details once
 * they are read. getTablesAndViews lists the entries and tags linked tables on H2 through
 * markLinkedTables; for tables on isCache or isIris connections it also calls loadKeys.
 * fillJDBCDetailData runs loadKeys again and adds the columns with their key flags, and
 * loadColumnDetails can only enrich columns that were already read this way. An SQLException on
 * these paths is rethrown as IllegalStateException. A driver that lacks the metadata calls gets a
 * list of workbook sheets as tables, or an empty column list.
 */
package de.velvonia.metaengine.schema;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.core.IConnectionDetail;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * A table or view of a namespace, read from DatabaseMetaData: columns, primary key, indexes and
 * foreign keys; the Caché manager fills the Caché fields (class, extent size, storage). Serializable,
 * so that a loaded namespace can be kept in the metadata cache.
 */
public class DBTable implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String catalog;
    private String schema;
    private final String name;
    private String typeName;
    private final String remarks;
    /**
     * Starts at -1, the not-counted state listed at getRowcount.
     */
    private long rowcount = -1;

    /**
     * Only markLinkedTables sets this, so it stays null for every other table.
     */
    private String sql;

    /**
     * fillJDBCDetailData sets this both on success and when the driver lacks the metadata, so it
     * means a load was attempted, not that any columns exist.
     */
    private boolean jdbcDetailDataLoaded;
    /**
     * Both lists stay empty until fillJDBCDetailData or loadKeys replaces them with new lists;
     * they are replaced, never cleared in place.
     */
    private List<DBTableColumn> columns = new ArrayList<DBTableColumn>();
    private List<DBIndex> indexes = new ArrayList<DBIndex>();
    /**
     * Null until loadKeys runs; after that, an empty list means the table has no primary key.
     */
    private List<DBConstraintColumn> primaryKeyColumns;

    private String classname;
    private Long extentsize;
    private boolean external;
    private boolean readOnly;
    /**
     * The four sizes start at -1 for unknown; they are boxed Longs, so a setter can also store
     * null.
     */
    private Long tblSize = Long.valueOf(-1);
    private Long idxSize = Long.valueOf(-1);
    private Long streamSize = Long.valueOf(-1);
    private Long idSize = Long.valueOf(-1);
    private String dataLocation;
    private String indexLocation;
    private String streamLocation;
    private String idLocation;
    private String storageType;
    private String storageName;
    /**
     * Set only by loadColumnDetails, and set there even when no row matched a column.
     */
    private boolean columnsDetailsLoaded;

    public DBTable(String catalog, String schema, String name, String typeName, String remarks) {
        this.catalog = catalog;
        // schema is not final because loadKeys fills it from the index rows when it arrives null.
        this.schema = schema;
        this.name = name;
        this.typeName = typeName;
        this.remarks = remarks;
    }

    /** System schemas: Caché's %-schemas and INFORMATION_SCHEMA. */
    static boolean isSystemSchema(String schema) {
        // Case matters for the prefix but not for INFORMATION_SCHEMA: "%Library" and
        // "information_schema" give true, while null gives false, so a table without a schema
        // counts as a user object.
        return schema != null && (schema.startsWith("%") || schema.equalsIgnoreCase("INFORMATION_SCHEMA"));
    }

    /**
     * The tables and views of the connection's current catalog. System objects are left out unless
     * the server shows them. H2 linked tables carry their CREATE LINKED TABLE text. On Caché/IRIS
     * the indexes and primary keys are read as well, for the SQL scanner.
     */
    public static List<DBTable> getTablesAndViews(Server server, IConnectionDetail detail, String namespace) {
        List<DBTable> list = new ArrayList<DBTable>();
        try {
            Connection connection = detail.getConnection();
            DatabaseMetaData md = connection.getMetaData();
            // The current catalog narrows getTables; under the JDBC rules a null catalog means the
            // catalog is not used for filtering.
            String catalog = connection.getCatalog();
            boolean showSystem = server.isShowSystemsObjects();
            // The null schema pattern and null types ask for every schema and every table type;
            // the loop below does the filtering.
            try (ResultSet rs = md.getTables(catalog, null, "%", null)) {
                while (rs.next()) {
                    String type = rs.getString("TABLE_TYPE");
                    String schema = rs.getString("TABLE_SCHEM");
                    // A null TABLE_TYPE becomes "" and is skipped next, since it contains neither
                    // TABLE nor VIEW.
                    String upper = type == null ? "" : type.toUpperCase();
                    // Keeps types such as TABLE, VIEW, SYSTEM TABLE or GLOBAL TEMPORARY; drops
                    // types such as SEQUENCE or SYNONYM.
                    if (!upper.contains("TABLE") && !upper.contains("VIEW")) {
                        continue;
                    }
                    // When system objects are hidden, a type like SYSTEM VIEW or a schema like
                    // %Library is skipped; when they are shown, both pass.
                    if (!showSystem && (upper.startsWith("SYSTEM") || isSystemSchema(schema))) {
                        continue;
                    }
                    // The reported TABLE_TYPE is stored in its own case; isView and isTableLink
                    // compare it without regard to case.
                    list.add(new DBTable(rs.getString("TABLE_CAT"), schema, rs.getString("TABLE_NAME"), type, rs.getString("REMARKS")));
                }
            } catch (SQLFeatureNotSupportedException | UnsupportedOperationException e) {
                // a driver that lists no tables: sqlsheet's tables are the sheets of the workbook in its URL
                String url = server.getJdbcUrl();
                // Only an xls URL gets the sheet fallback. For any other URL the
                // SQLFeatureNotSupportedException is rethrown and wrapped by the outer catch,
                // while an UnsupportedOperationException leaves the method as it is.
                if (url == null || !url.startsWith("jdbc:xls:")) {
                    throw e;
                }
                // Strips the prefix and anything after '?', so jdbc:xls:file:x.xls?opt=1 opens
                // file:x.xls for the workbook.
                try (InputStream in = new URL(url.substring("jdbc:xls:".length()).split("\\?")[0]).openStream();
                     Workbook workbook = WorkbookFactory.create(in)) {
                    for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                        // Each sheet becomes a TABLE entry without catalog, schema or remarks.
                        list.add(new DBTable(null, null, workbook.getSheetName(i), "TABLE", null));
                    }
                } catch (IOException io) {
                    // Wrapped as an SQLException so that the outer catch turns it into an
                    // IllegalStateException like any other metadata error.
                    throw new SQLException(io.getMessage(), io);
                }
            }
            // The product name is compared without case, so only H2 connections run the
            // INFORMATION_SCHEMA query.
            if ("H2".equalsIgnoreCase(md.getDatabaseProductName())) {
                markLinkedTables(connection, list);
            }
            for (DBTable table : list) {
                // Views never get keys. On other products, indexes stay empty and
                // primaryKeyColumns stays null until fillJDBCDetailData runs.
                if ((detail.isCache() || detail.isIris()) && !table.isView()) {
                    table.loadKeys(md);
                }
            }
        } catch (SQLException e) {
            // Callers receive metadata failures as an unchecked exception that carries the
            // driver's message.
            throw new IllegalStateException(e.getMessage(), e);
        }
        return list;
    }

    /** Gives H2's linked tables the type TABLE LINK and their CREATE LINKED TABLE statement. */
    private static void markLinkedTables(Connection connection, List<DBTable> list) throws SQLException {
        // Each link is held as schema.name so that it can be compared with getQualifiedName below.
        List<String> links = new ArrayList<String>();
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_CLASS LIKE '%TableLink'")) {
            while (rs.next()) {
                links.add(rs.getString(1) + "." + rs.getString(2));
            }
        }
        for (DBTable table : list) {
            // The match is exact and case-sensitive, using the names as both queries report them.
            if (links.contains(table.getQualifiedName())) {
                // Overwriting the reported type makes isTableLink true and keeps isView false for
                // this table.
                table.typeName = "TABLE LINK";
                // Runs one SCRIPT query per linked table; sql stays null if no line of the script
                // mentions a linked table.
                table.sql = linkedTableSql(connection, table);
            }
        }
    }

    /** H2's CREATE LINKED TABLE statement of a linked table, from its SCRIPT command. */
    private static String linkedTableSql(Connection connection, DBTable table) throws SQLException {
        // Both parts are quoted so that names with dots, spaces or mixed case survive; for
        // example, schema PUBLIC and table My Tab give SCRIPT NODATA NOSETTINGS TABLE "PUBLIC"."My
        // Tab".
        String sql = "SCRIPT NODATA NOSETTINGS TABLE " + quote(table.schema) + "." + quote(table.name);
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            // Returns the first script line that contains LINKED TABLE in any case; every other
            // line is passed over.
            while (rs.next()) {
                String line = rs.getString(1);
                if (line.toUpperCase().contains("LINKED TABLE")) {
                    return line;
                }
            }
        }
        return null;
    }

    private static String quote(String identifier) {
        // Doubles any embedded quote, so a"b becomes "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * A table with its indexes and primary key read from the metadata.
     *
     * @param withKeys whether to read the indexes and primary key
     * @param typeName the table type to report
     */
    public static DBTable getDBTable(DatabaseMetaData md, String catalog, String schema, String table, boolean withKeys, String typeName) throws SQLException {
        // Remarks stay null; without withKeys, indexes stay empty and primaryKeyColumns stays
        // null.
        DBTable dbTable = new DBTable(catalog, schema, table, typeName, null);
        if (withKeys) {
            dbTable.loadKeys(md);
        }
        return dbTable;
    }

    /**
     * Rebuilds indexes and primaryKeyColumns from scratch, so a second call replaces the result of
     * the first.
     */
    private void loadKeys(DatabaseMetaData md) throws SQLException {
        // The linked map groups the rows of one index under its name and keeps the indexes in the
        // order their first rows arrive.
        Map<String, DBIndex> byName = new LinkedHashMap<String, DBIndex>();
        // unique=false asks for all indexes, not only unique ones; approximate=true lets the
        // driver return values that may be approximate or out of date.
        try (ResultSet rs = md.getIndexInfo(catalog, schema, name, false, true)) {
            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");
                String column = rs.getString("COLUMN_NAME");
                // Rows without an index or column name, such as JDBC's table statistic rows, are
                // skipped.
                if (indexName == null || column == null) {
                    continue;
                }
                // A table listed without a schema takes the first reported TABLE_SCHEM, which
                // getPrimaryKeys and the later metadata calls then use.
                if (schema == null) {
                    schema = rs.getString("TABLE_SCHEM");
                }
                DBIndex index = byName.get(indexName);
                if (index == null) {
                    // Uniqueness is read from the first row of each index; NON_UNIQUE false means
                    // the index is unique.
                    index = new DBIndex(indexName, name, !rs.getBoolean("NON_UNIQUE"));
                    byName.put(indexName, index);
                }
                // JDBC orders these rows by ordinal position, so columns append in key order; any
                // ASC_OR_DESC other than D, null included, counts as ascending. For example, rows
                // (IDX, LAST, A) and (IDX, FIRST, D) give IDX (LAST, FIRST DESC).
                index._columns.add(new DBIndexColumn(column, !"D".equalsIgnoreCase(rs.getString("ASC_OR_DESC"))));
            }
        }
        // A new list replaces the old one rather than being added to it.
        indexes = new ArrayList<DBIndex>(byName.values());

        List<DBConstraintColumn> keys = new ArrayList<DBConstraintColumn>();
        try (ResultSet rs = md.getPrimaryKeys(catalog, schema, name)) {
            while (rs.next()) {
                keys.add(new DBConstraintColumn(rs.getString("COLUMN_NAME"), rs.getInt("KEY_SEQ")));
            }
        }
        // JDBC returns primary key rows ordered by column name, so they are re-sorted by KEY_SEQ;
        // for example, ID2 with seq 2 and ID1 with seq 1 become ID1, ID2.
        keys.sort((a, b) -> Integer.compare(a._keySeq, b._keySeq));
        primaryKeyColumns = keys;
    }

    /** Reads columns, primary key, indexes and foreign keys of this table. */
    public void fillJDBCDetailData(DatabaseMetaData md) {
        try {
            // Keys are read first so that the primary key flags can be set on the columns read
            // next.
            loadKeys(md);
            List<DBTableColumn> list = new ArrayList<DBTableColumn>();
            // The % pattern asks for every column of this one table.
            try (ResultSet rs = md.getColumns(catalog, schema, name, "%")) {
                while (rs.next()) {
                    list.add(DBTableColumn.fromMetaData(rs));
                }
            }
            // Key columns are matched without regard to case; a key column missing from the list
            // is skipped.
            for (DBConstraintColumn key : primaryKeyColumns) {
                DBTableColumn column = getColumn(list, key._colName);
                if (column != null) {
                    column.setPrimaryKeyColumn(true);
                }
            }
            // Imported keys flag this table's referencing columns; a column that belongs to
            // several foreign keys is still flagged once.
            try (ResultSet rs = md.getImportedKeys(catalog, schema, name)) {
                while (rs.next()) {
                    DBTableColumn column = getColumn(list, rs.getString("FKCOLUMN_NAME"));
                    if (column != null) {
                        column.setForeignKeyColumn(true);
                    }
                }
            }
            // Exported keys name the columns of other tables that refer to this one; each row adds
            // one entry, so one column can collect several, such as SALES.ORDERS.CUSTID.
            try (ResultSet rs = md.getExportedKeys(catalog, schema, name)) {
                while (rs.next()) {
                    DBTableColumn column = getColumn(list, rs.getString("PKCOLUMN_NAME"));
                    if (column != null) {
                        String fkSchema = rs.getString("FKTABLE_SCHEM");
                        // Without FKTABLE_SCHEM the entry is only table.column.
                        column.getFkTables().add((fkSchema == null ? "" : fkSchema + ".") + rs.getString("FKTABLE_NAME") + "." + rs.getString("FKCOLUMN_NAME"));
                    }
                }
            }
            // The new list is assigned only after all reads succeed, so a failed read keeps the
            // old columns, although loadKeys may already have replaced the keys.
            columns = list;
            jdbcDetailDataLoaded = true;
        } catch (SQLFeatureNotSupportedException | UnsupportedOperationException e) {
            // a driver without this metadata (sqlsheet): the table shows no columns
            jdbcDetailDataLoaded = true;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * A linear search without regard to case that returns the first match; it returns null when
     * nothing matches, which includes a null name.
     */
    private static DBTableColumn getColumn(List<DBTableColumn> list, String columnName) {
        for (DBTableColumn column : list) {
            if (column.getName().equalsIgnoreCase(columnName)) {
                return column;
            }
        }
        return null;
    }

    /**
     * Takes the Caché column details (the result of IDbManager.getIntersystemsTableColumn) into the
     * columns: the rows' COLUMN_NAME, HIDDEN, TYPE and SELECTIVITY, where the result has them.
     */
    public void loadColumnDetails(ResultSet rs) {
        // The try closes the result set it was given, so the caller must not use that result set
        // afterwards.
        try (ResultSet details = rs) {
            ResultSetMetaData meta = details.getMetaData();
            Map<String, Integer> labels = new LinkedHashMap<String, Integer>();
            // Labels are upper-cased so that the lookups below ignore case; a repeated label
            // overwrites the earlier position.
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                labels.put(meta.getColumnLabel(i).toUpperCase(), Integer.valueOf(i));
            }
            while (details.next()) {
                // Without a COLUMN_NAME label, column 1 is taken as the name. Rows that name no
                // column of this table are skipped, and so is every row when the columns have not
                // been read yet.
                DBTableColumn column = getColumn(columns, details.getString(labels.getOrDefault("COLUMN_NAME", Integer.valueOf(1)).intValue()));
                if (column == null) {
                    continue;
                }
                // Each detail is set only when the result has its label, so a missing label leaves
                // the column's earlier value in place.
                if (labels.containsKey("HIDDEN")) {
                    column.setHidden(details.getBoolean(labels.get("HIDDEN").intValue()));
                }
                if (labels.containsKey("TYPE")) {
                    column.setCacheType(details.getString(labels.get("TYPE").intValue()));
                }
                if (labels.containsKey("SELECTIVITY")) {
                    column.setSelectivity(details.getString(labels.get("SELECTIVITY").intValue()));
                }
            }
            // Marked loaded even when no row matched a column.
            columnsDetailsLoaded = true;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    /** schema.name, or the name alone without a schema; unquoted. */
    public String getQualifiedName() {
        // Schema SALES and name ORDERS give SALES.ORDERS; an empty schema is treated like a
        // missing one.
        return schema == null || schema.isEmpty() ? name : schema + "." + name;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isView() {
        // Any type that contains VIEW in any case, such as SYSTEM VIEW or MATERIALIZED VIEW,
        // counts as a view.
        return typeName != null && typeName.toUpperCase().contains("VIEW");
    }

    /** An H2 linked table (Query Cloud). */
    public boolean isTableLink() {
        return "TABLE LINK".equalsIgnoreCase(typeName);
    }

    /** The CREATE LINKED TABLE statement of an H2 linked table, else null. */
    public String getSql() {
        return sql;
    }

    public String getRemarks() {
        return remarks;
    }

    /** The counted rows: -1 not counted, -2 being counted, -3 error. */
    public long getRowcount() {
        return rowcount;
    }

    public void setRowcount(long rowcount) {
        this.rowcount = rowcount;
    }

    public boolean areJDBCDetailDataLoaded() {
        return jdbcDetailDataLoaded;
    }

    public List<DBTableColumn> getColumns() {
        // Returns the list held by the table, so a caller that changes it changes the table.
        return columns;
    }

    public List<DBIndex> getIndexes() {
        return indexes;
    }

    /** The primary key columns in key order; null until they are read. */
    public List<DBConstraintColumn> getPrimaryKeyColumns() {
        return primaryKeyColumns;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public Long getExtentsize() {
        return extentsize;
    }

    public void setExtentsize(Long extentsize) {
        this.extentsize = extentsize;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Size of the data in MB; -1 unknown. */
    public Long getTblSize() {
        return tblSize;
    }

    public void setTblSize(Long tblSize) {
        this.tblSize = tblSize;
    }

    public Long getIdxSize() {
        return idxSize;
    }

    public void setIdxSize(Long idxSize) {
        this.idxSize = idxSize;
    }

    public Long getStreamSize() {
        return streamSize;
    }

    public void setStreamSize(Long streamSize) {
        this.streamSize = streamSize;
    }

    public Long getIdSize() {
        return idSize;
    }

    public void setIdSize(Long idSize) {
        this.idSize = idSize;
    }

    public String getDataLocationAsString() {
        return dataLocation;
    }

    public void setDataLocation(String dataLocation) {
        this.dataLocation = dataLocation;
    }

    public String getIndexLocationAsString() {
        return indexLocation;
    }

    public void setIndexLocation(String indexLocation) {
        this.indexLocation = indexLocation;
    }

    public String getStreamLocationAsString() {
        return streamLocation;
    }

    public void setStreamLocation(String streamLocation) {
        this.streamLocation = streamLocation;
    }

    public String getIdLocationAsString() {
        return idLocation;
    }

    public void setIdLocation(String idLocation) {
        this.idLocation = idLocation;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    /** True once the Caché manager has filled the storage locations. */
    public boolean hasStorageDetails() {
        // Only the data location is checked; the other locations can still be null while this
        // returns true.
        return dataLocation != null;
    }

    public boolean areColumnsDetailsLoaded() {
        return columnsDetailsLoaded;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
