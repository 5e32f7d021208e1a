package de.velvonia.core;

import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTrigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Table metadata of one server that DatabaseMetaData does not give: constraints, column
 * descriptions and trigger definitions, read from the standard INFORMATION_SCHEMA views (SQLite:
 * sqlite_master).
 */
public class MetaEngine {
 private final IDbManager manager;

 public MetaEngine(IDbManager manager) {
  this.manager = manager;
 }

 private static boolean isSqlite(Connection connection) throws SQLException {
  return connection.getMetaData().getDatabaseProductName().toLowerCase().contains("sqlite");
 }

 /** The constraints of a table (SQLite: its CREATE statement, which holds them). */
 public ResultSet getConstraints(String namespace, String schema, String table) {
  PreparedStatement statement = null;
  try {
   Connection connection = this.manager.getConnection(namespace);
   if (isSqlite(connection)) {
    statement = connection.prepareStatement("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?");
    statement.setString(1, table);
   } else {
    statement = connection.prepareStatement("SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?");
    statement.setString(1, schema);
    statement.setString(2, table);
   }
   statement.closeOnCompletion();
   return statement.executeQuery();
  } catch (SQLException e) {
   if (statement != null) {
    try {
     statement.close();
    } catch (SQLException closeFailure) {
     e.addSuppressed(closeFailure);
    }
   }
   throw rethrow(e);
  }
 }

 /**
  * Sets the description of a column with COMMENT ON COLUMN. The column name goes in as given, so
  * the caller quotes it as the database needs it.
  */
 public void updateTableColumnDesc(Connection connection, DBTable table, String column, String description) throws SQLException {
  // DDL takes no parameters, so the text goes in as a quoted literal.
  String literal = description == null ? "NULL" : "'" + description.replace("'", "''") + "'";
  try (Statement statement = connection.createStatement()) {
   statement.execute("COMMENT ON COLUMN " + table.getQualifiedName() + "." + column + " IS " + literal);
  }
 }

 /** The definition of a trigger from INFORMATION_SCHEMA.TRIGGERS; null when there is none. */
 public DBTrigger getDBTrigger(Connection connection, String schema, String table, String name) throws SQLException {
  try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM INFORMATION_SCHEMA.TRIGGERS WHERE EVENT_OBJECT_SCHEMA = ? AND EVENT_OBJECT_TABLE = ? AND TRIGGER_NAME = ?")) {
   statement.setString(1, schema);
   statement.setString(2, table);
   statement.setString(3, name);
   try (ResultSet rs = statement.executeQuery()) {
    if (!rs.next()) {
     return null;
    }
    DBTrigger trigger = new DBTrigger();
    trigger.setTableSchema(schema);
    trigger.setTableName(table);
    trigger.setTriggerName(name);
    String order = value(rs, "ACTION_ORDER");
    if (order != null) {
     trigger.setOrder(Integer.valueOf(order.trim()));
    }
    trigger.setEvent_type(value(rs, "ACTION_TIMING"));
    trigger.setEvent(value(rs, "EVENT_MANIPULATION"));
    trigger.setReferenceOldRowAs(value(rs, "ACTION_REFERENCE_OLD_ROW"));
    trigger.setReferenceNewRowAs(value(rs, "ACTION_REFERENCE_NEW_ROW"));
    trigger.setWhenCondition(value(rs, "ACTION_CONDITION"));
    trigger.setForEachRow("ROW".equalsIgnoreCase(value(rs, "ACTION_ORIENTATION")));
    trigger.setLanguageIs("LANGUAGE SQL");
    trigger.setTrigger_code(value(rs, "ACTION_STATEMENT"));
    return trigger;
   }
  }
 }

 // the column's value, or null where this database's view has no such column
 private static String value(ResultSet rs, String column) throws SQLException {
  ResultSetMetaData metaData = rs.getMetaData();
  for (int i = 1; i <= metaData.getColumnCount(); i++) {
   if (column.equalsIgnoreCase(metaData.getColumnLabel(i))) {
    return rs.getString(i);
   }
  }
  return null;
 }

 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  throw (T)thrown;
 }
}
