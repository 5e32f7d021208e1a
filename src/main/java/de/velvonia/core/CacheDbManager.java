/*
 * Serves a server's administration and metadata requests over JDBC. Each method builds a SQL
 * statement or a stored-procedure CALL, binds its arguments as parameters through query or value,
 * and runs it on the pooled connection of a namespace. getConnectionDetail opens connections
 * lazily and caches them by upper-cased namespace in details. getExclusivConnection opens an extra
 * connection on every call and keeps it in exclusiveDetails, so disconnect can close both sets.
 * The driver is loaded once, on the first open, from the drv_* settings passed to
 * setConfigProperties, so those settings must be set before the first connection. Server-wide
 * calls use serverNamespace, and status texts go to every registered listener.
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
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
 * The IDbManager of a Caché or IRIS server. It talks to the server only through JDBC, with the
 * driver the server's drv_* setting names: Caché's own system tables and procedures where Caché has
 * them (%SYS.Namespace_List, %SYS.ProcessQuery, %Dictionary.*, Security.Users, %SYSTEM.SQL_TuneTable,
 * ...), and the stored procedures of the helper class %SQLDL.Helper where it has none (files of the
 * manager directory, classes, globals below the top level, cached queries, PTools, plans, index columns).
 */
public class CacheDbManager implements IDbManager {
 private static final String SYS = "%SYS";
 private final Server server;
 private final List<IMessageListener> listeners = new ArrayList<>();
 /**
  * Pooled connections keyed by the upper-cased namespace, so "user" and "USER" share one entry. It
  * is only touched inside synchronized methods.
  */
 private final Map<String, ConnectionDetail> details = new HashMap<>();
 /**
  * Connections handed out by getExclusivConnection. They are kept here only so disconnect can
  * close them.
  */
 private final List<ConnectionDetail> exclusiveDetails = new ArrayList<>();
 /**
  * Stays empty until setConfigProperties replaces it. A null argument resets it to an empty set,
  * so lookups never see null.
  */
 private Properties configProperties = new Properties();
 /**
  * Loaded by the first open and reused for every later connection. Changing the settings
  * afterwards does not change the driver.
  */
 private Driver driver;

 public CacheDbManager(IMessageListener listener, Server server) {
  this.server = server;
  // addListener ignores a null listener, so a manager may be built without one.
  this.addListener(listener);
 }

 public void addListener(IMessageListener listener) {
  // Null and duplicate listeners are skipped, so each listener gets each message once.
  if (listener != null && !this.listeners.contains(listener)) {
   this.listeners.add(listener);
  }
 }

 public void setConfigProperties(Properties properties) {
  this.configProperties = properties == null ? new Properties() : properties;
 }

 private void sendStatusMsg(String message) {
  for (IMessageListener listener : this.listeners) {
   listener.sendStatusMsg(message);
  }
 }

 // ---- connections ----

 /** The drv_* key of the server's driver version ("drv_default" when it has none). */
 private String driverKey() {
  String key = this.server.getDriverVersion();
  // Example: version "2017" gives "drv_2017", "drv_2017" stays as it is, and null or "" gives
  // "drv_default".
  return key == null || key.isEmpty() ? "drv_default" : key.startsWith("drv_") ? key : "drv_" + key;
 }

 /** The URL of a namespace, from the drv_<version>.url pattern ({host}, {port}, {namespace}). */
 String urlFor(String namespace) {
  // Without a configured pattern, the built-in IRIS or Caché scheme is chosen by the server type.
  String pattern = this.configProperties.getProperty(this.driverKey() + ".url");
  if (pattern == null) {
   pattern = this.server.isIRIS() ? "jdbc:IRIS://{host}:{port}/{namespace}" : "jdbc:Cache://{host}:{port}/{namespace}";
  }
  return pattern.replace("{host}", this.server.getIP()).replace("{port}", this.server.getPort()).replace("{namespace}", namespace);
 }

 private Connection open(String namespace) throws Exception {
  // Only the first call loads a driver. A <key>.driverclass setting overrides the built-in class
  // for the server type.
  if (this.driver == null) {
   String key = this.driverKey();
   String driverClass = this.configProperties.getProperty(key + ".driverclass");
   if (driverClass == null) {
    driverClass = this.server.isIRIS() ? "com.intersystems.jdbc.IRISDriver" : "com.intersys.jdbc.CacheDriver";
   }
   // ConfigManager.loadDriver takes the class from the jar named by <key>.driverlib when that file
   // exists, else from the class path.
   this.driver = ConfigManager.getInstance().loadDriver(key, driverClass);
  }
  Properties info = new Properties();
  // User and password are only set when present. An encoded password is decrypted with CipherUtil
  // each time a connection is opened.
  if (this.server.getUser() != null) {
   info.setProperty("user", this.server.getUser());
  }
  String password = this.server.getPasswd();
  if (password != null) {
   info.setProperty("password", this.server.isPwdIsEncoded() ? CipherUtil.decrypt(password) : password);
  }
  String url = this.urlFor(namespace);
  // Driver.connect returns null instead of throwing when the URL is not for this driver, so that
  // case becomes an SQLException naming the driver and the URL.
  Connection connection = this.driver.connect(url, info);
  if (connection == null) {
   throw new SQLException("The driver " + this.driver.getClass().getName() + " does not accept the URL " + url);
  }
  return connection;
 }

 /** The namespace of server-wide calls: %SYS, or the first default namespace when %SYS is not to be used. */
 private String serverNamespace() {
  // Only the part before the first semicolon is used, so "APP;USER" gives "APP". An empty or
  // missing default keeps %SYS.
  if (this.server.isDontUseSYSNamespaces() && this.server.getDefaultNamespace() != null && !this.server.getDefaultNamespace().isEmpty()) {
   return this.server.getDefaultNamespace().split(";")[0];
  }
  return SYS;
 }

 public void connectToServer() throws Exception {
  // Opening the server-namespace connection first makes a connection failure surface here, before
  // the version is read.
  this.getConnectionDetail(this.serverNamespace());
  this.server.setVersionInfo(this.getServerInfo());
  this.sendStatusMsg("connected to " + this.server.getLogicalName() + " (" + this.server.getServerversion() + ")");
 }

 public synchronized void disconnect() {
  // Closes pooled and exclusive connections alike, then empties both collections. The next
  // getConnectionDetail therefore opens a fresh connection.
  for (ConnectionDetail detail : this.details.values()) {
   DbConnectionManager.closeQuietly(detail.getConnection());
  }
  for (ConnectionDetail detail : this.exclusiveDetails) {
   DbConnectionManager.closeQuietly(detail.getConnection());
  }
  this.details.clear();
  this.exclusiveDetails.clear();
 }

 public void close() {
  this.disconnect();
 }

 public String getServerInfo() throws Exception {
  try (Statement statement = this.getConnection(this.serverNamespace()).createStatement();
    ResultSet rs = statement.executeQuery("SELECT $ZVERSION")) {
   // The result of next is not checked. With no row, getString throws and the SQLException
   // propagates.
   rs.next();
   return rs.getString(1);
  }
 }

 public Connection getConnection(String namespace) {
  return this.getConnectionDetail(namespace).getConnection();
 }

 public synchronized IConnectionDetail getConnectionDetail(String namespace) {
  // A null namespace means the server namespace.
  String ns = namespace == null ? this.serverNamespace() : namespace;
  // A missing entry, or one whose connection has been closed, is replaced by a newly opened
  // connection under the same upper-cased key.
  ConnectionDetail detail = this.details.get(ns.toUpperCase());
  if (detail == null || detail.isClosed()) {
   try {
    detail = new ConnectionDetail(this.server.getLogicalName() + "/" + ns, this.open(ns));
   } catch (Exception e) {
    // Any failure to open goes through rethrow, so callers get the original checked exception even
    // though this method declares none.
    throw rethrow(e);
   }
   this.details.put(ns.toUpperCase(), detail);
  }
  return detail;
 }

 public synchronized IConnectionDetail getExclusivConnection(String namespace) throws Exception {
  String ns = namespace == null ? this.serverNamespace() : namespace;
  // A new connection is opened on every call and never pooled. Closed ones are pruned from the
  // list before the new one is added, so the list keeps only connections that may still be open.
  ConnectionDetail detail = new ConnectionDetail(this.server.getLogicalName() + "/" + ns, this.open(ns));
  this.exclusiveDetails.removeIf(ConnectionDetail::isClosed);
  this.exclusiveDetails.add(detail);
  return detail;
 }

 /** The process number ($JOB) of a connection; null when it cannot be read. */
 public String getJobID(IConnectionDetail detail) {
  // A failing query gives null instead of an exception. A query with no row also gives null.
  try (Statement statement = detail.getConnection().createStatement(); ResultSet rs = statement.executeQuery("SELECT $JOB")) {
   return rs.next() ? rs.getString(1) : null;
  } catch (SQLException e) {
   return null;
  }
 }

 public DbMetadata getMetadata(String namespace) throws Exception {
  // Uses the pooled connection of the namespace and opens it when needed.
  return this.getConnectionDetail(namespace).getWbConnection().getMetadata();
 }

 /** Runs a statement with its values as parameters; closing the result closes the statement. */
 private ResultSet query(String namespace, String sql, Object... values) throws SQLException {
  return query(this.getConnection(namespace), sql, values);
 }

 private static ResultSet query(Connection connection, String sql, Object... values) throws SQLException {
  // Values bind to parameters 1..n in their given order, so their count must match the number of ?
  // markers.
  PreparedStatement statement = connection.prepareStatement(sql);
  for (int i = 0; i < values.length; i++) {
   statement.setObject(i + 1, values[i]);
  }
  // closeOnCompletion makes closing the returned ResultSet close the statement too. The caller
  // owns the result and must close it, or the statement stays open.
  statement.closeOnCompletion();
  return statement.executeQuery();
 }

 /** The first column of the first row of a query (a procedure's return value), or null. */
 private String value(String namespace, String sql, Object... values) throws SQLException {
  return value(this.getConnection(namespace), sql, values);
 }

 private static String value(Connection connection, String sql, Object... values) throws SQLException {
  // Closing the result here also closes its statement. The value of a procedure without rows is
  // null.
  try (ResultSet rs = query(connection, sql, values)) {
   return rs.next() ? rs.getString(1) : null;
  }
 }

 public ResultSet executeQuery(String sql) {
  try {
   // Raw SQL runs on the server namespace. As with query, closing the returned result also closes
   // the statement.
   Statement statement = this.getConnection(this.serverNamespace()).createStatement();
   statement.closeOnCompletion();
   return statement.executeQuery(sql);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 // ---- namespaces, databases, processes, locks ----

 public Namespace[] getNamespaces() {
  try (ResultSet rs = this.query(this.serverNamespace(), "CALL %SYS.Namespace_List()")) {
   List<Namespace> list = new ArrayList<>();
   while (rs.next()) {
    String name = rs.getString("Nsp");
    boolean remote = rs.getInt("Remote") == 1;
    // %-prefixed namespaces are dropped unless system namespaces are shown. Remote namespaces are
    // dropped unless the server uses them.
    if ((name.startsWith("%") && !this.server.isShowSystemsNamespaces()) || (remote && !this.server.useRemoteNamespaces())) {
     continue;
    }
    Namespace namespace = new Namespace();
    namespace.setNamespaceName(name);
    namespace.setRemote(remote);
    namespace.setAvailable(!this.server.checkNamespacesAvailability() || rs.getInt("Status") == 1);
    list.add(namespace);
   }
   return list.toArray(new Namespace[0]);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public ResultSet getDatabaseList() throws Exception {
  return this.query(this.serverNamespace(), "CALL %SQLDL.Helper_DatabaseList()");
 }

 public ResultSet getProcessList() {
  try {
   return this.query(this.serverNamespace(), "SELECT Pid, PidExternal, UserName, NameSpace, Routine, State, ClientIPAddress, CurrentStatement,"
     + " InTransaction, LoginTime FROM %SYS.ProcessQuery");
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public ResultSet getProcessVariables(String pid) throws Exception {
  return this.query(this.serverNamespace(), "CALL %SQLDL.Helper_ProcessVariables(?)", pid);
 }

 public String terminateProcess(String pid) throws Exception {
  // Returns the procedure's text result (first column of the first row), or null when it returns
  // no row.
  return this.value(this.serverNamespace(), "CALL %SQLDL.Helper_Terminate(?)", pid);
 }

 public ResultSet getLocks() {
  try {
   return this.query(this.serverNamespace(), "SELECT Owner, FullReference, Mode, NameSpace, TableName FROM %SYS.LockTable");
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public ResultSet getLockDetail(String pid) throws Exception {
  return this.query(this.serverNamespace(), "SELECT FullReference, Mode, NameSpace, TableName FROM %SYS.LockTable WHERE Owner = ?", pid);
 }

 public void deleteOneLock(String key) throws Exception {
  // The procedure's returned text becomes the status message as it is.
  this.sendStatusMsg(this.value(this.serverNamespace(), "CALL %SQLDL.Helper_DeleteLock(?)", key));
 }

 // ---- files of the manager directory, gateway, security ----

 public InputStream loadCpfFile() throws Exception {
  // The server type picks the name of the configuration file.
  return this.loadRemoteFileFromMgrDir(this.server.isIRIS() ? "iris.cpf" : "cache.cpf");
 }

 public InputStream loadRemoteFileFromMgrDir(String name) throws Exception {
  String text = this.value(this.serverNamespace(), "CALL %SQLDL.Helper_ReadMgrFile(?)", name);
  // The text is re-encoded as UTF-8 bytes. The stream is null when the procedure returns no row.
  return text == null ? null : new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
 }

 public ResultSet getSQLGatewayConnections() {
  try {
   return this.query(this.serverNamespace(), "SELECT * FROM %Library.sys_SQLConnection");
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public List<DBUser> getUsers() throws Exception {
  List<DBUser> users = new ArrayList<>();
  // The setters below read columns by position, so this column order must stay in step with them.
  try (ResultSet rs = this.query(this.serverNamespace(), "SELECT Name, FullName, Comment, Enabled, ExpirationDate, Roles, GrantedRoles, Namespace,"
    + " CreateUsername FROM Security.Users ORDER BY Name")) {
   while (rs.next()) {
    DBUser user = new DBUser();
    user.setName(rs.getString(1));
    user.setFullname(rs.getString(2));
    user.setComment(rs.getString(3));
    user.setEnabled(rs.getBoolean(4));
    user.setExpirationDate(rs.getString(5));
    user.setRoles(rs.getString(6));
    user.setGrantedroles(rs.getString(7));
    user.setNamespace(rs.getString(8));
    user.setCreateUsername(rs.getString(9));
    users.add(user);
   }
  }
  return users;
 }

 public List<DBRole> getRoles() throws Exception {
  List<DBRole> roles = new ArrayList<>();
  try (ResultSet rs = this.query(this.serverNamespace(), "SELECT Name FROM Security.Roles ORDER BY Name")) {
   while (rs.next()) {
    roles.add(new DBRole(rs.getString(1)));
   }
  }
  return roles;
 }

 // ---- globals ----

 public ResultSet getGlobalList(String namespace) throws Exception {
  // The namespace is passed both as the connection's namespace and as the first argument, with "*"
  // as the second.
  return this.query(namespace, "CALL %SYS.GlobalQuery_NameSpaceList(?, ?)", namespace, "*");
 }

 /** The pieces of a $ListBuild value; a value that is no list throws. */
 public List<String> getPiecesFromListBuild(String value) throws SQLException {
  return CacheListBuild.pieces(value);
 }

 /** The children of a global reference: subscript, full reference, value, number of children. */
 public ResultSet getGlobalNodes(String namespace, String reference, int max) throws Exception {
  return this.query(namespace, "CALL %SQLDL.Helper_GlobalNodes(?, ?)", reference, max);
 }

 // ---- routines and classes ----

 public List<DBSourceItem> getRoutineList(String namespace, String filter) throws Exception {
  List<DBSourceItem> items = new ArrayList<>();
  // A null filter is sent as an empty string.
  try (ResultSet rs = this.query(namespace, "CALL %Library.RoutineMgr_StudioOpenDialog(?)", filter == null ? "" : filter)) {
   while (rs.next()) {
    DBSourceItem item = new DBSourceItem();
    item.setName(rs.getString("Name"));
    item.setType(rs.getInt("Type"));
    // Size and Date stay null when their column is SQL NULL. Otherwise getInt would give 0, and
    // the null timestamp would be dereferenced.
    item.setSize(rs.getObject("Size") == null ? null : rs.getInt("Size"));
    item.setLastModified(rs.getTimestamp("Date") == null ? null : new java.sql.Date(rs.getTimestamp("Date").getTime()));
    item.setDescription(rs.getString("Description"));
    items.add(item);
   }
  }
  return items;
 }

 /** Source of a routine (X.INT), class (X.cls) or CSP file; null when the server has none. */
 public String getSourceCode(String namespace, String name) {
  try {
   return this.value(namespace, "CALL %SQLDL.Helper_RoutineSource(?)", name);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public ResultSet getClassList(String namespace) throws Exception {
  return this.query(namespace, "SELECT Name, Super, Description, TimeChanged, TimeCreated FROM %Dictionary.ClassDefinition ORDER BY Name");
 }

 /** Children of the root: Super classes, Parameters, Indices, Properties (expanded by the view), Methods. */
 public void fillClassInformation(String namespace, DefaultMutableTreeNode root) throws Exception {
  // The root's user object, in its toString form, names the class whose members are loaded.
  String cls = root.getUserObject().toString();
  DefaultMutableTreeNode supers = new DefaultMutableTreeNode("Super classes");
  // Super holds a comma-separated list, and each name is trimmed, so "%Persistent, %XML.Adaptor"
  // gives two children. With no row or a NULL Super the group stays empty, but it is still added.
  String sup = this.value(namespace, "SELECT Super FROM %Dictionary.ClassDefinition WHERE Name = ?", cls);
  if (sup != null) {
   for (String s : sup.split(",")) {
    supers.add(new DefaultMutableTreeNode(s.trim()));
   }
  }
  root.add(supers);
  // Each group shows the name joined to its second column by the separator. For example, a
  // parameter shows as "VERSION = 1", and the four groups follow the super classes in this order.
  root.add(this.members(namespace, cls, "Parameters", "SELECT Name, \"Default\" FROM %Dictionary.ParameterDefinition WHERE parent = ? ORDER BY SequenceNumber", " = "));
  root.add(this.members(namespace, cls, "Indices", "SELECT Name, Properties FROM %Dictionary.IndexDefinition WHERE parent = ? ORDER BY SequenceNumber", " on "));
  root.add(this.members(namespace, cls, "Properties", "SELECT Name, Type FROM %Dictionary.PropertyDefinition WHERE parent = ? ORDER BY SequenceNumber", " : "));
  root.add(this.members(namespace, cls, "Methods", "SELECT Name, ReturnType FROM %Dictionary.MethodDefinition WHERE parent = ? ORDER BY SequenceNumber", " : "));
 }

 private DefaultMutableTreeNode members(String namespace, String cls, String title, String sql, String separator) throws SQLException {
  DefaultMutableTreeNode node = new DefaultMutableTreeNode(title);
  try (ResultSet rs = this.query(namespace, sql, cls)) {
   while (rs.next()) {
    // When the second column is NULL, only the name is shown, without the separator.
    node.add(new DefaultMutableTreeNode(rs.getString(1) + (rs.getString(2) == null ? "" : separator + rs.getString(2))));
   }
  }
  return node;
 }

 public String getSourceCodeForClass(String namespace, String className) throws Exception {
  // A class's source is the source item named <className>.cls.
  return this.getSourceCode(namespace, className + ".cls");
 }

 /** The class reference page of the server's web server. */
 public String getClassSchemaURL(String namespace, String className) throws Exception {
  // Namespace and class name are URL-encoded, so a % in either becomes %25, matching the page
  // name's own encoded %.
  return this.server.getWebserverUrl() + "/csp/documatic/%25CSP.Documatic.cls?LIBRARY=" + java.net.URLEncoder.encode(namespace, "UTF-8")
    + "&CLASSNAME=" + java.net.URLEncoder.encode(className, "UTF-8");
 }

 public void deleteClass(String namespace, String className) throws Exception {
  this.sendStatusMsg(this.value(namespace, "CALL %SQLDL.Helper_DeleteClass(?)", className));
 }

 /** Writes the class as export XML to <directory>/<className>.xml and returns that path. */
 public String exportClass(File directory, String namespace, String className) {
  try {
   String xml = this.value(namespace, "CALL %SQLDL.Helper_ExportClass(?)", className);
   // mkdirs creates missing parent directories. Its result is not checked, so a directory that
   // cannot be created shows up as the write failing.
   directory.mkdirs();
   File file = new File(directory, className + ".xml");
   // An existing file of that name is overwritten. When the procedure returns no row, xml is null
   // and getBytes throws, which is rethrown like any other failure.
   Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
   return file.getAbsolutePath();
  } catch (Exception e) {
   throw rethrow(e);
  }
 }

 public void importClass(File file, String namespace) {
  try {
   // The whole file is read into memory as UTF-8 and sent as a single parameter.
   String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
   this.sendStatusMsg("loaded " + this.value(namespace, "CALL %SQLDL.Helper_ImportXML(?)", xml) + " into " + namespace);
  } catch (Exception e) {
   throw rethrow(e);
  }
 }

 /** Compiles the comma-separated classes; a report with errors is thrown. */
 public void compileClasses(String classNames, String namespace) {
  try {
   String report = this.value(namespace, "CALL %SQLDL.Helper_Compile(?)", classNames);
   // A report containing "ERROR" anywhere counts as failure and is thrown. rethrow passes it on
   // unchecked. Any other report, null included, becomes the status message.
   if (report != null && report.contains("ERROR")) {
    throw new SQLException(report);
   }
   this.sendStatusMsg(report);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 // ---- cached queries and statistics ----

 // Column 7 (Executions) is the count that "Find expensive query" and the index usage scanner weigh by
 public ResultSet getCachedQueryInfo(String namespace) {
  try {
   return this.query(namespace, "SELECT Routine, QueryText, Namespace, Created, LastUsed, TotalTime, Executions, RowCount, Hash"
     + " FROM %SQLDL.CachedQuery ORDER BY Id");
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public String getCachedQueryInfoDetail(String namespace, String routine) {
  try {
   return this.value(namespace, "SELECT QueryText FROM %SQLDL.CachedQuery WHERE Routine = ?", routine);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public void purgeForRoutine(String namespace, String routine) throws Exception {
  // The procedure's returned value is read only to run the call, then discarded.
  this.value(namespace, "CALL %SYSTEM.SQL_PurgeCQClass(?)", routine);
 }

 public ResultSet getPStats(String namespace) {
  try {
   // Unlike most namespace calls, this one connects to the server namespace and passes the target
   // namespace as an argument.
   return this.query(this.serverNamespace(), "CALL %SQLDL.Helper_PStats(?)", namespace);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public void enablePTools() throws Exception {
  // The same helper enables or disables, chosen by the boolean argument. Its result text follows
  // "PTools" in the status message.
  this.sendStatusMsg("PTools " + this.value(this.serverNamespace(), "CALL %SQLDL.Helper_PTools(?)", Boolean.TRUE));
 }

 public void disablePTools() throws Exception {
  this.sendStatusMsg("PTools " + this.value(this.serverNamespace(), "CALL %SQLDL.Helper_PTools(?)", Boolean.FALSE));
 }

 public void clearPStats() throws Exception {
  this.sendStatusMsg(this.value(this.serverNamespace(), "CALL %SQLDL.Helper_ClearStats()") + " statistics deleted");
 }

 // ---- tables ----

 public ResultSet getSourceOfSQLView(String namespace, DBTable view) {
  try {
   // Schema and name of the view are bound as parameters. The caller must close the result.
   return this.query(namespace, "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", view.getSchema(), view.getName());
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 /** Caché column details: COLUMN_NAME, HIDDEN, TYPE (the property's class), SELECTIVITY (as TuneTable saved it). */
 public ResultSet getIntersystemsTableColumn(String namespace, String schema, String table) {
  try {
   // LEFT JOINs keep every column even when class, property or statistics rows are missing, so
   // SELECTIVITY may be NULL. HIDDEN falls back to 0. TYPE falls back to the SQL data type, except
   // for an ID column of a class-backed table, which gets %Library.Integer.
   return this.query(namespace, "SELECT c.COLUMN_NAME, COALESCE(cp.Private, 0) AS HIDDEN,"
     + " COALESCE(p.Type, CASE WHEN c.COLUMN_NAME = 'ID' AND k.Name IS NOT NULL THEN '%Library.Integer' ELSE c.DATA_TYPE END) AS TYPE,"
     + " s.Selectivity AS SELECTIVITY, c.DATA_TYPE AS SQL_TYPE, c.IS_NULLABLE, c.ORDINAL_POSITION"
     + " FROM INFORMATION_SCHEMA.COLUMNS c"
     + " LEFT JOIN %Dictionary.CompiledClass k ON k.SqlSchemaName = c.TABLE_SCHEMA AND k.SqlTableName = c.TABLE_NAME"
     + " LEFT JOIN %Dictionary.PropertyDefinition p ON p.parent = k.Name AND p.Name = c.COLUMN_NAME"
     + " LEFT JOIN %Dictionary.CompiledProperty cp ON cp.parent = k.Name AND cp.SqlFieldName = c.COLUMN_NAME"
     + " LEFT JOIN %SQLDL.TableStats s ON s.SchemaName = c.TABLE_SCHEMA AND s.TableName = c.TABLE_NAME AND s.FieldName = c.COLUMN_NAME"
     + " WHERE c.TABLE_SCHEMA = ? AND c.TABLE_NAME = ? ORDER BY c.ORDINAL_POSITION", schema, table);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 /** The table's indexes, a row per index column: INDEX_NAME, COLUMN_NAME, ORDINAL_POSITION, INDEX_TYPE_NAME, IS_UNIQUE, SELECTIVITY. */
 public ResultSet getIntersystemsIndexes(String namespace, String schema, String table) {
  try {
   return this.query(namespace, "CALL %SQLDL.Helper_Indexes(?, ?)", schema, table);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 /** Fills the table's storage details (sizes in MB). */
 public void getStorageInfo(String namespace, DBTable table) {
  try (ResultSet rs = this.query(namespace, "CALL %SQLDL.Helper_StorageInfo(?, ?)", table.getSchema(), table.getName())) {
   // Only the first row is read. When the procedure returns no row, the table is left unchanged.
   if (rs.next()) {
    fillStorage(table, rs);
    // Stream and ID sizes and the storage locations are only filled here, not by the bulk load.
    table.setStreamSize(megabytes(rs.getDouble("StreamSize")));
    table.setIdSize(megabytes(rs.getDouble("IdSize")));
    table.setStorageType(rs.getString("StorageType"));
    table.setStorageName(rs.getString("StorageName"));
    table.setIndexLocation(rs.getString("IndexLocation"));
    table.setStreamLocation(rs.getString("StreamLocation"));
    table.setIdLocation(rs.getString("IdLocation"));
    table.setDataLocation(rs.getString("DataLocation"));
   }
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 private static void fillStorage(DBTable table, ResultSet rs) throws SQLException {
  // Shared by getStorageInfo and doBulkLoadTableDetails. External and ReadOnly count as true only
  // for the value 1.
  table.setClassname(rs.getString("Classname"));
  table.setExtentsize(rs.getLong("ExtentSize"));
  table.setExternal(rs.getInt("External") == 1);
  table.setReadOnly(rs.getInt("ReadOnly") == 1);
  table.setTblSize(megabytes(rs.getDouble("TblSize")));
  table.setIdxSize(megabytes(rs.getDouble("IdxSize")));
 }

 /** whole megabytes, a started one counted */
 private static Long megabytes(double mb) {
  // Rounds up. Example: 0.2 gives 1, 3.0 gives 3, and 0 stays 0. A NULL size column reads as 0
  // through getDouble.
  return (long)Math.ceil(mb);
 }

 /** Class, extent size, external / read-only flag and sizes of every table of the namespace. */
 public void doBulkLoadTableDetails(Namespace namespace) throws InterruptedException {
  for (DBTable table : namespace.getTablesAndViews()) {
   // Thread.interrupted checks and clears the flag before each table, so a cancelled load stops
   // between tables with InterruptedException.
   if (Thread.interrupted()) {
    throw new InterruptedException();
   }
   // Views are skipped, so no storage call is made for them.
   if (table.isView()) {
    continue;
   }
   try (ResultSet rs = this.query(namespace.getNamespaceName(), "CALL %SQLDL.Helper_StorageInfo(?, ?)", table.getSchema(), table.getName())) {
    if (rs.next()) {
     fillStorage(table, rs);
    }
   } catch (SQLException e) {
    // A failing table only produces a status message, and the loop goes on with the next table.
    this.sendStatusMsg(table.getQualifiedName() + ": " + e.getMessage());
   }
  }
 }

 public void dropTable(String namespace, String table) throws Exception {
  try (Statement statement = this.getConnection(namespace).createStatement()) {
   // The name is placed into the statement text as given, so it must already be a complete table
   // reference, quoted where needed.
   statement.execute("DROP TABLE " + table);
  }
 }

 /** Maps a table of the source connection's namespace into the destination namespace. */
 public void createMappedTable(Connection source, String table, String destinationNamespace) throws Exception {
  // $NAMESPACE read on the source connection names the namespace the table comes from. The mapping
  // call itself runs on the destination namespace.
  String sourceNamespace = value(source, "SELECT $NAMESPACE");
  this.sendStatusMsg(this.value(destinationNamespace, "CALL %SQLDL.Helper_MapTable(?, ?)", sourceNamespace, table));
 }

 public void purgeForTable(String namespace, String table) throws Exception {
  // The procedure's result is put in front of the message text.
  this.sendStatusMsg(this.value(namespace, "CALL %SYSTEM.SQL_PurgeForTable(?)", table) + " cached queries of " + table + " deleted");
 }

 public String rebuildIndices(String namespace, String table) throws Exception {
  return this.value(namespace, "CALL %SQLDL.Helper_RebuildIndices(?)", table);
 }

 /**
 * Tunes one table ("Schema.Table", or a table of schemaOrNull) or, for "*", every table of
 * schemaOrNull (of the whole namespace when null); returns TuneTable's reports.
 */
 public String tuneTable(String namespace, String tableOrStar, String schemaOrNull) {
  try {
   List<String> tables = new ArrayList<>();
   // For "*", base tables are listed, leaving out INFORMATION_SCHEMA and the schemas matched by
   // the NOT LIKE pattern. The schema is bound twice, so a null schemaOrNull makes the first test
   // true and every schema matches.
   if ("*".equals(tableOrStar)) {
    try (ResultSet rs = this.query(namespace, "SELECT TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'"
      + " AND TABLE_SCHEMA NOT LIKE '\\%%' AND TABLE_SCHEMA <> 'INFORMATION_SCHEMA' AND (? IS NULL OR TABLE_SCHEMA = ?)"
      + " ORDER BY TABLE_SCHEMA, TABLE_NAME", schemaOrNull, schemaOrNull)) {
     while (rs.next()) {
      tables.add(rs.getString(1) + "." + rs.getString(2));
     }
    }
   } else {
    // Example: "Person" with schema "Sample" gives "Sample.Person". "Other.Person", or a null
    // schema, keeps the name as given.
    tables.add(schemaOrNull != null && !tableOrStar.contains(".") ? schemaOrNull + "." + tableOrStar : tableOrStar);
   }
   StringBuilder report = new StringBuilder();
   for (String table : tables) {
    // Each table is tuned with its own call, in list order. Each report gets its own line, and a
    // procedure without a row appends "null".
    report.append(this.value(namespace, "CALL %SYSTEM.SQL_TuneTable(?)", table)).append('\n');
   }
   // The count is the number of tables attempted. With "*" and no matching table, it reports 0 and
   // returns an empty string.
   this.sendStatusMsg(tables.size() + " table(s) tuned");
   return report.toString();
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public String queryToTable(String namespace, String newTable, String sql) {
  try {
   // The procedure takes the query first and the new table second, the reverse of this method's
   // parameter order.
   return this.value(namespace, "CALL %SYSTEM.SQL_QueryToTable(?, ?)", sql, newTable);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 public ResultSet getTriggers(String namespace, String schema, String table) {
  try {
   return this.query(namespace, "SELECT TRIGGER_NAME, EVENT_MANIPULATION, ACTION_TIMING, ACTION_ORIENTATION, ACTION_STATEMENT"
     + " FROM INFORMATION_SCHEMA.TRIGGERS WHERE EVENT_OBJECT_SCHEMA = ? AND EVENT_OBJECT_TABLE = ?", schema, table);
  } catch (SQLException e) {
   throw rethrow(e);
  }
 }

 /** The plan of a statement on the given connection, as plan XML (<plan><sql/><cost/>text...</plan>). */
 public String getExecutionPlan(Connection connection, String namespace, String sql) throws Exception {
  // Runs on the caller's connection rather than a pooled one, so the plan reflects that
  // connection's namespace and settings.
  return value(connection, "CALL %SQLDL.Helper_ShowPlan(?)", sql);
 }

 public ResultSet getFieldSelectivity_Saved(String namespace, String schema, String table) throws Exception {
  // The third argument picks the saved selectivity (false) or a fresh calculation (true), as in
  // the next method.
  return this.query(namespace, "CALL %SQLDL.Helper_Selectivity(?, ?, ?)", schema, table, Boolean.FALSE);
 }

 public ResultSet getFieldSelectivity_Calculate(String namespace, String schema, String table) throws Exception {
  return this.query(namespace, "CALL %SQLDL.Helper_Selectivity(?, ?, ?)", schema, table, Boolean.TRUE);
 }

 // Rethrows a checked throwable without declaring it, as DbConnectionManager does
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  // Generics are erased, so the unchecked cast does nothing at run time and the checked exception
  // is thrown as it is. The return type only lets callers write throw rethrow(e), so the compiler
  // sees that branch end.
  throw (T)thrown;
 }
}
