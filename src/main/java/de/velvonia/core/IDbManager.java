/*
 * Declares what a server backend answers: opening and closing connections, connections and
 * metadata per namespace, processes and locks, globals, routines, classes, cached queries,
 * statistics and table maintenance. Listeners added with addListener receive status messages and
 * errors. JdbcDbManager opens one cached connection per namespace on first use and throws
 * UnsupportedOperationException from the members it cannot serve.
 */
package de.velvonia.core;

import de.ixdb.cachemonitor.config.Namespace;
import de.velvonia.metaengine.schema.DBRole;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBUser;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import workbench.db.DbMetadata;

/**
 * The database layer of one server: its connections per namespace and the administration calls
 * the views use. ConfigManager.createManager gives the implementation for a server.
 */
public interface IDbManager {
 /**
  * In JdbcDbManager a null listener or one already registered is ignored.
  */
 void addListener(IMessageListener listener);

 void setConfigProperties(Properties properties);

 /**
  * JdbcDbManager opens the connection for the default namespace here and then sends a status
  * message.
  */
 void connectToServer() throws Exception;

 void disconnect();

 /**
  * JdbcDbManager implements close by calling disconnect, which closes the cached connections and
  * the exclusive ones.
  */
 void close();

 String getServerInfo() throws Exception;

 /**
  * A null namespace selects the server's default connection; JdbcDbManager stores it under the key
  * "".
  */
 Connection getConnection(String namespace);

 IConnectionDetail getConnectionDetail(String namespace);

 /**
  * Each call opens a new connection that getConnectionDetail does not share; JdbcDbManager keeps
  * it only so that disconnect can close it while it is still open.
  */
 IConnectionDetail getExclusivConnection(String namespace) throws Exception;

 /**
  * JdbcDbManager returns null here.
  */
 String getJobID(IConnectionDetail detail);

 /**
  * JdbcDbManager takes this from the workbench wrapper of the namespace's cached connection.
  */
 DbMetadata getMetadata(String namespace) throws Exception;

 /**
  * JdbcDbManager runs the SQL on the default connection.
  */
 ResultSet executeQuery(String sql);

 /**
  * JdbcDbManager always returns at least one entry, and it marks each entry available.
  */
 Namespace[] getNamespaces();

 ResultSet getDatabaseList() throws Exception;

 ResultSet getProcessList();

 ResultSet getProcessVariables(String pid) throws Exception;

 String terminateProcess(String pid) throws Exception;

 ResultSet getLocks();

 ResultSet getLockDetail(String pid) throws Exception;

 void deleteOneLock(String key) throws Exception;

 InputStream loadCpfFile() throws Exception;

 InputStream loadRemoteFileFromMgrDir(String name) throws Exception;

 ResultSet getSQLGatewayConnections();

 List<DBUser> getUsers() throws Exception;

 List<DBRole> getRoles() throws Exception;

 ResultSet getGlobalList(String namespace) throws Exception;

 /**
  * JdbcDbManager throws UnsupportedOperationException here.
  */
 List<String> getPiecesFromListBuild(String value) throws SQLException;

 ResultSet getGlobalNodes(String namespace, String reference, int max) throws Exception;

 List<DBSourceItem> getRoutineList(String namespace, String filter) throws Exception;

 String getSourceCode(String namespace, String name);

 ResultSet getClassList(String namespace) throws Exception;

 void fillClassInformation(String namespace, DefaultMutableTreeNode root) throws Exception;

 String getSourceCodeForClass(String namespace, String className) throws Exception;

 String getClassSchemaURL(String namespace, String className) throws Exception;

 void deleteClass(String namespace, String className) throws Exception;

 String exportClass(File directory, String namespace, String className);

 void importClass(File file, String namespace);

 void compileClasses(String classNames, String namespace);

 ResultSet getCachedQueryInfo(String namespace);

 String getCachedQueryInfoDetail(String namespace, String routine);

 void purgeForRoutine(String namespace, String routine) throws Exception;

 ResultSet getPStats(String namespace);

 void enablePTools() throws Exception;

 void disablePTools() throws Exception;

 void clearPStats() throws Exception;

 /**
  * JdbcDbManager reads sqlite_master for SQLite and INFORMATION_SCHEMA.VIEWS for other databases.
  */
 ResultSet getSourceOfSQLView(String namespace, DBTable view);

 ResultSet getIntersystemsTableColumn(String namespace, String schema, String table);

 ResultSet getIntersystemsIndexes(String namespace, String schema, String table);

 void getStorageInfo(String namespace, DBTable table);

 void doBulkLoadTableDetails(Namespace namespace) throws InterruptedException;

 /**
  * JdbcDbManager appends the table name to DROP TABLE exactly as passed.
  */
 void dropTable(String namespace, String table) throws Exception;

 void createMappedTable(Connection source, String table, String destinationNamespace) throws Exception;

 void purgeForTable(String namespace, String table) throws Exception;

 String rebuildIndices(String namespace, String table) throws Exception;

 String tuneTable(String namespace, String tableOrStar, String schemaOrNull);

 String queryToTable(String namespace, String newTable, String sql);

 /**
  * JdbcDbManager reads sqlite_master for SQLite and INFORMATION_SCHEMA.TRIGGERS for other
  * databases.
  */
 ResultSet getTriggers(String namespace, String schema, String table);

 String getExecutionPlan(Connection connection, String namespace, String sql) throws Exception;

 ResultSet getFieldSelectivity_Saved(String namespace, String schema, String table) throws Exception;

 ResultSet getFieldSelectivity_Calculate(String namespace, String schema, String table) throws Exception;
}
