/*
 * Serves a server configured with a JDBC driver. Each namespace gets one cached connection that
 * open creates on first use, and open sets the catalog when the driver supports switching
 * catalogs. getExclusivConnection opens further connections outside the cache, and disconnect
 * closes both kinds. The view and trigger lookups query sqlite_master for SQLite and
 * INFORMATION_SCHEMA for other databases. Checked SQL failures pass through methods that declare
 * none by way of rethrow.
 */
package de.velvonia.core;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.CipherUtil;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.metaengine.schema.DBRole;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBUser;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import workbench.db.DbMetadata;

/**
 * The IDbManager of every jdbc.* connection. Its namespaces are the catalogs of the database, or the
 * one database when the driver does not switch catalogs. The Caché/IRIS administration members are
 * not available here; the navigator offers them only for Caché/IRIS servers.
 */
public class JdbcDbManager implements IDbManager {
 private final Server server;
 private final List<IMessageListener> listeners = new ArrayList<>();
 /**
  * Keyed by namespace, with "" for the null default namespace; each entry holds the connection
  * that getConnection returns for that key.
  */
 private final Map<String, ConnectionDetail> details = new HashMap<>();
 /**
  * Holds the connections from getExclusivConnection so that disconnect can close them; closed
  * entries are dropped on the next add.
  */
 private final List<ConnectionDetail> exclusiveDetails = new ArrayList<>();
 private Properties configProperties;
 /**
  * Loaded on the first open and then reused for every namespace and reconnect.
  */
 private Driver driver;

 public JdbcDbManager(IMessageListener listener, Server server) {
  this.server = server;
  this.addListener(listener);
 }

 public void addListener(IMessageListener listener) {
  // The constructor passes its listener through here, so a null listener is allowed and is simply
  // not registered.
  if (listener != null && !this.listeners.contains(listener)) {
   this.listeners.add(listener);
  }
 }

 public void setConfigProperties(Properties properties) {
  this.configProperties = properties;
 }

 private void sendStatusMsg(String message) {
  for (IMessageListener listener : this.listeners) {
   listener.sendStatusMsg(message);
  }
 }

 /** Opens a new connection with the server's driver, URL, user, password and properties. */
 private Connection open(String namespace) throws Exception {
  if (this.driver == null) {
   this.driver = ConfigManager.getInstance().loadDriver(this.server.getDriverPrefix(), this.server.getDriverClassName());
  }
  // Server properties are copied first, so the user and password set below replace any entries
  // with the same keys.
  Properties info = new Properties();
  if (this.server.getProperties() != null) {
   info.putAll(this.server.getProperties());
  }
  if (this.server.getUser() != null) {
   info.setProperty("user", this.server.getUser());
  }
  String password = this.server.getPasswd();
  if (password != null) {
   // An encoded password is decrypted before it goes to the driver; otherwise it is sent as
   // stored.
   info.setProperty("password", this.server.isPwdIsEncoded() ? CipherUtil.decrypt(password) : password);
  }
  Connection connection = this.driver.connect(this.server.getJdbcUrl(), info);
  // Under the java.sql.Driver contract, connect returns null when the driver does not accept the
  // URL, so that case is raised as an error instead of failing later.
  if (connection == null) {
   throw new SQLException("The driver " + this.driver.getClass().getName() + " does not accept the URL " + this.server.getJdbcUrl());
  }
  DatabaseMetaData metaData = connection.getMetaData();
  // A null namespace keeps the driver's default catalog, and setCatalog is skipped when the
  // connection already sits in the requested one.
  if (namespace != null && switchesCatalogs(metaData) && !namespace.equals(connection.getCatalog())) {
   connection.setCatalog(namespace);
  }
  return connection;
 }

 // some drivers (sqlsheet) throw where they do not support catalogs
 private static boolean switchesCatalogs(DatabaseMetaData metaData) {
  try {
   // A driver that answers false or throws is treated as single-catalog: open never calls
   // setCatalog and getNamespaces falls back to one name.
   return metaData.supportsCatalogsInDataManipulation();
  } catch (SQLException | RuntimeException e) {
   return false;
  }
 }

 private String idFor(String namespace) {
  // For example, logical name "prod" with namespace "USER" gives "prod/USER", and a null namespace
  // gives just "prod".
  return namespace == null ? this.server.getLogicalName() : this.server.getLogicalName() + "/" + namespace;
 }

 public void connectToServer() throws Exception {
  // Opening the default connection here makes a connection failure surface before the status
  // message is sent.
  this.getConnectionDetail(null);
  this.sendStatusMsg("connected to " + this.server.getLogicalName());
 }

 /**
  * Synchronized with the two getters, so no connection can be added while the loops close the
  * existing ones.
  */
 public synchronized void disconnect() {
  for (ConnectionDetail detail : this.details.values()) {
   DbConnectionManager.closeQuietly(detail.getConnection());
  }
  for (ConnectionDetail detail : this.exclusiveDetails) {
   DbConnectionManager.closeQuietly(detail.getConnection());
  }
  // Clearing after closing makes the next getConnectionDetail open a fresh connection instead of
  // returning a closed one.
  this.details.clear();
  this.exclusiveDetails.clear();
 }

 public void close() {
  this.disconnect();
 }

 public String getServerInfo() throws Exception {
  DatabaseMetaData metaData = this.getConnection(null).getMetaData();
  return metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion();
 }

 public Connection getConnection(String namespace) {
  return this.getConnectionDetail(namespace).getConnection();
 }

 public synchronized IConnectionDetail getConnectionDetail(String namespace) {
  // A null namespace and "" share one entry, and the first of the two requests decides how that
  // connection was opened.
  String key = namespace == null ? "" : namespace;
  ConnectionDetail detail = this.details.get(key);
  // A connection that is closed, or whose closed check fails, is replaced under the same key.
  if (detail == null || detail.isClosed()) {
   try {
    detail = new ConnectionDetail(this.idFor(namespace), this.open(namespace));
   } catch (Exception e) {
    // The interface method declares no checked exception, so rethrow lets the SQLException or
    // driver failure propagate unchanged.
    throw rethrow(e);
   }
   // The entry is stored only after open succeeds; if open fails, any stale entry stays until the
   // next attempt.
   this.details.put(key, detail);
  }
  return detail;
 }

 public synchronized IConnectionDetail getExclusivConnection(String namespace) throws Exception {
  // Opens a new connection on every call; it is never placed in details, so getConnection does not
  // return it.
  ConnectionDetail detail = new ConnectionDetail(this.idFor(namespace), this.open(namespace));
  // the query tabs close their connections themselves; only the open ones are kept for disconnect
  this.exclusiveDetails.removeIf(ConnectionDetail::isClosed);
  this.exclusiveDetails.add(detail);
  return detail;
 }

 public String getJobID(IConnectionDetail detail) {
  return null;
 }

 public DbMetadata getMetadata(String namespace) throws Exception {
  // The wrapper is built once per ConnectionDetail, so the metadata stays tied to that cached
  // connection until it is replaced.
  return this.getConnectionDetail(namespace).getWbConnection().getMetadata();
 }

 public ResultSet executeQuery(String sql) {
  try {
   return this.getConnection(null).createStatement().executeQuery(sql);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public Namespace[] getNamespaces() {
  try {
   Connection connection = this.getConnection(null);
   DatabaseMetaData metaData = connection.getMetaData();
   List<String> names = new ArrayList<>();
   // Catalogs are listed only when the driver supports switching them, because open could not
   // select a catalog otherwise.
   if (switchesCatalogs(metaData)) {
    try (ResultSet catalogs = metaData.getCatalogs()) {
     while (catalogs.next()) {
      names.add(catalogs.getString(1));
     }
    }
   }
   if (names.isEmpty()) {
    // The fallback guarantees one entry, named after the current catalog or, when there is none,
    // the server's logical name.
    names.add(connection.getCatalog() != null ? connection.getCatalog() : this.server.getLogicalName());
   }
   Namespace[] namespaces = new Namespace[names.size()];
   for (int i = 0; i < namespaces.length; i++) {
    namespaces[i] = new Namespace();
    namespaces[i].setNamespaceName(names.get(i));
    namespaces[i].setAvailable(true);
   }
   return namespaces;
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 private String productName(Connection connection) throws SQLException {
  // Lowercased so the callers' contains("sqlite") checks ignore case.
  return connection.getMetaData().getDatabaseProductName().toLowerCase();
 }

 private ResultSet query(Connection connection, String sql, String... values) throws SQLException {
  PreparedStatement statement = connection.prepareStatement(sql);
  for (int i = 0; i < values.length; i++) {
   // Each value is bound as a string to the placeholder at its position, starting at 1, in the
   // order given.
   statement.setString(i + 1, values[i]);
  }
  return statement.executeQuery();
 }

 public ResultSet getSourceOfSQLView(String namespace, DBTable view) {
  try {
   Connection connection = this.getConnection(namespace);
   // SQLite has no INFORMATION_SCHEMA, so view definitions come from sqlite_master.
   if (this.productName(connection).contains("sqlite")) {
    return this.query(connection, "SELECT sql FROM sqlite_master WHERE type = 'view' AND name = ?", view.getName());
   }
   // Without a schema, only the name filters, so views with the same name in several schemas all
   // match.
   if (view.getSchema() == null) {
    return this.query(connection, "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = ?", view.getName());
   }
   return this.query(connection, "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", view.getSchema(), view.getName());
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public ResultSet getTriggers(String namespace, String schema, String table) {
  try {
   Connection connection = this.getConnection(namespace);
   if (this.productName(connection).contains("sqlite")) {
    return this.query(connection, "SELECT name, sql FROM sqlite_master WHERE type = 'trigger' AND tbl_name = ?", table);
   }
   // Without a schema, only the table name filters, so the triggers of same-named tables in other
   // schemas are included.
   if (schema == null) {
    return this.query(connection, "SELECT TRIGGER_NAME, EVENT_MANIPULATION, ACTION_TIMING FROM INFORMATION_SCHEMA.TRIGGERS WHERE EVENT_OBJECT_TABLE = ?", table);
   }
   return this.query(connection, "SELECT TRIGGER_NAME, EVENT_MANIPULATION, ACTION_TIMING FROM INFORMATION_SCHEMA.TRIGGERS WHERE EVENT_OBJECT_SCHEMA = ? AND EVENT_OBJECT_TABLE = ?", schema, table);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public void dropTable(String namespace, String table) throws Exception {
  try (Statement statement = this.getConnection(namespace).createStatement()) {
   // The name goes into the statement exactly as given, so the caller supplies any quoting or
   // schema prefix.
   statement.execute("DROP TABLE " + table);
  }
 }

 private static UnsupportedOperationException notAvailable() {
  return new UnsupportedOperationException("not available for JDBC connections");
 }

 /**
  * Every member from here down to rethrow throws UnsupportedOperationException at once, whatever
  * its arguments, including null.
  */
 public ResultSet getDatabaseList() throws Exception {
  throw notAvailable();
 }

 public ResultSet getProcessList() {
  throw notAvailable();
 }

 public ResultSet getProcessVariables(String pid) throws Exception {
  throw notAvailable();
 }

 public String terminateProcess(String pid) throws Exception {
  throw notAvailable();
 }

 public ResultSet getLocks() {
  throw notAvailable();
 }

 public ResultSet getLockDetail(String pid) throws Exception {
  throw notAvailable();
 }

 public void deleteOneLock(String key) throws Exception {
  throw notAvailable();
 }

 public InputStream loadCpfFile() throws Exception {
  throw notAvailable();
 }

 public InputStream loadRemoteFileFromMgrDir(String name) throws Exception {
  throw notAvailable();
 }

 public ResultSet getSQLGatewayConnections() {
  throw notAvailable();
 }

 public List<DBUser> getUsers() throws Exception {
  throw notAvailable();
 }

 public List<DBRole> getRoles() throws Exception {
  throw notAvailable();
 }

 public ResultSet getGlobalList(String namespace) throws Exception {
  throw notAvailable();
 }

 public List<String> getPiecesFromListBuild(String value) throws SQLException {
  throw notAvailable();
 }

 public ResultSet getGlobalNodes(String namespace, String reference, int max) throws Exception {
  throw notAvailable();
 }

 public List<DBSourceItem> getRoutineList(String namespace, String filter) throws Exception {
  throw notAvailable();
 }

 public String getSourceCode(String namespace, String name) {
  throw notAvailable();
 }

 public ResultSet getClassList(String namespace) throws Exception {
  throw notAvailable();
 }

 public void fillClassInformation(String namespace, DefaultMutableTreeNode root) throws Exception {
  throw notAvailable();
 }

 public String getSourceCodeForClass(String namespace, String className) throws Exception {
  throw notAvailable();
 }

 public String getClassSchemaURL(String namespace, String className) throws Exception {
  throw notAvailable();
 }

 public void deleteClass(String namespace, String className) throws Exception {
  throw notAvailable();
 }

 public String exportClass(File directory, String namespace, String className) {
  throw notAvailable();
 }

 public void importClass(File file, String namespace) {
  throw notAvailable();
 }

 public void compileClasses(String classNames, String namespace) {
  throw notAvailable();
 }

 public ResultSet getCachedQueryInfo(String namespace) {
  throw notAvailable();
 }

 public String getCachedQueryInfoDetail(String namespace, String routine) {
  throw notAvailable();
 }

 public void purgeForRoutine(String namespace, String routine) throws Exception {
  throw notAvailable();
 }

 public ResultSet getPStats(String namespace) {
  throw notAvailable();
 }

 public void enablePTools() throws Exception {
  throw notAvailable();
 }

 public void disablePTools() throws Exception {
  throw notAvailable();
 }

 public void clearPStats() throws Exception {
  throw notAvailable();
 }

 public ResultSet getIntersystemsTableColumn(String namespace, String schema, String table) {
  throw notAvailable();
 }

 public ResultSet getIntersystemsIndexes(String namespace, String schema, String table) {
  throw notAvailable();
 }

 public void getStorageInfo(String namespace, DBTable table) {
  throw notAvailable();
 }

 public void doBulkLoadTableDetails(Namespace namespace) throws InterruptedException {
  throw notAvailable();
 }

 public void createMappedTable(Connection source, String table, String destinationNamespace) throws Exception {
  throw notAvailable();
 }

 public void purgeForTable(String namespace, String table) throws Exception {
  throw notAvailable();
 }

 public String rebuildIndices(String namespace, String table) throws Exception {
  throw notAvailable();
 }

 public String tuneTable(String namespace, String tableOrStar, String schemaOrNull) {
  throw notAvailable();
 }

 public String queryToTable(String namespace, String newTable, String sql) {
  throw notAvailable();
 }

 public String getExecutionPlan(Connection connection, String namespace, String sql) throws Exception {
  throw notAvailable();
 }

 public ResultSet getFieldSelectivity_Saved(String namespace, String schema, String table) throws Exception {
  throw notAvailable();
 }

 public ResultSet getFieldSelectivity_Calculate(String namespace, String schema, String table) throws Exception {
  throw notAvailable();
 }

 // Rethrows a checked throwable without declaring it, as DbConnectionManager does
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  // The cast is erased at run time, so the original checked exception is thrown as is; the
  // RuntimeException return type only lets callers write throw rethrow(e).
  throw (T)thrown;
 }
}
