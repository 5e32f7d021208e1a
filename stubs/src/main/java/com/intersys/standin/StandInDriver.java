/*
 * STAND-IN for the InterSystems Caché/IRIS JDBC drivers (not to be had here): connects to the
 * stand-in server (StandInServer) over H2's TCP protocol. URL: <prefix>host:port/NAMESPACE. The
 * connection is wrapped (java.lang.reflect.Proxy) so that Caché SQL text is turned into H2's
 * (StandInSql), DatabaseMetaData reports the Caché or IRIS product and version and, as Caché does,
 * the tables of the %-schemas and INFORMATION_SCHEMA as system ones, and every SELECT / INSERT /
 * UPDATE / DELETE run is reported to the server (cached queries, statistics) with its rows.
 * A statement's max field size cuts the character values of its results.
 */
package com.intersys.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.UnaryOperator;
import java.util.logging.Logger;

import org.h2.tools.SimpleResultSet;

public abstract class StandInDriver implements Driver {
    private final String prefix;
    private final String driverName;

    protected StandInDriver(String prefix, String driverName) {
        this.prefix = prefix;
        this.driverName = driverName;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(prefix.length());
        if (rest.contains(";")) {
            rest = rest.substring(0, rest.indexOf(';'));
        }
        int slash = rest.indexOf('/');
        if (slash < 0 || slash == rest.length() - 1) {
            throw new SQLException("no namespace in " + url + " (" + prefix + "host:port/NAMESPACE)");
        }
        String hostPort = rest.substring(0, slash);
        String namespace = rest.substring(slash + 1);
        if (!hostPort.contains(":")) {
            hostPort += ":1972";
        }
        Properties p = new Properties();
        if (info != null) {
            p.putAll(info);
        }
        String h2 = "jdbc:h2:tcp://" + hostPort + "/" + namespace.replace("%", "").toUpperCase() + StandInServer.SETTINGS + ";SCHEMA=SQLUser";
        Connection raw;
        try {
            raw = new org.h2.Driver().connect(h2, p);
        } catch (SQLException e) {
            throw new SQLException("cannot connect to namespace " + namespace + " on " + hostPort + ": " + e.getMessage(), e.getSQLState(), e);
        }
        String banner;
        try (Statement st = raw.createStatement(); ResultSet rs = st.executeQuery("SELECT \"$ZVERSION\"()")) {
            rs.next();
            banner = rs.getString(1);
        }
        return (Connection)wrap(raw, Connection.class, new Session(url, banner, p.getProperty("user")), null);
    }

    /** what one connection knows: its URL and the server's banner */
    private final class Session {
        final String url;
        final String banner;
        final String user;
        Connection proxy;

        Session(String url, String banner, String user) {
            this.url = url;
            this.banner = banner;
            this.user = user;
        }
    }

    private Object wrap(Object target, Class<?> type, Session session, String sql) {
        Object proxy = Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {type}, new Handler(target, session, sql));
        if (type == Connection.class) {
            session.proxy = (Connection)proxy;
        }
        return proxy;
    }

    private final class Handler implements InvocationHandler {
        private final Object target;
        private final Session session;
        private final String sql;
        /** the rows of this statement's last query, while they are read */
        private Rows pending;
        private int maxFieldSize;

        Handler(Object target, Session session, String sql) {
            this.target = target;
            this.session = session;
            this.sql = sql;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (target instanceof DatabaseMetaData) {
                switch (name) {
                    case "getDatabaseProductName":
                        return session.banner.contains("IRIS") ? "InterSystems IRIS" : "Cache";
                    case "getDatabaseProductVersion":
                        return session.banner;
                    case "getDriverName":
                        return driverName;
                    case "getDriverVersion":
                        return getMajorVersion() + "." + getMinorVersion() + " (stand-in)";
                    case "getDriverMajorVersion":
                        return getMajorVersion();
                    case "getDriverMinorVersion":
                        return getMinorVersion();
                    case "getURL":
                        return session.url;
                    case "getConnection":
                        return session.proxy;
                    case "getTables":
                        return systemTables((ResultSet)call(method, new Object[] {args[0], args[1], args[2], null}), (String[])args[3]);
                    case "getProcedures":
                        return withoutOwnFunctions((ResultSet)call(method, args));
                    default:
                        return call(method, args);
                }
            }
            if (target instanceof Connection) {
                switch (name) {
                    case "createStatement":
                        return wrap(call(method, args), Statement.class, session, null);
                    case "prepareStatement":
                        args[0] = StandInSql.translate((String)args[0]);
                        return wrap(call(method, args), PreparedStatement.class, session, (String)args[0]);
                    case "prepareCall":
                        args[0] = StandInSql.translate((String)args[0]);
                        return wrap(call(method, args), CallableStatement.class, session, null);
                    case "nativeSQL":
                        return StandInSql.translate((String)args[0]);
                    case "getMetaData":
                        return wrap(call(method, args), DatabaseMetaData.class, session, null);
                    default:
                        return call(method, args);
                }
            }
            // statements
            if ("getConnection".equals(name)) {
                return session.proxy;
            }
            if ("setMaxFieldSize".equals(name)) {
                maxFieldSize = (Integer)args[0];
            }
            boolean execute = name.startsWith("execute");
            if (pending != null && (execute || "close".equals(name) || "getMoreResults".equals(name))) {
                pending.done();
                pending = null;
            }
            if ("getResultSet".equals(name) && pending != null) {
                ResultSet rs = (ResultSet)call(method, args);
                return rs == null ? null : pending.wrap(rs);
            }
            String text = sql;
            if ((execute || "addBatch".equals(name)) && args != null && args.length > 0 && args[0] instanceof String) {
                text = (String)args[0];
                args[0] = StandInSql.translate(text);
            }
            if (!execute || "executeBatch".equals(name) || "executeLargeBatch".equals(name)) {
                return call(method, args);
            }
            long start = System.nanoTime();
            Object result = call(method, args);
            double millis = (System.nanoTime() - start) / 1e6;
            if (result instanceof ResultSet || Boolean.TRUE.equals(result)) {
                // a query is recorded with the rows it returns, once they are read
                pending = new Rows(this, text, millis, maxFieldSize);
                return result instanceof ResultSet ? pending.wrap((ResultSet)result) : result;
            }
            if (text != null) {
                long rows = result instanceof Number ? ((Number)result).longValue() : -1;
                record(text, millis, rows);
            }
            return result;
        }

        private Object call(Method method, Object[] args) throws Throwable {
            return StandInDriver.call(target, method, args);
        }

        /** Tells the server about a statement this connection ran (cached queries, statistics). */
        private void record(String text, double millis, long rows) {
            String verb = text.trim().split("\\s+", 2)[0].toUpperCase();
            if (!verb.matches("SELECT|INSERT|UPDATE|DELETE|WITH|MERGE")) {
                return;
            }
            try {
                Connection raw = (Connection)((Handler)Proxy.getInvocationHandler(session.proxy)).target;
                if (raw.isClosed()) {
                    return;
                }
                try (CallableStatement cs = raw.prepareCall("CALL \"%SQLDL\".\"Helper_Record\"(?, ?, ?)")) {
                    cs.setString(1, text);
                    cs.setDouble(2, millis);
                    cs.setLong(3, rows);
                    cs.execute();
                }
            } catch (SQLException e) {
                // the statement itself succeeded; a lost statistic is no error of it
            }
        }
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * The rows a query returns, counted as its result set is read, with their character values cut
     * to the statement's max field size, as a Caché driver does (H2 ignores it). The query (when its
     * text is known) is recorded once, when the rows are all read or the result set or its statement
     * is closed or runs again.
     */
    private static final class Rows implements InvocationHandler {
        private final Handler statement;
        private final String text;
        private final double millis;
        private final int maxFieldSize;
        private ResultSet target;
        private long rows;
        private boolean recorded;

        Rows(Handler statement, String text, double millis, int maxFieldSize) {
            this.statement = statement;
            this.text = text;
            this.millis = millis;
            this.maxFieldSize = maxFieldSize;
        }

        ResultSet wrap(ResultSet rs) {
            target = rs;
            return (ResultSet)Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {ResultSet.class}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result = call(target, method, args);
            if ("next".equals(method.getName()) && Boolean.TRUE.equals(result)) {
                rows++;
            } else if ("next".equals(method.getName()) || "close".equals(method.getName())) {
                done();
            }
            if (maxFieldSize > 0 && result instanceof String && method.getName().startsWith("get") && ((String)result).length() > maxFieldSize) {
                return ((String)result).substring(0, maxFieldSize);
            }
            return result;
        }

        void done() {
            if (!recorded && text != null) {
                recorded = true;
                statement.record(text, millis, rows);
            }
        }
    }

    /**
     * The tables as a Caché server lists them: those of the %-schemas and INFORMATION_SCHEMA are
     * SYSTEM TABLE or SYSTEM VIEW, and only the asked types are kept (TABLE takes H2's BASE TABLE).
     */
    private static ResultSet systemTables(ResultSet rs, String[] types) throws SQLException {
        List<String> asked = types == null ? null : Arrays.asList(types);
        return copy(rs, row -> {
            String schema = (String)row[1];
            if (schema != null && (schema.startsWith("%") || schema.equals("INFORMATION_SCHEMA"))) {
                row[3] = String.valueOf(row[3]).contains("VIEW") ? "SYSTEM VIEW" : "SYSTEM TABLE";
            }
            return asked == null || asked.contains(row[3]) || "BASE TABLE".equals(row[3]) && asked.contains("TABLE") ? row : null;
        });
    }

    /** The procedures less the stand-in's SQLUser functions (%ODBCIN, $ZVERSION, ...), which Caché has built in. */
    private static ResultSet withoutOwnFunctions(ResultSet rs) throws SQLException {
        return copy(rs, row -> "SQLUser".equals(row[1]) && String.valueOf(row[2]).matches("[%$].*") ? null : row);
    }

    /** A copy of the rows the filter keeps (it may change them; null drops a row). */
    private static ResultSet copy(ResultSet rs, UnaryOperator<Object[]> filter) throws SQLException {
        SimpleResultSet copy = new SimpleResultSet();
        try (ResultSet in = rs) {
            ResultSetMetaData meta = in.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                copy.addColumn(meta.getColumnLabel(i), meta.getColumnType(i), meta.getPrecision(i), meta.getScale(i));
            }
            while (in.next()) {
                Object[] row = new Object[meta.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = in.getObject(i + 1);
                }
                row = filter.apply(row);
                if (row != null) {
                    copy.addRow(row);
                }
            }
        }
        return copy;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[] {new DriverPropertyInfo("user", info == null ? null : info.getProperty("user")),
                new DriverPropertyInfo("password", null)};
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
