/*
 * Exercises the generic JDBC path of the manager factory with two file databases created in a
 * temporary directory: H2 for queries, view source, constraints, column remarks and exclusive
 * connections, and SQLite for loading its driver class from the class path. server builds each
 * entry with the driver prefix doubling as the logical name. connect installs driver settings into
 * the ConfigManager singleton before asking it for a manager, so every call replaces the settings
 * the previous one installed.
 */
package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.metaengine.schema.DBTable;

import java.io.File;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JdbcDbManagerTest {

 @TempDir
 Path dir;

 private static Server server(String prefix, String url) {
  Server server = new Server();
  server.setLogicalName(prefix);
  server.setJDBCConnection(true);
  server.setDriverPrefix(prefix);
  server.setJdbcUrl(url);
  server.setUser("sa");
  server.setPasswd("");
  return server;
 }

 private static IDbManager connect(Server server) throws Exception {
  Properties settings = new Properties();
  // Keys are the driver prefix followed by .driverclass; the SQLite entry also names a driverlib
  // path that does not exist, so its driver has to come from the class path.
  settings.setProperty("jdbc.h2.driverclass", "org.h2.Driver");
  settings.setProperty("jdbc.sqlite.driverclass", "org.sqlite.JDBC");
  settings.setProperty("jdbc.sqlite.driverlib", "no/such/sqlite.jar");
  // The two drv_ entries are what getDrivers later reports, as [drv_2017, drv_default], while the
  // jdbc. prefixes are not listed.
  settings.setProperty("drv_2017.driverclass", "x");
  settings.setProperty("drv_default.driverclass", "x");
  ConfigManager.getInstance().setProperties(settings);
  IDbManager manager = ConfigManager.getInstance().createManager(null, server);
  manager.connectToServer();
  return manager;
 }

 @Test
 void queriesAnEmbeddedH2Database() throws Exception {
  // The URL carries an absolute file path, so the H2 database files land in the temporary
  // directory.
  IDbManager manager = connect(server("jdbc.h2", "jdbc:h2:" + new File(this.dir.toFile(), "db").getAbsolutePath()));
  // null is accepted as the namespace here; the single database is reported as DB by
  // getNamespaces.
  try (Statement statement = manager.getConnection(null).createStatement()) {
   statement.execute("CREATE TABLE T(ID INT, NAME VARCHAR(20), UNIQUE(NAME))");
   statement.execute("INSERT INTO T VALUES (1, 'a'), (2, 'b')");
   statement.execute("CREATE VIEW V AS SELECT NAME FROM T WHERE ID > 1");
  }
  ResultSet rs = manager.executeQuery("SELECT COUNT(*) FROM T");
  assertTrue(rs.next());
  assertEquals(2, rs.getInt(1));
  assertEquals("DB", manager.getNamespaces()[0].getNamespaceName());
  assertTrue(manager.getServerInfo().startsWith("H2"));

  // The view is described by a hand-built DBTable in namespace DB and schema PUBLIC; its source
  // text must contain the view's WHERE clause.
  DBTable view = new DBTable("DB", "PUBLIC", "V", "VIEW", null);
  ResultSet source = manager.getSourceOfSQLView("DB", view);
  assertTrue(source.next());
  assertTrue(source.getString(1).contains("WHERE"));

  MetaEngine metaEngine = new MetaEngine(manager);
  ResultSet constraints = metaEngine.getConstraints("DB", "PUBLIC", "T");
  assertTrue(constraints.next());
  assertEquals("UNIQUE", constraints.getString("CONSTRAINT_TYPE"));
  // The remark holds an apostrophe, which must come back unchanged in the driver's REMARKS column.
  metaEngine.updateTableColumnDesc(manager.getConnection("DB"), new DBTable("DB", "PUBLIC", "T", "TABLE", null), "NAME", "it's the name");
  ResultSet columns = manager.getConnection("DB").getMetaData().getColumns(null, "PUBLIC", "T", "NAME");
  assertTrue(columns.next());
  assertEquals("it's the name", columns.getString("REMARKS"));

  IConnectionDetail exclusive = manager.getExclusivConnection("DB");
  // An exclusive connection is a separate JDBC connection, yet closing the manager must close it
  // too.
  assertTrue(exclusive.getConnection() != manager.getConnection("DB"));
  manager.close();
  assertTrue(exclusive.isClosed());
 }

 @Test
 void queriesASqliteFileWithTheDriverFromTheClassPath() throws Exception {
  IDbManager manager = connect(server("jdbc.sqlite", "jdbc:sqlite:" + new File(this.dir.toFile(), "x.db").getAbsolutePath()));
  try (Statement statement = manager.getConnection(null).createStatement()) {
   statement.execute("CREATE TABLE t(id INTEGER)");
   statement.execute("INSERT INTO t VALUES (7)");
  }
  ResultSet rs = manager.executeQuery("SELECT id FROM t");
  assertTrue(rs.next());
  assertEquals(7, rs.getInt(1));
  // A SQLite file exposes exactly one namespace.
  assertEquals(1, manager.getNamespaces().length);
  assertEquals(Arrays.asList("drv_2017", "drv_default"), ConfigManager.getInstance().getDrivers());
  // This test ends with disconnect rather than close.
  manager.disconnect();
 }
}
