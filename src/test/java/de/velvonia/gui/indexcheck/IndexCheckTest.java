/*
 * Builds three H2 tables with indexes and loads their metadata as DBTable objects into a Namespace
 * named USER with schema PUBLIC. problems parses a SELECT with JSqlParser, runs IndexUsageAnalyzer
 * over it and returns the texts of the problem nodes. The second test wires an IndexScanController
 * by hand with its tree nodes and model. It then runs AnalyzeTablesWorker.doInBackground on the
 * test thread.
 */
package de.velvonia.gui.indexcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.ControllerSupport;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SQL scanner rules on an embedded H2: equality-join columns without an index, and indexes that
 * share their leading column.
 */
class IndexCheckTest {
    private static Connection con;
    private static Namespace namespace;

    @BeforeAll
    static void setUp() throws Exception {
        ControllerSupport.install();
        con = DriverManager.getConnection("jdbc:h2:mem:indexcheck;DB_CLOSE_DELAY=-1");
        try (Statement st = con.createStatement()) {
            // ORDERS.CUSTOMER_ID is only the second column of IX_ORDERS_NOTE and ITEMS.ORDER_ID
            // has no index, so both count as unindexed; IX_ORDERS_NOTE and IX_ORDERS_NOTE2 both
            // lead with NOTE.
            st.execute("CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(50))");
            st.execute("CREATE TABLE ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT, NOTE VARCHAR(50))");
            st.execute("CREATE TABLE ITEMS (ID INT PRIMARY KEY, ORDER_ID INT, PRODUCT VARCHAR(50))");
            st.execute("CREATE INDEX IX_ITEMS_PRODUCT ON ITEMS (PRODUCT)");
            st.execute("CREATE INDEX IX_ORDERS_NOTE ON ORDERS (NOTE, CUSTOMER_ID)");
            st.execute("CREATE INDEX IX_ORDERS_NOTE2 ON ORDERS (NOTE)");
        }
        DatabaseMetaData md = con.getMetaData();
        List<DBTable> tables = new ArrayList<DBTable>();
        for (String name : new String[] { "CUSTOMER", "ORDERS", "ITEMS" }) {
            tables.add(DBTable.getDBTable(md, null, "PUBLIC", name, true, "TABLE"));
        }
        namespace = new Namespace();
        namespace.setNamespaceName("USER");
        namespace.setSchemas(new ArrayList<DBSchema>(Collections.singletonList(new DBSchema("USER", "PUBLIC"))));
        namespace.initTableList(tables);
    }

    @AfterAll
    static void tearDown() throws Exception {
        con.close();
    }

    private static List<String> problems(String sql) throws Exception {
        // Each call builds its own analyzer, so the list holds only this statement's problems.
        IndexUsageAnalyzer analyzer = new IndexUsageAnalyzer(new JTree());
        analyzer.initTree(namespace);
        // The cast means sql must parse to a Select, which includes a WITH query.
        analyzer.analyzeSelect((Select) CCJSqlParserUtil.parse(sql), sql);
        List<String> found = new ArrayList<String>();
        DefaultMutableTreeNode problems = analyzer.getProblemsNode();
        for (int i = 0; i < problems.getChildCount(); i++) {
            // Child texts are taken in tree order.
            found.add(problems.getChildAt(i).toString());
        }
        return found;
    }

    /**
     * In the third query ORDERS.NOTE leads both ORDERS indexes and ITEMS.PRODUCT leads
     * IX_ITEMS_PRODUCT, so no problem is reported.
     */
    @Test
    void joinColumnsWithoutIndexAreReported() throws Exception {
        // aliases resolve to their tables; primary key columns count as indexed
        assertEquals(Collections.singletonList("No index on ORDERS.CUSTOMER_ID"),
                problems("SELECT c.NAME FROM CUSTOMER c JOIN ORDERS o ON c.ID = o.CUSTOMER_ID"));
        // joins inside WITH items are checked as well
        assertEquals(Collections.singletonList("No index on ITEMS.ORDER_ID"),
                problems("WITH big AS (SELECT o.ID FROM ORDERS o JOIN ITEMS i ON o.ID = i.ORDER_ID) SELECT * FROM big"));
        // only the leading column of an index counts
        assertTrue(problems("SELECT * FROM ITEMS JOIN ORDERS ON ORDERS.NOTE = ITEMS.PRODUCT").isEmpty());
    }

    @Test
    void indexesSharingTheLeadingColumnAreRedundant() throws Exception {
        IndexScanController scan = new IndexScanController(new JTree());
        // The worker writes into these fields, so server, both result nodes and the tree model are
        // set before it runs.
        scan.server = new Server();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        scan.redundantIndexesNode = new RedundantIndexesNode(scan, "suspicious redundant indexes found in", null);
        scan.scannedTablesNode = new ScannedTablesNode2(scan, "Scanned tables", null);
        root.add(scan.redundantIndexesNode);
        root.add(scan.scannedTablesNode);
        scan.treeModel = new IndexTreeModel(root);

        // doInBackground runs here on the test thread; the empty invokeAndWait returns only after
        // the event-thread tasks queued before it have run.
        new AnalyzeTablesWorker(scan, namespace).doInBackground();
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(3, scan.scannedTablesNode.getChildCount());
        // Only ORDERS has two indexes led by NOTE; CUSTOMER has none besides its key and ITEMS has
        // one, so one table is listed.
        assertEquals(1, scan.redundantIndexesNode.getChildCount());
        DefaultMutableTreeNode table = (DefaultMutableTreeNode) scan.redundantIndexesNode.getChildAt(0);
        assertTrue(table.toString().contains("ORDERS"), table.toString());
        // one warning, then the folder with all indexes of the table
        assertTrue(table.getChildAt(0) instanceof WarningNode);
        assertTrue(table.getChildAt(0).toString().startsWith("IX_ORDERS_NOTE"), table.getChildAt(0).toString());
        // Two children: the single warning and the folder with the table's indexes.
        assertEquals(2, table.getChildCount());
    }
}
