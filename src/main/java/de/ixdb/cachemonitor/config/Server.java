package de.ixdb.cachemonitor.config;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One connection of the server navigator: a Caché/IRIS server (host and port) or a JDBC connection
 * (URL). A JavaBean, so that UserPreferences can write it to config.xml with XMLEncoder. Setters of
 * values a connection is built from mark the server dirty when the value changes.
 */
public class Server implements Comparable<Server>, Cloneable {

    /** Whether the namespace list and table metadata of this server are kept in ~/.sqldl/metatmp. */
    public enum CachingStrategy {
        ENABLED, DISABLED, GLOBAL_PARAMETER
    }

    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+\\.\\d+(\\.\\d+)*)");
    private static final Pattern BUILD_VERSION_PATTERN = Pattern.compile("(\\d+\\.\\d+(\\.\\d+)*)\\s*\\(Build");

    private String logicalName;
    private String IP;
    private String port = "1972";
    private Integer loginTimeout = Integer.valueOf(10);
    private String user;
    private String passwd;
    private boolean pwdIsEncoded;
    private String defaultNamespace;
    private boolean showSystemsObjects;
    private boolean showSystemsNamespaces;
    private String webserver;
    private String webserverport;
    private String imagepath;
    private String versionInfo;
    private String serverversion;
    private boolean IRIS;
    private String driverVersion;
    private String driverPrefix;
    private String driverClassName;
    private boolean JDBCConnection;
    private String jdbcUrl;
    private Properties properties = new Properties();
    private Map<String, String> subDriverPrefixes = new HashMap<String, String>();
    private boolean dontUseSYSNamespaces;
    private boolean useRemoteNamespaces;
    private boolean checkNamespacesAvailability;
    private CachingStrategy cachingStrategy = CachingStrategy.GLOBAL_PARAMETER;

    private transient boolean dirty;
    private transient List<PropertyChangeListener> versionListeners = new ArrayList<PropertyChangeListener>();

    public Server() {
    }

    private void changed(Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            this.dirty = true;
        }
    }

    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String ip) {
        changed(this.IP, ip);
        this.IP = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        changed(this.port, port);
        this.port = port;
    }

    public Integer getLoginTimeout() {
        return loginTimeout;
    }

    public void setLoginTimeout(Integer loginTimeout) {
        changed(this.loginTimeout, loginTimeout);
        this.loginTimeout = loginTimeout;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        changed(this.user, user);
        this.user = user;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        changed(this.passwd, passwd);
        this.passwd = passwd;
    }

    public boolean isPwdIsEncoded() {
        return pwdIsEncoded;
    }

    public void setPwdIsEncoded(boolean pwdIsEncoded) {
        this.pwdIsEncoded = pwdIsEncoded;
    }

    public String getDefaultNamespace() {
        return defaultNamespace;
    }

    public void setDefaultNamespace(String defaultNamespace) {
        this.defaultNamespace = defaultNamespace;
    }

    public boolean isShowSystemsObjects() {
        return showSystemsObjects;
    }

    public void setShowSystemsObjects(boolean showSystemsObjects) {
        this.showSystemsObjects = showSystemsObjects;
    }

    public boolean isShowSystemsNamespaces() {
        return showSystemsNamespaces;
    }

    public void setShowSystemsNamespaces(boolean showSystemsNamespaces) {
        this.showSystemsNamespaces = showSystemsNamespaces;
    }

    public String getWebserver() {
        return webserver;
    }

    public void setWebserver(String webserver) {
        this.webserver = webserver;
    }

    public String getWebserverport() {
        return webserverport;
    }

    public void setWebserverport(String webserverport) {
        this.webserverport = webserverport;
    }

    public boolean hasWebserver() {
        return webserver != null && webserver.trim().length() > 0;
    }

    /**
     * The base URL of the server's web server, e.g. "http://host:57772", without a trailing slash;
     * the callers append the page path.
     */
    public String getWebserverUrl() {
        String host = webserver.trim();
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (!host.contains("://")) {
            host = "http://" + host;
        }
        if (webserverport != null && webserverport.trim().length() > 0) {
            host = host + ":" + webserverport.trim();
        }
        return host;
    }

    /** The web server URL as the connection dialog shows it: empty without a web server. */
    public String getWebUrlFromCache() {
        return hasWebserver() ? getWebserverUrl() : "";
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    /**
     * Stores the version banner the server reports on connect and derives the server version
     * ("2018.1.4") and the product (IRIS or Caché) from it.
     */
    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
        if (versionInfo != null) {
            // the version stands before "(Build ...)"; the platform part may hold other numbers
            Matcher matcher = BUILD_VERSION_PATTERN.matcher(versionInfo);
            if (!matcher.find()) {
                matcher = VERSION_PATTERN.matcher(versionInfo);
            }
            if (matcher.find(0)) {
                this.serverversion = matcher.group(1);
            }
            this.IRIS = versionInfo.toUpperCase().contains("IRIS");
        }
    }

    public String getServerversion() {
        return serverversion;
    }

    public void setServerversion(String serverversion) {
        this.serverversion = serverversion;
    }

    /** Major and minor part of the server version, e.g. 2018.1 for "2018.1.4"; 0 when unknown. */
    public double getServerversionAsDouble() {
        if (serverversion == null) {
            return 0;
        }
        Matcher matcher = Pattern.compile("(\\d+)(\\.(\\d+))?").matcher(serverversion);
        if (!matcher.find()) {
            return 0;
        }
        String minor = matcher.group(3) == null ? "0" : matcher.group(3);
        return Double.parseDouble(matcher.group(1) + "." + minor);
    }

    public boolean isServerVersionGreater50() {
        return getServerversionAsDouble() > 5.0;
    }

    /** True when the server reported IRIS, or, before the first connect, when its driver is IRIS's. */
    public boolean isIRIS() {
        return IRIS || (driverVersion != null && driverVersion.toLowerCase().contains("iris"));
    }

    public void setIRIS(boolean iris) {
        this.IRIS = iris;
    }

    public String getDriverVersion() {
        return driverVersion;
    }

    /** A changed driver version needs another manager: the version-changed listeners are told. */
    public void setDriverVersion(String driverVersion) {
        String old = this.driverVersion;
        changed(old, driverVersion);
        this.driverVersion = driverVersion;
        if (!Objects.equals(old, driverVersion)) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, "driverVersion", old, driverVersion);
            for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(versionListeners)) {
                listener.propertyChange(event);
            }
        }
    }

    public void addVersionChangedListener(PropertyChangeListener listener) {
        versionListeners.add(listener);
    }

    public String getDriverPrefix() {
        return driverPrefix;
    }

    public void setDriverPrefix(String driverPrefix) {
        changed(this.driverPrefix, driverPrefix);
        this.driverPrefix = driverPrefix;
    }

    /** The JDBC driver class; for a Caché/IRIS server without one, the product's driver. */
    public String getDriverClassName() {
        if (driverClassName == null && !JDBCConnection) {
            return isIRIS() ? "com.intersystems.jdbc.IRISDriver" : "com.intersys.jdbc.CacheDriver";
        }
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        changed(this.driverClassName, driverClassName);
        this.driverClassName = driverClassName;
    }

    public boolean isJDBCConnection() {
        return JDBCConnection;
    }

    public void setJDBCConnection(boolean jdbcConnection) {
        changed(this.JDBCConnection, jdbcConnection);
        this.JDBCConnection = jdbcConnection;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        changed(this.jdbcUrl, jdbcUrl);
        this.jdbcUrl = jdbcUrl;
    }

    /** The JDBC URL of the connection; for a Caché/IRIS server without the namespace part. */
    public String getUrl() {
        if (JDBCConnection) {
            return jdbcUrl;
        }
        return (isIRIS() ? "jdbc:IRIS://" : "jdbc:Cache://") + IP + ":" + port;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        changed(this.properties, properties);
        this.properties = properties == null ? new Properties() : properties;
    }

    public Map<String, String> getSubDriverPrefixes() {
        return subDriverPrefixes;
    }

    public void setSubDriverPrefixes(Map<String, String> subDriverPrefixes) {
        changed(this.subDriverPrefixes, subDriverPrefixes);
        this.subDriverPrefixes = subDriverPrefixes;
    }

    /**
     * Registers the driver of a linked source on the Query Cloud server.
     *
     * @return true when the prefix was new, so the connection must be opened again
     */
    public boolean addSubServerDriverPrefix(String prefix) {
        if (subDriverPrefixes == null) {
            subDriverPrefixes = new HashMap<String, String>();
        }
        if (prefix == null || subDriverPrefixes.containsKey(prefix)) {
            return false;
        }
        subDriverPrefixes.put(prefix, prefix);
        dirty = true;
        return true;
    }

    public boolean isDontUseSYSNamespaces() {
        return dontUseSYSNamespaces;
    }

    public void setDontUseSYSNamespaces(boolean dontUseSYSNamespaces) {
        this.dontUseSYSNamespaces = dontUseSYSNamespaces;
    }

    public boolean useRemoteNamespaces() {
        return useRemoteNamespaces;
    }

    /** Bean getter of useRemoteNamespaces, for XMLEncoder. */
    public boolean isUseRemoteNamespaces() {
        return useRemoteNamespaces;
    }

    public void setUseRemoteNamespaces(boolean useRemoteNamespaces) {
        this.useRemoteNamespaces = useRemoteNamespaces;
    }

    public boolean checkNamespacesAvailability() {
        return checkNamespacesAvailability;
    }

    /** Bean getter of checkNamespacesAvailability, for XMLEncoder. */
    public boolean isCheckNamespacesAvailability() {
        return checkNamespacesAvailability;
    }

    public void setCheckNamespacesAvailability(boolean checkNamespacesAvailability) {
        this.checkNamespacesAvailability = checkNamespacesAvailability;
    }

    public CachingStrategy getCachingStrategy() {
        return cachingStrategy;
    }

    public void setCachingStrategy(CachingStrategy cachingStrategy) {
        this.cachingStrategy = cachingStrategy;
    }

    public boolean isQueryCloud() {
        return JDBCConnection && ("Query Cloud".equalsIgnoreCase(logicalName) || "jdbc.smallquerycloud".equalsIgnoreCase(driverPrefix));
    }

    /**
     * A name for this server that stays the same between runs: servers with the same connection
     * values get the same name. Used as the directory of the metadata cache.
     */
    public String getHashCode() {
        String key = JDBCConnection ? "jdbc|" + jdbcUrl + "|" + user : IP + "|" + port + "|" + user + "|" + driverVersion;
        return Integer.toHexString(key.hashCode());
    }

    public boolean isDirty() {
        return dirty;
    }

    public void resetDirty() {
        dirty = false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Server copy = (Server) super.clone();
        copy.properties = (Properties) properties.clone();
        copy.subDriverPrefixes = subDriverPrefixes == null ? null : new HashMap<String, String>(subDriverPrefixes);
        copy.versionListeners = new ArrayList<PropertyChangeListener>();
        copy.dirty = false;
        return copy;
    }

    @Override
    public int compareTo(Server other) {
        String name = logicalName == null ? "" : logicalName;
        String otherName = other.logicalName == null ? "" : other.logicalName;
        return name.compareToIgnoreCase(otherName);
    }

    @Override
    public String toString() {
        return logicalName;
    }
}
