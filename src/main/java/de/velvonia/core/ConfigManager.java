package de.velvonia.core;

import de.ixdb.cachemonitor.config.Server;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the merged config.properties and creates the IDbManager of a server: the Caché/IRIS manager
 * for servers that are not JDBC connections, the JDBC manager for every jdbc.* driver prefix (Query
 * Cloud included).
 */
public final class ConfigManager {
 private static final ConfigManager INSTANCE = new ConfigManager();
 private Properties properties = new Properties();
 // one class loader per driverlib jar, so a jar is opened once
 private final Map<String, ClassLoader> loaders = new HashMap<>();

 private ConfigManager() {
 }

 public static ConfigManager getInstance() {
  return INSTANCE;
 }

 public void setProperties(Properties properties) {
  this.properties = properties;
 }

 /** The distinct drv_* driver versions of the settings ("drv_default", "drv_2017", ...). */
 public List<String> getDrivers() {
  List<String> drivers = new ArrayList<>();
  for (String key : this.properties.stringPropertyNames()) {
   if (key.startsWith("drv_")) {
    String name = key.contains(".") ? key.substring(0, key.indexOf('.')) : key;
    if (!drivers.contains(name)) {
     drivers.add(name);
    }
   }
  }
  Collections.sort(drivers);
  return drivers;
 }

 /** Every jdbc.<driver>.<setting> entry of the settings. */
 public Map<String, String> getImages() {
  Map<String, String> images = new HashMap<>();
  for (String key : this.properties.stringPropertyNames()) {
   if (key.startsWith("jdbc.") && key.split("\\.").length >= 3) {
    images.put(key, this.properties.getProperty(key));
   }
  }
  return images;
 }

 public IDbManager createManager(IMessageListener listener, Server server) throws Exception {
  if (!server.isJDBCConnection()) {
   return new CacheDbManager(listener, server);
  }
  return new JdbcDbManager(listener, server);
 }

 /**
  * Loads a JDBC driver: from the jar the setting <prefix>.driverlib names when that file exists,
  * else from the class path.
  */
 public Driver loadDriver(String prefix, String driverClass) throws Exception {
  String lib = prefix == null ? null : this.properties.getProperty(prefix + ".driverlib");
  if (driverClass == null || driverClass.isEmpty()) {
   driverClass = prefix == null ? null : this.properties.getProperty(prefix + ".driverclass");
  }
  ClassLoader loader = ConfigManager.class.getClassLoader();
  File jar = lib == null || lib.isEmpty() ? null : new File(lib);
  if (jar != null && !jar.isAbsolute()) {
   // a relative driverlib lies beside the program's jar
   jar = new File(new File(ConfigManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), lib);
  }
  if (jar != null && jar.isFile()) {
   synchronized (this.loaders) {
    loader = this.loaders.get(lib);
    if (loader == null) {
     loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConfigManager.class.getClassLoader());
     this.loaders.put(lib, loader);
    }
   }
  }
  return (Driver)Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
 }
}
