/*
 * Keeps one IDbManager per Server and passes most calls, such as queries, source code, class
 * import and export, and process and lock lists, on to it; getManager creates these managers on
 * demand. Namespace metadata goes through two caches: an in-memory list per server, and on disk
 * one zip file per namespace holding a serialized Namespace, in a directory per server below the
 * user's home. getNamespaces2 fills both caches. getTables, getViews and getSchemas load schemas
 * and tables lazily into a Namespace and then write it back in the background. invalidate,
 * clearCache and refreshServer drop cached metadata, and closeConnection drops a manager so the
 * next call builds a fresh one.
 */
package de.velvonia.gui;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.core.IDbManager;
import de.velvonia.core.ConfigManager;
import de.velvonia.core.MetaEngine;
import de.velvonia.gui.classes.LicenseManager;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.netbeans.api.progress.BaseProgressUtils;

public final class DbConnectionManager {
 /**
  * Root of the disk cache, shared by all instances; each server gets a subdirectory named by its
  * getHashCode value.
  */
 static File cacheDirectory;
 private final LicenseManager permissions;
 /**
  * Maps a Server to its live IDbManager; only getManager adds entries, and they are removed on
  * close, on a dirty rebuild or when the server reports a version change.
  */
 private final Map connectionManagers = new HashMap();
 /**
  * In-memory namespace lists per server, checked before the disk cache; clearCache empties it and
  * invalidate clears one server.
  */
 private final Map namespaceCache = new HashMap();
 /**
  * Read once at construction; only the value "true", in any case, enables caching, and a missing
  * setting counts as "true".
  */
 private final boolean cachingEnabled;

 static {
  // Resolved once when the class loads, so a later change to user.home does not move the cache.
  String property = System.getProperty("user.home");
  String separator = File.separator;
  cacheDirectory = new File(property + separator + ".sqldl" + separator + "metatmp");
 }

 DbConnectionManager(LicenseManager permissions) {
  this.permissions = permissions;
  this.cachingEnabled = MainController.getInstance().getSettings().getProperty("metadata.caching", "true").equalsIgnoreCase("true");
 }

 /**
  * Every manager is closed before the map is emptied, so later getManager calls build new ones.
  */
 public final void closeAllConnections() {
  for (Server server : (Set<Server>)this.connectionManagers.keySet()) {
   IDbManager manager;
   manager = (IDbManager)this.connectionManagers.get(server);
   manager.close();
  }
  this.connectionManagers.clear();
 }

 /**
  * Unknown servers are ignored; a closed manager is also removed so it is never handed out again.
  */
 public final void closeConnection(Server server) {
  IDbManager manager = (IDbManager)this.connectionManagers.get(server);
  if (manager != null) {
   manager.close();
   this.connectionManagers.remove(server);
  }
 }

 /**
  * Null and already closed connections are skipped; a failure to close is printed and not thrown.
  */
 public static void closeQuietly(Connection connection) {
  try {
   if (connection != null && !connection.isClosed()) {
    connection.close();
   }

  } catch (SQLException e) {
   SQLException sqlError = e;
   e.printStackTrace();
  }
 }

 /**
  * Hands the call unchanged to the server's manager, which getManager builds on first use or after
  * the server was marked dirty.
  */
 public final String getSourceCode2(Server server, String name, String type) {
  return this.getManager(server).getSourceCode(name, type);
 }

 public final ResultSet executeQuery2(Server server, String sql) {
  ResultSet set;
  set = this.getManager(server).executeQuery(sql);
  return set;
 }

 public final Connection getConnection2(Server server, String connectionName) {
  Connection connection;
  connection = this.getManager(server).getConnection(connectionName);
  return connection;
 }

 public final IConnectionDetail getConnectionDetail2(Server server, String connectionName) {
  IConnectionDetail connectionDetail;
  connectionDetail = this.getManager(server).getConnectionDetail(connectionName);
  return connectionDetail;
 }

 public final void disconnect2(Server server) {
  this.getManager(server).disconnect();
 }

 /**
  * The array carries the outcome out of the lambda, whose captured locals must be effectively
  * final; an exception from the connect is rethrown to the caller without being declared.
  */
 public final IConnectionDetail getExclusiveConnection(Server server, String connectionName) {
  try {
   // results[0] holds the connection, results[1] an exception raised while connecting
   Object[] results = new Object[2];
   BaseProgressUtils.showProgressDialogAndRun(() -> {
   try {
    results[0] = this.getManager(server).getExclusivConnection(connectionName);
   } catch (Exception e) {
    results[1] = e;
   }

   }, "connecting...");
   // The dialog call waits for the task, so both slots are settled here, and an error takes
   // precedence over a result.
   if (results[1] != null) {
    throw (Exception)results[1];
   } else {
    return (IConnectionDetail)results[0];
   }
  } catch (Throwable thrown) {
   throw rethrow(thrown);
  }
 }

 /**
  * Returns the first namespace whose name matches ignoring case, so "user" finds "USER", or null
  * when none matches; getNamespaces2 supplies the list and may load or cache it on the way.
  */
 public final Namespace getNamespace(Server server, String name) {
  List list;
  Iterator iterator = (list = this.getNamespaces2(server)).iterator();

  Namespace namespace;
  Namespace candidtae;
  do {
   if (!iterator.hasNext()) {
    return null;
   }

   candidtae = namespace = (Namespace)iterator.next();
  } while(!namespace.getNamespaceName().equalsIgnoreCase(name));

  return candidtae;
 }

 // Returns the namespaces of the server, read from the disk cache when possible, otherwise loaded and cached
 public final List getNamespaces2(Server server) {
  List list;
  int loadedFromCache;
  // The loop runs again only after a broken disk cache was deleted, and every other path returns
  // inside it. With caching off, the loop is skipped and namespaces are loaded fresh with no cache
  // at all.
  while(this.cachingEnabled) {
   // A disabled server bypasses both caches and reloads on every call.
   if (server.getCachingStrategy() == Server.CachingStrategy.DISABLED) {
    return this.loadNamespaces(server);
   }

   if (this.namespaceCache.containsKey(server)) {
    return (List)this.namespaceCache.get(server);
   }

   // loadedFromCache stays 0 when the strategy forbids disk caching or when no cache files exist.
   loadedFromCache = 0;
   list = null;
   File cacheFile = cacheFileFor(server);
   // && binds tighter than ||, so ENABLED always qualifies and GLOBAL_PARAMETER only when the
   // global setting is on.
   if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED || server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && this.cachingEnabled) {
    if (!cacheDirectory.exists()) {
     cacheDirectory.mkdir();
    }

    if (!cacheFile.exists()) {
     // The per-server cache path is a directory that holds the namespace files.
     cacheFile.mkdir();
    }

    File[] files;
    // Keeps only files whose names end in namespace, matching the .namespace suffix written below.
    if ((files = cacheFile.listFiles((f) -> {
     if (f.getName().endsWith("namespace")) {
      return true;
     } else {
      return false;
     }
    })) != null && files.length > 0) {
     list = new ArrayList();
     int readFailed = 0;
     File[] entries = files;
     int count = files.length;

     for(int index = 0; index < count; ++index) {
      File cacheEntry = entries[index];

      Namespace namespace;
      try {
       namespace = readNamespace(cacheEntry);
      } catch (Exception e) {
       // readNamespace has already deleted the unreadable file; the flag has the remaining files
       // deleted as well.
       readFailed = 1;
       break;
      }

      list.add(namespace);
     }

     if (readFailed != 0) {
      // a broken cache entry invalidates the whole cache, retry after deleting it
      entries = files;
      count = files.length;

      for(int index = 0; index < count; ++index) {
       File entry;
       (entry = entries[index]).delete();
      }
      // The next pass normally finds no namespace files, so the namespaces are loaded from the
      // server and the cache is written afresh.
      continue;
     }

     // Files are read in listFiles order, which the platform does not fix, so the order may differ
     // from a load from the server.
     loadedFromCache = 1;
     this.namespaceCache.put(server, list);
    }
   }

   if (loadedFromCache == 0) {
    // Reached when there were no cache files or disk caching does not apply; the fresh list is
    // kept in memory either way.
    list = this.loadNamespaces(server);
    this.namespaceCache.put(server, list);
    if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED || server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && this.cachingEnabled) {
     Iterator iterator = list.iterator();

     while(true) {
      if (!iterator.hasNext()) {
       return list;
      }

      Namespace namespace = (Namespace)iterator.next();

      try {
       String namespaceName;
       // A leading asterisk removes every asterisk in the name, so "*USER" is saved as
       // USER.namespace.
       if ((namespaceName = namespace.getNamespaceName()).startsWith("*")) {
        namespaceName = namespaceName.replaceAll("\\*", "");
       }

       // A name such as a CSV connection's "CSV /data/*.csv" may hold characters a file name cannot.
       File nsFile = new File(cacheFile, namespaceName.replaceAll("[^\\w.-]", "_") + ".namespace");
       namespace.setFilename(nsFile.getAbsolutePath());
       writeNamespace(namespace, nsFile);
      } catch (Exception e) {
       Exception error = e;
       e.printStackTrace();
      }
     }
    }
   }

   // Reached after a disk cache hit, or when the strategy does not allow writing files.
   return list;
  }

  return this.loadNamespaces(server);
 }

 /**
  * With isDontUseSYSNamespaces set, namespaces are built from the server's default namespace
  * setting instead of the manager. "USER;SAMPLES" gives USER and SAMPLES, a value without ";"
  * gives one namespace, and an empty value gives an empty list. Otherwise the manager's array is
  * copied into a list that can grow.
  */
 private List loadNamespaces(Server server) {
  List list;
  if (server.isDontUseSYSNamespaces()) {
   list = new ArrayList();
   if (!server.getDefaultNamespace().isEmpty()) {
    if (server.getDefaultNamespace().contains(";")) {
     String[] parts;
     // split drops trailing empty parts, so "A;" gives only A, while ";B" gives an empty name and
     // B.
     int count = (parts = server.getDefaultNamespace().split("\\;")).length;

     for(int index = 0; index < count; ++index) {
      String part = parts[index];
      Namespace namespace;
      (namespace = new Namespace()).setNamespaceName(part);
      namespace.setAvailable(true);
      list.add(namespace);
     }
    } else {
     Namespace namespace;
     (namespace = new Namespace()).setNamespaceName(server.getDefaultNamespace());
     namespace.setAvailable(true);
     list.add(namespace);
    }
   }
  } else {
   Namespace[] namespaces = this.getManager(server).getNamespaces();
   list = new ArrayList(Arrays.asList(namespaces));
  }

  return list;
 }

 /**
  * Reads the first zip entry as a serialized Namespace and points it at this file; an archive with
  * no entries yields null. Any failure deletes the file and rethrows the exception undeclared,
  * which getNamespaces2 treats as a broken cache.
  */
 private static Namespace readNamespace(File file) {
  try {
   try {
    try (ZipFile zip = new ZipFile(file)) {
     Enumeration entries;
     if (!(entries = zip.entries()).hasMoreElements()) {
      return null;
     }

     InputStream inputStream = zip.getInputStream((ZipEntry)entries.nextElement());
     ObjectInputStream stream = new ObjectInputStream(inputStream);
     Namespace ns = (Namespace)stream.readObject();
     ns.setFilename(file.getAbsolutePath());
     return ns;
    }
   } catch (Exception e) {
    file.delete();
    throw e;
   }
  } catch (Throwable thrown) {
   throw rethrow(thrown);
  }
 }

 /**
  * The namespace is serialized on the caller's thread, since the tree goes on filling its lists
  * while the shared executor writes the bytes to namespace.getFilename(), so that path must
  * already be set.
  */
 public final void saveNamespaceAsync(Server server, Namespace namespace) {
  // Uses the same strategy test as getNamespaces2; without disk caching nothing is written.
  if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED || server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && this.cachingEnabled) {
   ByteArrayOutputStream copy = new ByteArrayOutputStream();
   writeNamespace(namespace, copy);
   MainController.getInstance().getExecutor().submit(() -> {
   try {
    // A failed write is only printed and never reaches the caller.
    Files.write(Paths.get(namespace.getFilename()), copy.toByteArray());
   } catch (Exception e) {
    Exception ex = e;
    e.printStackTrace();
   }

   });
  }
 }

 /**
  * The file stream is closed with the zip stream in the overload below; if the file cannot be
  * opened, this is printed and nothing is written.
  */
 private static void writeNamespace(Namespace namespace, File file) {
  try {
   writeNamespace(namespace, new FileOutputStream(file));
  } catch (IOException e) {
   e.printStackTrace();
  }
 }

 /**
  * Writes a single zip entry named after the namespace that holds its serialized form, and
  * readNamespace reads back only the first entry. Closing the zip stream finishes the entry and
  * closes out. I/O errors are printed, not thrown.
  */
 private static void writeNamespace(Namespace namespace, OutputStream out) {
  try (ZipOutputStream stream = new ZipOutputStream(out)) {
   stream.putNextEntry(new ZipEntry(namespace.getNamespaceName()));
   ObjectOutputStream objects;
   (objects = new ObjectOutputStream(stream)).writeObject(namespace);
  } catch (IOException e) {
   IOException ioe = e;
   e.printStackTrace();
  }

 }

 /**
  * Two servers with the same getHashCode value share one cache directory.
  */
 private static File cacheFileFor(Server server) {
  return new File(cacheDirectory, server.getHashCode());
 }

 public final ResultSet getSourceOfSQLView2(Server server, String name, DBTable view) {
  ResultSet sourceOfSQLView;
  sourceOfSQLView = this.getManager(server).getSourceOfSQLView(name, view);
  return sourceOfSQLView;
 }

 public final List getViews(Server server, Namespace namespace) {
  return this.getTablesOrViews(server, namespace, true);
 }

 public final List getTables(Server server, Namespace namespace) {
  return this.getTablesOrViews(server, namespace, false);
 }

 /**
  * A null server gives an immutable empty list. Schemas and then tables are loaded only when this
  * Namespace lacks them, and loading tables also queues a save of the namespace file.
  */
 private List getTablesOrViews(Server server, Namespace namespace, boolean views) {
  if (server == null) {
   return Collections.EMPTY_LIST;
  } else {
   if (null == namespace.getSchemas()) {
    namespace.setSchemas(DBSchema.getSchemaList(server, this.getConnection2(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
   }

   if (!namespace.areTablesLoaded()) {
    this.loadTables(server, namespace);
   }

   if (views) {
    return namespace.getViews();
   } else {
    return namespace.getTables();
   }
  }
 }

 public final ResultSet getIntersystemsTableColumn2(Server server, String namespace, String table, String column) {
  ResultSet intersystemsTableColumn;
  intersystemsTableColumn = this.getManager(server).getIntersystemsTableColumn(namespace, table, column);
  return intersystemsTableColumn;
 }

 public final ResultSet getIntersystemsIndexes2(Server server, String namespace, String className, String methodName) {
  ResultSet intersystemsIndexes;
  intersystemsIndexes = this.getManager(server).getIntersystemsIndexes(namespace, className, methodName);
  return intersystemsIndexes;
 }

 public final ResultSet getCachedQueryInfo2(Server server, String className) {
  ResultSet cachedQueryInfo;
  cachedQueryInfo = this.getManager(server).getCachedQueryInfo(className);
  return cachedQueryInfo;
 }

 /**
  * A null server gives an empty list, but a null namespace gives null; newly loaded schemas are
  * saved in the background.
  */
 public final List getSchemas(Server server, Namespace namespace) {
  if (server == null) {
   return Collections.EMPTY_LIST;
  } else {
   if (namespace != null && null == namespace.getSchemas()) {
    namespace.setSchemas(DBSchema.getSchemaList(server, this.getConnection2(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
    this.saveNamespaceAsync(server, namespace);
   }

   return namespace == null ? null : namespace.getSchemas();
  }
 }

 public final ResultSet getProcessList2(Server server) {
  ResultSet processList;
  processList = this.getManager(server).getProcessList();
  return processList;
 }

 public final String tuneTable2(Server server, String namespace, String schema, String table) {
  String result;
  result = this.getManager(server).tuneTable(namespace, schema, table);
  return result;
 }

 public final String queryToTable2(Server server, String namespace, String className, String methodName) {
  String result;
  result = this.getManager(server).queryToTable(namespace, className, methodName);
  return result;
 }

 public final String getCachedQueryInfoDetail2(Server server, String hash, String keyword) {
  return this.getManager(server).getCachedQueryInfoDetail(hash, keyword);
 }

 public final void getStorageInfo2(Server server, String namespace, DBTable table) {
  this.getManager(server).getStorageInfo(namespace, table);
 }

 public final String exportClass2(File file, Server server, String namespace, String className) {
  String result;
  result = this.getManager(server).exportClass(file, namespace, className);
  return result;
 }

 public final void importClass2(File file, Server server, String namespace) {
  this.getManager(server).importClass(file, namespace);
 }

 public final void compileClasses2(String name, Server server, String loadSource) {
  this.getManager(server).compileClasses(name, loadSource);
 }

 public final ResultSet getLocks2(Server server) {
  ResultSet locks;
  locks = this.getManager(server).getLocks();
  return locks;
 }

 public final ResultSet getPStats2(Server server, String namespace) {
  ResultSet pStats;
  pStats = this.getManager(server).getPStats(namespace);
  return pStats;
 }

 /**
  * In evaluation mode, a server outside the allowed set is refused with DatabaseAccessException, a
  * checked exception passed on undeclared; otherwise the manager connects.
  */
 public final void connectToServer2(Server server) {
  try {
   if (this.permissions.isEvaluation() && !this.permissions.isServerAllowed(server)) {
    throw new DatabaseAccessException(Messages.getLicenseLimitMessage());
   } else {
    this.getManager(server).connectToServer();
   }
  } catch (Throwable thrown) {
   throw rethrow(thrown);
  }
 }

 /**
  * Returns the stored manager unless the server is dirty. Otherwise ConfigManager creates a new
  * one, which is wired to a StatusMessageListener for messages and errors, given the application
  * settings and then stored.
  */
 public final IDbManager getManager(Server server) {
  // For a dirty server with an existing manager, that manager is closed, a new one is built and
  // the dirty flag is reset; the flag stays set when no manager exists yet.
  if (server.isDirty() && this.connectionManagers.containsKey(server)) {
   ((IDbManager)this.connectionManagers.remove(server)).close();
   server.resetDirty();
  } else if (this.connectionManagers.containsKey(server)) {
   return (IDbManager)this.connectionManagers.get(server);
  }

  try {
   // Added each time a manager is built: a version change on the server removes its manager
   // without closing it, so the next call creates a new one.
   server.addVersionChangedListener((event) -> {
   Server source = (Server)event.getSource();
   this.connectionManagers.remove(source);
   });
   StatusMessageListener listener = new StatusMessageListener(this);
   // Query cloud servers are always switched to the jdbc.smallquerycloud driver prefix before the
   // manager is created.
   if (server.isQueryCloud()) {
    if (!"jdbc.smallquerycloud".equalsIgnoreCase(server.getDriverPrefix())) {
     server.setDriverPrefix("jdbc.smallquerycloud");
    }
   }

   IDbManager manager;
   (manager = ConfigManager.getInstance().createManager(listener, server)).addListener(listener);
   manager.setConfigProperties(MainController.getInstance().getSettings());
   this.connectionManagers.put(server, manager);
   return manager;
  } catch (Throwable e) {
   Throwable error = e;
   // Creation failures are shown to the user and thrown on to the caller, which has no manager.
   ErrorDialogHandler.showThrowable(e);
   throw rethrow(e);
  }
 }

 /**
  * Deletes the whole cache tree, including the root directory itself; getNamespaces2 creates it
  * again on next use.
  */
 final void clearCache() {
  this.namespaceCache.clear();
  if (!cacheDirectory.exists()) {
  } else {
   this.deleteRecursively(cacheDirectory.getPath());
  }
 }

 /**
  * The server's in-memory list and its cache directory both go, so the next getNamespaces2 loads
  * from the server.
  */
 public final void invalidate(Server server) {
  this.namespaceCache.remove(server);
  File file;
  if (!cacheDirectory.exists()) {
  } else {
   if ((file = cacheFileFor(server)).exists()) {
    this.deleteRecursively(file.getPath());
   }

  }
 }

 /**
  * An error, such as a file that cannot be deleted, stops the walk and is only printed, so part of
  * the tree may remain.
  */
 private void deleteRecursively(String path) {
  Path rootPath = Paths.get(path);

  try {
   Files.walkFileTree(rootPath, new DeleteFileVisitor(this));
  } catch (IOException e) {
   IOException error = e;
   e.printStackTrace();
  }

 }

 /**
  * Tables and views come from one metadata call and are stored in the Namespace; the namespace
  * file is then rewritten in the background.
  */
 private void loadTables(Server server, Namespace namespace) {
  namespace.initTableList(DBTable.getTablesAndViews(server, this.getConnectionDetail2(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
  this.saveNamespaceAsync(server, namespace);
 }

 /** The names of the server's namespaces. */
 public final List<String> listNamespaces(Server server) {
  // Names follow the order that getNamespaces2 returns, and loading them may fill both caches.
  List<String> names = new ArrayList<>();
  for (Object namespace : this.getNamespaces2(server)) {
   names.add(((Namespace)namespace).getNamespaceName());
  }
  return names;
 }

 /** Drops the cached namespace list of the server and loads it again. */
 public final void reloadNamespaces(Server server) {
  this.invalidate(server);
  // The result is discarded; the call only refills the memory cache and, where the strategy
  // allows, the disk cache.
  this.getNamespaces2(server);
 }

 /** After a server's settings changed: its manager and cached metadata are dropped. */
 public final void refreshServer(Server server) {
  // Closing first makes the next getManager build a manager from the new settings.
  this.closeConnection(server);
  this.invalidate(server);
 }

 /**
  * Each call wraps the current manager in a new MetaEngine.
  */
 public final MetaEngine getMetaEngine(Server server) {
  return new MetaEngine(this.getManager(server));
 }

 /** An HTML page listing the tables of a namespace. */
 public final String exportHtml(Server server, String namespaceName) {
  StringBuilder html = new StringBuilder("<html><body><h1>").append(namespaceName).append("</h1><ul>");
  // Tables are fetched through getTables, so this may load the namespace's metadata and save it.
  for (Object table : this.getTables(server, this.getNamespace(server, namespaceName))) {
   html.append("<li>").append(((DBTable)table).getQualifiedName()).append("</li>");
  }
  return html.append("</ul></body></html>").toString();
 }

 public final ResultSet getSQLGatewayConnections2(Server server) {
  ResultSet sqlGatewayConnections;
  sqlGatewayConnections = this.getManager(server).getSQLGatewayConnections();
  return sqlGatewayConnections;
 }

 // Rethrows a checked throwable without declaring it
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T{
  throw (T) thrown;
 }
}
