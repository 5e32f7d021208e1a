/*
 * Wraps one JDBC connection under an id and reads its database product name once, lowercased, for
 * the kind checks, which test for substrings. The workbench wrapper is built on first request and
 * then reused.
 */
package de.velvonia.core;

import java.sql.Connection;
import java.sql.SQLException;

import workbench.db.WbConnection;

/**
 * An open JDBC connection of a manager; the kind of database comes from the product name its
 * metadata reports.
 */
public class ConnectionDetail implements IConnectionDetail {
 private final String id;
 private final Connection connection;
 private final String productName;
 private WbConnection wbConnection;

 public ConnectionDetail(String id, Connection connection) throws SQLException {
  this.id = id;
  this.connection = connection;
  // The metadata is read in the constructor, so a connection that cannot report it makes
  // construction throw SQLException.
  String name = connection.getMetaData().getDatabaseProductName();
  // A null product name becomes empty, so every kind check answers false.
  this.productName = name == null ? "" : name.toLowerCase();
 }

 public Connection getConnection() {
  return this.connection;
 }

 public synchronized WbConnection getWbConnection() {
  if (this.wbConnection == null) {
   this.wbConnection = new WbConnection(this.id, this.connection, null);
  }
  return this.wbConnection;
 }

 public boolean isClosed() {
  try {
   return this.connection.isClosed();
  } catch (SQLException e) {
   // A failed check counts as closed, so JdbcDbManager.getConnectionDetail opens a replacement.
   return true;
  }
 }

 public boolean isCache() {
  return this.productName.contains("cache") || this.productName.contains("caché");
 }

 public boolean isIris() {
  return this.productName.contains("iris");
 }

 public boolean isSqlServer() {
  return this.productName.contains("sql server");
 }
}
