/*
 * Walks every table of a namespace through JDBC metadata and, for each foreign key that references
 * that table, checks whether any index of the referencing table contains the referencing column.
 * Missing ones are printed and added as warning nodes. The constructor puts a renderer and an
 * empty root on the given tree. check then builds a fresh two-branch model and fills it while it
 * scans, and cancel sets a flag that check reads before each table. Every failure is rethrown
 * unchecked.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IconTreeCellRenderer;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

final class ForeignKeyIndexChecker
{
  private Server server;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode unindexedNode;
  private DefaultMutableTreeNode tablesNode;
  private IndexTreeModel treeModel;
  /**
   * Read only before each table, so a table already being scanned is finished before check
   * returns.
   */
  private boolean cancelled;
  /**
   * Set by expandTree at the first warning; check does not reset it, so the branches are expanded
   * at most once per checker.
   */
  private boolean expanded = false;

  ForeignKeyIndexChecker(JTree tree)
  {
    this.tree = tree;
    this.tree.setCellRenderer(new IconTreeCellRenderer());

    ((DefaultTreeModel)this.tree.getModel()).setRoot(new DefaultMutableTreeNode());
    
  }

  final void cancel()
  {
    cancelled = true;
  }
  
  final void check(Server server, Namespace namespace)
  {
    try {
      // Cleared at the start so that a checker cancelled in an earlier run can scan again.
      cancelled = false;
      this.server = server;
      this.connection = MainController.getInstance().getConnectionManager().getConnection2(this.server, namespace.getNamespaceName());
        
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
      unindexedNode = new UnindexedKeysNode(this, "unindexed fk's");
      rootNode.add(unindexedNode);

      tablesNode = new ScannedTablesNode(this, "Scanned Tables");
      rootNode.add(tablesNode);

      treeModel = new IndexTreeModel(rootNode);
      tree.setModel(treeModel);
      
      System.out.println("\nStart searching for fk-constraints without index, please wait ...");
      
      DatabaseMetaData dbMetaData = connection.getMetaData();
      // Null catalog, schema and name pattern select all tables of the connection; the type filter
      // keeps only plain tables, so views are not scanned.
      ResultSet tableRS = dbMetaData.getTables(null, null, null, new String[] { "TABLE" });
      
      while (tableRS.next()) {
        
        if (cancelled) return;
        
        String tableName = tableRS.getString("TABLE_NAME");
        checkTable(tableName, dbMetaData);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  } //check

  private void checkTable(String tableName, DatabaseMetaData dbMetaData) throws SQLException {
    // Each table is inserted at position 0, so the most recently scanned table is shown first.
    treeModel.insertNodeInto(new InfoNode(tableName), tablesNode, 0);

    // Exported keys are the foreign keys in other tables that point at this table's primary key,
    // so tableName is the referenced side and FKTABLE_NAME is the table that needs the index.
    ResultSet importedKeyRS = dbMetaData.getExportedKeys(null, null, tableName);
    while (importedKeyRS.next()) {
      
      String fkName = importedKeyRS.getString("FK_NAME");
      String pkColName = importedKeyRS.getString("PKCOLUMN_NAME");
      String fkTableName = importedKeyRS.getString("FKTABLE_NAME");
      String fkColumnName = importedKeyRS.getString("FKCOLUMN_NAME");

      // unique=false returns all indexes, not only unique ones, and approximate=false asks for
      // exact statistics.
      ResultSet indexRS = dbMetaData.getIndexInfo(null, null, fkTableName, false, false);
      boolean indexFound = false;
      
      // A match at any position of any index counts, so a column that is second in a composite
      // index is treated as indexed. The loop also keeps reading after a match.
      while (indexRS.next()) {
        if (!fkColumnName.equalsIgnoreCase(indexRS.getString("COLUMN_NAME"))) continue;
        indexFound = true;
      }
      indexRS.close();
      
      if (!indexFound) {
        // For example: For Constraint 'FK1' from 'CUSTOMER.ID' to 'ORDERS.CUSTOMER_ID' existing no
        // index!
        String text = "For Constraint '" + fkName + "' from '" + tableName + "." + pkColName + "' to '"
                                 + fkTableName + "." + fkColumnName + "' existing no index!";
        System.out.println("\n" + text);
        treeModel.insertNodeInto(new WarningNode(text), unindexedNode, 0);
        
        expandTree();
      }
    }
    importedKeyRS.close();

    // Both branch labels show a child count in toString, so the model is told to repaint them
    // after each table.
    treeModel.nodeChanged(tablesNode);
    treeModel.nodeChanged(unindexedNode);
  } //checkTable
  
  private void expandTree() {
    if (!expanded) {
      tree.expandPath(new TreePath(unindexedNode.getPath()));
      tree.expandPath(new TreePath(tablesNode.getPath()));
      expanded = true;
    }
  } //expandTree

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged. The
    // declared return type only lets callers write throw; nothing is ever returned.
    throw (T) thrown;
  }
}
