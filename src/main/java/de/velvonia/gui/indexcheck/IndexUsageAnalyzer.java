/*
 * Reads the cached queries of a namespace and parses each SELECT with JSqlParser. For every JOIN
 * whose ON part is a single equality, it checks whether each side's column is in the primary key
 * of its table or is the first column of one of its indexes. analyze opens the connection,
 * rebuilds the tree through initTree, then passes each statement to analyzeSelect and analyzeBody.
 * Unindexed columns go to addUnindexedJoin, which keeps one node per table and column; everything
 * skipped goes to addIgnoredStatement. Table metadata is kept in a static map shared by all
 * analyzers, and cancel is checked between statements.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IconTreeCellRenderer;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.schema.DBConstraintColumn;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBIndexColumn;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;

final class IndexUsageAnalyzer {
  /**
   * Static, so it is shared by every analyzer and survives between runs; it is never cleared here.
   * Keys look like "NS:APP.ORDERS", or "NS:null.ORDERS" for an unqualified table, and only tables
   * that were found are stored.
   */
  private static Map tableCache = new HashMap();
  private Server server;
  private Namespace namespace;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode problemsNode;
  private DefaultMutableTreeNode scannedNode;
  private DefaultMutableTreeNode ignoredNode;
  /**
   * Maps an upper-cased TABLE.COLUMN key to its MissingIndexNode, so all joins on the same column
   * collect under one problem node.
   */
  private Map indexNodes = new HashMap();
  private IndexTreeModel treeModel;
  private boolean cancelled;
  private boolean expanded = false;

  /**
   * Used as a set of SQL texts already listed under the scanned branch, so a statement with
   * several joins is listed once.
   */
  private Map reportedStatements = new HashMap();

  IndexUsageAnalyzer(JTree tree) {
    this.tree = tree;
    this.tree.setCellRenderer(new IconTreeCellRenderer());
    ((DefaultTreeModel)this.tree.getModel()).setRoot(new DefaultMutableTreeNode());
  }

  public final void cancel() {
    cancelled = true;
  }

  /**
   * Builds the problems, ignored and scanned branches of a new run.
   */
  final void initTree(Namespace namespace) {
      this.namespace = namespace;
      // Both maps hold nodes of the previous model, so they are emptied before the new model is
      // built.
      indexNodes.clear();
      reportedStatements.clear();
      expanded = false;
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
      problemsNode = new ProblemsNode(this, "Problems found");
      rootNode.add(problemsNode);

      ignoredNode = new IgnoredStatementsNode(this, "Ignored SQL Statements");
      rootNode.add(ignoredNode);

      scannedNode = new ScannedStatementsNode(this, "Scanned SQL Statements");
      rootNode.add(scannedNode);
      
      treeModel = new IndexTreeModel(rootNode);
      tree.setModel(treeModel);
  }

  final DefaultMutableTreeNode getProblemsNode() {
    return problemsNode;
  }

  public final void analyze(Server server, Namespace namespace) {
    try {
      cancelled = false;
      this.server = server;
      this.namespace = namespace;
      this.connection = MainController.getInstance().getConnectionManager().getConnection2(this.server, namespace.getNamespaceName());

      initTree(namespace);

      System.out.println("\nStart analyzing used JOINs in cached queries for index usage, please wait ...");
      ResultSet statementsRS = MainController.getInstance().getConnectionManager().getCachedQueryInfo2(this.server, namespace.getNamespaceName());

      // Matches placeholders with exactly one digit, such as ":%qpar(3)"; ":%qpar(12)" is not
      // matched.
      Pattern patternQPar = Pattern.compile(":%qpar\\([0-9]\\)");

      CCJSqlParserManager pm = new CCJSqlParserManager();
      while (statementsRS.next()) {
        if (cancelled) return;
        
        String sql = null;
        try {
          // Columns 1, 2 and 7 are read as the query hash, the statement text and its cost; the
          // cost is only printed.
          String queryHashValue = statementsRS.getString(1);
          sql = statementsRS.getString(2).trim();
          int costs = statementsRS.getInt(7);
          System.out.println("cost = " + costs);

          // The test runs on the trimmed, upper-cased text, so a lower-case "select" passes, while
          // a statement starting with WITH or any other word is ignored here.
          if (!sql.toUpperCase().startsWith("SELECT")) {
            addIgnoredStatement(sql);
            continue;
          }
          
          // The text that is parsed is this detail text fetched by hash, not the column-2 text
          // used for the SELECT test.
          String sqlWithEnv = MainController.getInstance().getConnectionManager().getCachedQueryInfoDetail2(server, namespace.getNamespaceName(), queryHashValue);
          Select select;
          try {
            // A parsed statement that is not a Select throws ClassCastException, which the outer
            // catch records as an ignored statement.
            select = (Select)pm.parse(new StringReader(sqlWithEnv));
            analyzeSelect(select, sqlWithEnv);
            
          } catch(JSQLParserException e) {
            // Second attempt with each placeholder replaced by "?", for example "WHERE id =
            // :%qpar(1)" becomes "WHERE id = ?".
            String sqlWithoutPar = patternQPar.matcher(sqlWithEnv).replaceAll("?");
            try {
              select = (Select)pm.parse(new StringReader(sqlWithoutPar));
              
              analyzeSelect(select, sqlWithoutPar);
              
            } catch (JSQLParserException e1) {
              addIgnoredStatement("ERROR '" + e1.getMessage() + "' for SQL " + sqlWithoutPar);
            }
            continue;
            
          }
        } catch (Exception e) {
          // Any other failure for this row is recorded and the loop moves on to the next row. sql
          // is still null if reading the row failed before it was set.
          addIgnoredStatement("Error while parsing! " + e.getMessage() + " for " + sql);
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }
  
  /**
   * Analyzes a single statement: the bodies of its WITH items, then its own body.
   */
  final void analyzeSelect(Select select, String sql) {
    // WITH bodies are checked with the same sql text, so their joins are reported under the whole
    // statement.
    List withItemsList = select.getWithItemsList();
    if (null != withItemsList) {
      for (int i=0; i<withItemsList.size(); i++) {
        analyzeBody(((WithItem)withItemsList.get(i)).getSubSelect().getSelectBody(), sql);
      }
    }
    analyzeBody(select.getSelectBody(), sql);
  }

  /**
   * Checks the equality joins of one SELECT body; sub-selects in its FROM part are analyzed too.
   */
  private void analyzeBody(SelectBody selectBody, String sql) {

    // Set operations such as UNION are not PlainSelect bodies and are ignored whole.
    if (!(selectBody instanceof PlainSelect)) {
      String message = "\nstatement not supported! " + selectBody;
      System.out.println(message);
      addIgnoredStatement("statement not supported! " + sql);
      return;
    }
    
    PlainSelect plainSelect = (PlainSelect)selectBody;
    // alias, or name for tables without one, to the table of the FROM part
    Map fromItems = new HashMap();
    List items = new ArrayList();
    items.add(plainSelect.getFromItem());
    if (null != plainSelect.getJoins()) {
      for (Iterator iter = plainSelect.getJoins().iterator(); iter.hasNext();) {
        items.add(((Join)iter.next()).getRightItem());
      }
    }
    for(int i=0; i<items.size(); i++) {
      Object obj = items.get(i);
      
      if (obj instanceof Table) {
        Table table = (Table)obj;
        if (null == table.getAlias()) {
          // Keys are upper-cased so that lookups in resolveTable ignore case, for example "FROM
          // orders o JOIN customer c" gives {O: orders, C: customer}. For a duplicate alias the
          // later table wins.
          fromItems.put(table.getName().toUpperCase(), table);
        } else {
          fromItems.put(table.getAlias().getName().toUpperCase(), table);
        }
        
      } else if (obj instanceof SubSelect) {
        // A sub-select is analyzed with its own alias map, and its alias is not entered here, so a
        // column qualified with it resolves to the bare qualifier.
        analyzeBody(((SubSelect)obj).getSelectBody(), sql);
      } else {
        String message = "\nfromItems not supported! " + selectBody;
        System.out.println(message);
        addIgnoredStatement("fromItems not supported! " + sql);
      }
    }
    
    //JOINS
    List joins = plainSelect.getJoins();
    if (null == joins) return;
    
    for (Iterator iter = joins.iterator(); iter.hasNext();) {
      Join join = (Join)iter.next();
      
      // Only a single "a = b" ON condition is checked; any other ON form, and a join without ON
      // (FROM a, b), goes to the ignored branch.
      if (join.getOnExpressions().isEmpty() || !(join.getOnExpression() instanceof EqualsTo)) {
        String message = "\nJOIN Expression not supported -> " + join;
        System.out.println(message);
        addIgnoredStatement(message);
        continue;
      }
      
      if (!(join.getRightItem() instanceof Table)) {
        String message = "\nSubSelect not supported -> " + join;
        System.out.println(message);
        addIgnoredStatement(message);
        continue;
      }
      
      EqualsTo onExpression = (EqualsTo) join.getOnExpression();
      // Both casts expect columns. A literal on either side, as in "ON a.x = 5", throws
      // ClassCastException, which analyze records as an ignored statement; joins checked before it
      // stay reported.
      Column rightColumn = (Column) onExpression.getRightExpression();
      
      //prüfen ist freier Index auf rechter Spalte vorhanden?
      Table rightTable = resolveTable(fromItems, rightColumn, (Table)join.getRightItem());
      // A null schema name from an unqualified table makes isColumnIndexed search every schema of
      // the namespace.
      if (!isColumnIndexed(rightTable.getSchemaName(), rightTable.getName(), rightColumn))
        addUnindexedJoin(rightTable.getName(), rightColumn, join, sql);

      //prüfen ist freier Index auf linker Spalte vorhanden?
      Column leftColumn = (Column)onExpression.getLeftExpression();
      // An unqualified left column also falls back to the joined table, so "JOIN b ON x = b.y"
      // checks b.x as well.
      Table leftTable = resolveTable(fromItems, leftColumn, (Table)join.getRightItem());
      if (!isColumnIndexed(leftTable.getSchemaName(), leftTable.getName(), leftColumn))
        addUnindexedJoin(leftTable.getName(), leftColumn, join, sql);
      
      
      // A statement is listed as scanned only after its first supported join, so statements whose
      // joins were all ignored never appear there.
      if (!reportedStatements.containsKey(sql)) {
        treeModel.insertNodeInto(new InfoNode(sql), scannedNode, 0);
        treeModel.nodeChanged(scannedNode);
        reportedStatements.put(sql, sql);
      }
    }
  } //analyzeBody

  /**
   * The table a join column belongs to: its qualifier looked up among the aliases and names of
   * the FROM part, else the qualifier itself; an unqualified column belongs to the joined table.
   */
  private static Table resolveTable(Map fromItems, Column column, Table joinTable) {
    Table qualifier = column.getTable();
    if (null == qualifier || null == qualifier.getName()) {
      return joinTable;
    }
    // For "JOIN customer c ON o.cust_id = c.id" with o aliased to orders, qualifier "o" becomes
    // "O" and returns the orders table.
    Table table = (Table)fromItems.get(qualifier.getName().toUpperCase());
    return null == table ? qualifier : table;
  }

  private void addIgnoredStatement(String message) {
    // Inserted at position 0, so the newest message comes first; nodeChanged refreshes the count
    // in the branch label.
    treeModel.insertNodeInto(new WarningNode2(message), ignoredNode, 0);
    treeModel.nodeChanged(ignoredNode);
  }
  
  private void addUnindexedJoin(String tableName, Column column, Join join, String sql) {
    String tabCol = tableName + "." + column.getColumnName();
    String message = "No INDEX! on " + tabCol + " / For JOIN: " + join.toString();
    // For example "ORDERS.CUSTOMER_ID", so the same column written in different case maps to one
    // node.
    String hash = tabCol.trim().toUpperCase();
    System.out.println(message);
    
    MissingIndexNode indexNode;
    // A known column only gets the extra join and statement; the node is not inserted again, so
    // the problems count stays per column.
    if (indexNodes.containsKey(hash)) {
      indexNode = (MissingIndexNode)indexNodes.get(hash);
      indexNode.addJoin(treeModel, join);
      indexNode.addSqlStatement(treeModel, sql);
      treeModel.nodeChanged(indexNode);
      return;
    }
    
    indexNode = new MissingIndexNode(tableName, column);
    indexNode.setUserObject(connection);
    indexNode.addJoin(treeModel, join);
    indexNode.addSqlStatement(treeModel, sql);
    indexNodes.put(hash, indexNode);
    
    treeModel.insertNodeInto(indexNode, problemsNode, 0);
    treeModel.nodeChanged(problemsNode);
    expandTree();
  } //addUnindexedJoin
  
  private boolean isColumnIndexed(String schemaName, String tableName, Column column) {
    DBTable table = null;
    // With a null schemaName the key contains "null", for example "NS:null.ORDERS", which keeps it
    // apart from the schema-qualified key of the same table.
    String key = namespace.getNamespaceName() + ":" + schemaName + "." + tableName;
    if (null == tableCache.get(key)) {
      // an unqualified table is looked for in every schema of the namespace, loaded as needed
      MainController.getInstance().getConnectionManager().getTables(server, namespace);
      // The search stops at the first match, so if an unqualified table exists in several schemas,
      // schema order decides which one is checked.
      for (Iterator iter = namespace.getSchemas().iterator(); iter.hasNext() && null == table;) {
        DBSchema schema = (DBSchema)iter.next();
        if (null == schemaName || schema.getName().equalsIgnoreCase(schemaName)) {
          table = schema.getTable(tableName);
        }
      }
      if (null == table) {
        // unknown tables count as indexed, so they are not reported
        addIgnoredStatement("\nTable not found: " + (null == schemaName ? "" : schemaName + ".") + tableName);
        // Missing tables are not cached, so every later lookup of the same table searches again
        // and adds another ignored entry.
        return true;
      }
      tableCache.put(key, table);
    } else {
      table = (DBTable)tableCache.get(key);
    }

    return hasIndexOnColumn(table, column.getColumnName());
  }
  
  private boolean hasIndexOnColumn(DBTable table, String column) {
    // Any primary-key column counts, while an index counts only through its first column. With
    // both a primary key and an index on (A, B), a join on B passes through the key, but with only
    // the index it would be reported.
    List cols = table.getPrimaryKeyColumns();
    if (null != cols) {
      for (Iterator iter = cols.iterator(); iter.hasNext();) {
        DBConstraintColumn col = (DBConstraintColumn)iter.next();
        if (col._colName.equalsIgnoreCase(column)) return true;
      }
    } else {
      // A table without primary-key columns is noted as ignored, but its indexes are still
      // checked.
      String message = "\nNo pk cols for DBTable:" + table.getName();
      System.out.println(message);
      addIgnoredStatement(message);
    }
    
    List indexes = table.getIndexes();
    
    for (Iterator iter = indexes.iterator(); iter.hasNext();) {
      DBIndex element = (DBIndex)iter.next();
      
      // Only the leading column is compared, because an index cannot serve a lookup on a later
      // column alone; this expects every index to have at least one column.
      DBIndexColumn col = (DBIndexColumn)element._columns.get(0);
      
      if (col.m_colName.equalsIgnoreCase(column)) return true;
    }
    
    return false;
  }
  
  /**
   * Acts only while expanded is false, then sets it, so the branches expand at most once a run.
   */
  private void expandTree() {
    if (!expanded) {
      tree.expandPath(new TreePath(problemsNode.getPath()));
      tree.expandPath(new TreePath(ignoredNode.getPath()));
      tree.expandPath(new TreePath(scannedNode.getPath()));
      expanded = true;
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original throwable leaves unchanged; the return type
    // only lets callers write throw.
    throw (T) thrown;
  }
  
}
