/*
 * Builds a schema in the in-memory H2 database SCHEMATEST. It has a table with a simple key, one
 * with a composite key and a foreign key, a two-column index, a view, and a linked table reading
 * from a second in-memory database. It then checks that DBTable loads all of these from JDBC
 * metadata. Tables first come back as a light list; columns, keys and indexes are loaded only by
 * fillJDBCDetailData. Finally the tables go into a Namespace, which is serialized and read back to
 * check that views, keys and the loaded flag survive.
 */
package de.velvonia.metaengine.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.core.ConnectionDetail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

class DBTableTest {

    /**
     * Returns null when no table has that name, which the INFORMATION_SCHEMA check relies on.
     */
    private static DBTable find(List<DBTable> tables, String name) {
        return tables.stream().filter((t) -> t.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    void loadsTablesColumnsKeysAndIndexesFromMetadata() throws Exception {
        // An H2 in-memory database exists only while a connection to it is open, so source stays
        // open for the linked table to read from.
        try (Connection source = DriverManager.getConnection("jdbc:h2:mem:linksource");
             Connection connection = DriverManager.getConnection("jdbc:h2:mem:schematest");
             Statement st = connection.createStatement()) {
            source.createStatement().execute("CREATE TABLE REMOTE(ID INT)");
            st.execute("CREATE SCHEMA SHOP");
            st.execute("CREATE TABLE SHOP.CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(50) NOT NULL)");
            st.execute("CREATE TABLE SHOP.ORDERS(ID INT, POS INT, CUSTOMER_ID INT REFERENCES SHOP.CUSTOMER(ID),"
                    + " AMOUNT DECIMAL(10,2), PRIMARY KEY(ID, POS))");
            st.execute("CREATE INDEX IDX_CUST ON SHOP.ORDERS(CUSTOMER_ID, AMOUNT)");
            st.execute("CREATE VIEW SHOP.BIG AS SELECT * FROM SHOP.ORDERS WHERE AMOUNT > 100");
            st.execute("CREATE LINKED TABLE SHOP.LINKED('org.h2.Driver', 'jdbc:h2:mem:linksource', '', '', 'REMOTE')");

            Server server = new Server();
            server.setJDBCConnection(true);
            // SCHEMATEST matches the catalog name H2 gives the database jdbc:h2:mem:schematest.
            List<DBTable> all = DBTable.getTablesAndViews(server, new ConnectionDetail("t", connection), "SCHEMATEST");
            // TABLES belongs to INFORMATION_SCHEMA, which must not appear in the list.
            assertNull(find(all, "TABLES"), "INFORMATION_SCHEMA stays hidden");
            assertTrue(find(all, "BIG").isView());
            DBTable linked = find(all, "LINKED");
            assertTrue(linked.isTableLink());
            // The linked table's SQL keeps the URL of the database it reads from.
            assertTrue(linked.getSql().contains("'jdbc:h2:mem:linksource'"), linked.getSql());

            DBTable orders = find(all, "ORDERS");
            assertEquals("SHOP.ORDERS", orders.getQualifiedName());
            // Before details are loaded, the row count reads -1 and the loaded flag is false.
            assertEquals(-1, orders.getRowcount());
            assertFalse(orders.areJDBCDetailDataLoaded());
            orders.fillJDBCDetailData(connection.getMetaData());
            List<DBTableColumn> columns = orders.getColumns();
            // The columns come in declaration order: ID, POS, CUSTOMER_ID, AMOUNT; the first two
            // form the composite key.
            assertEquals(4, columns.size());
            assertTrue(columns.get(0).isPrimaryKeyColumn() && columns.get(1).isPrimaryKeyColumn());
            assertTrue(columns.get(2).isForeignKeyColumn());
            // Precision and scale are kept in the type text.
            assertEquals("DECIMAL(10,2)", columns.get(3).getDataTypeDefinitionString());
            // Key columns come in key order, so POS is the second.
            assertEquals("POS", orders.getPrimaryKeyColumns().get(1)._colName);
            DBIndex index = orders.getIndexes().stream().filter((i) -> i._indexName.equals("IDX_CUST")).findFirst().get();
            // Index columns come in index order: CUSTOMER_ID, then AMOUNT.
            assertEquals("AMOUNT", index._columns.get(1).m_colName);

            DBTable customer = find(all, "CUSTOMER");
            customer.fillJDBCDetailData(connection.getMetaData());
            assertFalse(customer.getColumns().get(1).isNullable());
            // Seen from the referenced side, CUSTOMER.ID lists the referencing column as
            // schema.table.column.
            assertEquals("SHOP.ORDERS.CUSTOMER_ID", customer.getColumns().get(0).getFkTables().get(0));

            // With catalog and schema passed as null, lookup by table name alone still finds
            // ORDERS in SHOP.
            DBTable reloaded = DBTable.getDBTable(connection.getMetaData(), null, null, "ORDERS", true, "");
            assertEquals("SHOP", reloaded.getSchema());
            assertEquals(orders.getIndexes().size(), reloaded.getIndexes().size());

            // the namespace with its schemas and tables goes to the metadata cache serialized
            Namespace namespace = new Namespace();
            namespace.setNamespaceName("SCHEMATEST");
            namespace.setSchemas(DBSchema.getSchemaList(server, connection, "SCHEMATEST"));
            // The schema list hides INFORMATION_SCHEMA as well.
            assertNull(namespace.getSchema("INFORMATION_SCHEMA"));
            namespace.initTableList(all);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(namespace);
            Namespace read = (Namespace) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            // BIG is the only view.
            assertEquals(1, read.getViews().size());
            // Lower-case names still find SHOP and ORDERS, so these lookups ignore case.
            DBTable cached = read.getSchema("shop").getTable("orders");
            assertNotNull(cached.getPrimaryKeyColumns());
            // ORDERS had its details loaded before serialization, and the flag survives the round
            // trip.
            assertTrue(cached.areJDBCDetailDataLoaded());

            read.setSchemas(null);
            assertFalse(read.areTablesLoaded(), "forgetting the schemas forgets the tables");
        }
    }
}
