/*
 * STAND-IN (Caché/IRIS server played on H2): the Java procedures behind the stand-in's H2 aliases.
 * The Caché-named ones (%SYS.Namespace_List, %SYS.ProcessQuery, %SYSTEM.SQL_TuneTable, ...) and the
 * helper class %SQLDL.Helper (what Caché offers no SQL for: manager-directory files, classes, globals
 * below the top level, cached queries, PTools, plans, terminate). Each computes its answer from the
 * stand-in's state: H2 sessions, locks and metadata, its own tables, the files of its folder.
 */
package com.intersys.standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

/**
 * Answers the Caché-named procedures and the %SQLDL.Helper calls from the H2 sessions, locks,
 * metadata, tables and folders that StandInServer holds. Every method that returns a ResultSet
 * first checks columnsOnly: when H2 is only probing the column layout, it returns the empty
 * SimpleResultSet built by result. Otherwise it fills that set, and server-wide calls go through
 * every namespace, each over its own internal or shared connection. record writes the cached-query
 * rows, the PTools statistics and each session's last routine; processList, processVariables,
 * pStats and the purge calls read that state back later.
 */
public final class StandInProcs {
    private StandInProcs() {
    }

    // ---- plumbing ----

    /** True while H2 only asks for the columns of a table function. */
    private static boolean columnsOnly(Connection c) throws SQLException {
        return "jdbc:columnlist:connection".equals(c.getMetaData().getURL());
    }

    private static SimpleResultSet result(Object... columns) {
        SimpleResultSet rs = new SimpleResultSet();
        for (int i = 0; i < columns.length; i += 2) {
            int type = (Integer)columns[i + 1];
            rs.addColumn((String)columns[i], type, type == Types.VARCHAR ? 4000 : 0, 0);
        }
        return rs;
    }

    private static String database(Connection c) throws SQLException {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT DATABASE()")) {
            rs.next();
            return rs.getString(1);
        }
    }

    private static int sessionId(Connection c) throws SQLException {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT SESSION_ID()")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static String[] schemaTable(String name) {
        String n = name.replace("\"", "");
        return n.contains(".") ? new String[] {n.substring(0, n.lastIndexOf('.')), n.substring(n.lastIndexOf('.') + 1)} : new String[] {"SQLUser", n};
    }

    private static String quote(String[] st) {
        return "\"" + st[0] + "\".\"" + st[1] + "\"";
    }

    // ---- special variables ----

    public static String zversion() throws SQLException {
        return StandInServer.get().zversion();
    }

    public static int job(Connection c) throws SQLException {
        return StandInServer.get().pid(database(c), sessionId(c));
    }

    public static String namespace(Connection c) throws SQLException {
        return StandInServer.get().namespaceOf(database(c));
    }

    public static String username(Connection c) throws SQLException {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT CURRENT_USER")) {
            rs.next();
            return rs.getString(1);
        }
    }

    // ---- Caché's collation and format functions (values pass as text) ----

    public static String asIs(String value) {
        return value;
    }

    public static String sqlUpper(String value) {
        return value == null ? null : " " + value.toUpperCase();
    }

    public static String sqlString(String value) {
        return value == null ? null : " " + value;
    }

    public static String upper(String value) {
        return value == null ? null : value.toUpperCase();
    }

    // ---- %SYS ----

    public static ResultSet namespaceList(Connection c) throws SQLException {
        SimpleResultSet rs = result("Nsp", Types.VARCHAR, "Status", Types.INTEGER, "Remote", Types.INTEGER);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        for (Map.Entry<String, String> e : s.namespaces.entrySet()) {
            // Status is 1 only when the namespace's H2 database file exists, and Remote is fixed
            // at 0. This stub never reports a namespace as remote, unlike Caché's namespace list,
            // which gives 1 for a namespace whose database is remote.
            rs.addRow(e.getKey(), new File(s.dbDir, e.getValue() + ".mv.db").exists() ? 1 : 0, 0);
        }
        return rs;
    }

    /** The processes: every H2 session of every namespace database but the stand-in's own. */
    public static ResultSet processList(Connection c) throws SQLException {
        SimpleResultSet rs = result("Pid", Types.VARCHAR, "PidExternal", Types.VARCHAR, "UserName", Types.VARCHAR, "NameSpace", Types.VARCHAR,
                "Routine", Types.VARCHAR, "State", Types.VARCHAR, "ClientIPAddress", Types.VARCHAR, "CurrentStatement", Types.VARCHAR,
                "InTransaction", Types.INTEGER, "LoginTime", Types.TIMESTAMP);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        for (Map.Entry<String, String> e : s.namespaces.entrySet()) {
            String db = e.getValue();
            try (Connection i = s.internal(db); Statement st = i.createStatement();
                    ResultSet r = st.executeQuery("SELECT SESSION_ID, USER_NAME, CLIENT_ADDR, EXECUTING_STATEMENT, CONTAINS_UNCOMMITTED,"
                            + " SESSION_STATE, BLOCKER_ID, SESSION_START FROM INFORMATION_SCHEMA.SESSIONS WHERE SERVER IS NOT NULL ORDER BY SESSION_ID")) {
                while (r.next()) {
                    int sid = r.getInt(1);
                    String pid = String.valueOf(s.pid(db, sid));
                    // The routine shown is only the last one that record stored for this H2
                    // session, or %SYS.DBSRV if there is none. Caché reports the routine the
                    // process is actually running.
                    String routine = s.lastRoutine.getOrDefault(db.toUpperCase(), Map.of()).getOrDefault(sid, "%SYS.DBSRV");
                    // Only three states ever appear here: LOCKW when H2 reports a blocker, RUN for
                    // a running session, and READ for anything else. Caché's process query
                    // distinguishes many more states.
                    String state = r.getObject(7) != null ? "LOCKW" : "RUNNING".equalsIgnoreCase(r.getString(6)) ? "RUN" : "READ";
                    rs.addRow(pid, pid, r.getString(2), e.getKey(), routine, state, r.getString(3), r.getString(4), r.getBoolean(5) ? 1 : 0,
                            r.getTimestamp(8));
                }
            }
        }
        return rs;
    }

    /** The lock table: H2's table locks, keyed ^|"NS"|Schema.Table. */
    public static ResultSet lockList(Connection c) throws SQLException {
        SimpleResultSet rs = result("Owner", Types.VARCHAR, "FullReference", Types.VARCHAR, "Mode", Types.VARCHAR, "NameSpace", Types.VARCHAR,
                "TableName", Types.VARCHAR);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        for (Map.Entry<String, String> e : s.namespaces.entrySet()) {
            String db = e.getValue();
            try (Connection i = s.internal(db); Statement st = i.createStatement();
                    ResultSet r = st.executeQuery("SELECT l.SESSION_ID, l.TABLE_SCHEMA, l.TABLE_NAME, l.LOCK_TYPE FROM INFORMATION_SCHEMA.LOCKS l"
                            + " JOIN INFORMATION_SCHEMA.SESSIONS s ON s.SESSION_ID = l.SESSION_ID WHERE s.SERVER IS NOT NULL ORDER BY l.SESSION_ID")) {
                while (r.next()) {
                    String table = r.getString(2) + "." + r.getString(3);
                    // Each entry locks a whole table, derived from an H2 table lock, and its mode
                    // is only Shared or Exclusive. Caché's lock table holds locks on names and
                    // global references, which may carry subscripts.
                    rs.addRow(String.valueOf(s.pid(db, r.getInt(1))), "^|\"" + e.getKey() + "\"|" + table,
                            "READ".equalsIgnoreCase(r.getString(4)) ? "Shared" : "Exclusive", e.getKey(), table);
                }
            }
        }
        return rs;
    }

    public static ResultSet globalList(Connection c, String namespace, String mask) throws SQLException {
        SimpleResultSet rs = result("Name", Types.VARCHAR, "Location", Types.VARCHAR, "HasSubscripts", Types.INTEGER);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        String db = namespace == null || namespace.isEmpty() ? database(c) : s.databaseOf(namespace);
        try (Connection i = s.internal(db)) {
            for (String name : StandInGlobals.names(i, mask)) {
                rs.addRow(name, new File(s.dbDir, db).getPath(), StandInGlobals.children(i, "^" + name, 1).isEmpty() ? 0 : 1);
            }
        }
        return rs;
    }

    /**
     * The routine manager's open dialog: spec "" lists the top level (packages, items without one,
     * CSP applications), "Pkg.Sub.*" a package, "/csp/app/*" a CSP folder.
     */
    public static ResultSet studioOpenDialog(Connection c, String spec) throws Exception {
        SimpleResultSet rs = result("Name", Types.VARCHAR, "IsDirectory", Types.VARCHAR, "Type", Types.INTEGER, "Size", Types.INTEGER,
                "Date", Types.TIMESTAMP, "Description", Types.VARCHAR, "IconType", Types.INTEGER);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        String p = spec == null ? "" : spec.trim().replace("/*/", "/").replace(".*.", ".");
        while (p.endsWith("*") || p.endsWith(".") || p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        File cspRoot = new File(s.dir, "csp");
        if (p.startsWith("/")) {
            File folder = new File(cspRoot, p.replaceFirst("^/csp/?", ""));
            if (!folder.getCanonicalPath().startsWith(cspRoot.getCanonicalPath())) {
                throw new SQLException("not a CSP folder: " + spec);
            }
            File[] files = folder.listFiles();
            if (files != null) {
                java.util.Arrays.sort(files);
                for (File f : files) {
                    if (f.isDirectory()) {
                        rs.addRow(f.getName(), "1", 10, null, new Timestamp(f.lastModified()), null, 10);
                    } else {
                        int type = f.getName().endsWith(".csp") ? 5 : 11;
                        rs.addRow(p + "/" + f.getName(), "0", type, (int)f.length(), new Timestamp(f.lastModified()), null, type);
                    }
                }
            }
            return rs;
        }
        // name without extension -> row
        Map<String, Object[]> items = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try (Statement st = c.createStatement();
                ResultSet r = st.executeQuery("SELECT d.Name, d.Description, COALESCE(k.TimeCompiled, d.TimeChanged) FROM \"%Dictionary\".ClassDefinition d"
                        + " LEFT JOIN \"%Dictionary\".CompiledClass k ON k.Name = d.Name")) {
            while (r.next()) {
                String src = StandInClasses.source(c, r.getString(1));
                items.put(r.getString(1) + ".cls", new Object[] {r.getString(1) + ".cls", "0", 4, src == null ? 0 : src.length(), r.getTimestamp(3), r.getString(2), 4});
            }
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT n.Sub, (SELECT SUM(LENGTH(l.\"Value\")) FROM \"%SQLDL\".GlobalNode l WHERE l.Name = n.Name AND l.Parent = n.Subs || ',0')"
                + " FROM \"%SQLDL\".GlobalNode n WHERE n.Name = 'ROUTINE' AND n.Parent = ''"); ResultSet r = ps.executeQuery()) {
            while (r.next()) {
                String name = r.getString(1).replace("\"", "") + ".INT";
                items.put(name, new Object[] {name, "0", 1, r.getInt(2), null, null, 1});
            }
        }
        Map<String, Object[]> rows = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String prefix = p.isEmpty() ? "" : p + ".";
        for (Object[] item : items.values()) {
            String name = (String)item[0];
            String base = name.substring(0, name.lastIndexOf('.'));
            if (!base.toLowerCase().startsWith(prefix.toLowerCase())) {
                continue;
            }
            String rest = base.substring(prefix.length());
            if (rest.contains(".")) {
                String folder = rest.substring(0, rest.indexOf('.'));
                rows.putIfAbsent("0" + folder, new Object[] {folder, "1", 9, null, null, null, 9});
            } else {
                rows.put("1" + name, item);
            }
        }
        if (p.isEmpty()) {
            File[] apps = cspRoot.listFiles(File::isDirectory);
            if (apps != null) {
                for (File app : apps) {
                    rows.put("2" + app.getName(), new Object[] {"/csp/" + app.getName(), "1", 10, null, new Timestamp(app.lastModified()), null, 10});
                }
            }
        }
        for (Object[] row : rows.values()) {
            rs.addRow(row);
        }
        return rs;
    }

    // ---- %SYSTEM.SQL ----

    public static String tuneTable(Connection c, String table) throws SQLException {
        String[] st = schemaTable(table);
        List<Object[]> stats = selectivities(c, st);
        StringBuilder report = new StringBuilder("Table ").append(st[0]).append('.').append(st[1]);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (Object[] row : stats) {
            try (PreparedStatement ps = c.prepareStatement("MERGE INTO \"%SQLDL\".TableStats(SchemaName, TableName, FieldName, Selectivity, AverageFieldSize,"
                    + " ExtentSize, TimeTuned) KEY(SchemaName, TableName, FieldName) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                ps.setString(1, st[0]);
                ps.setString(2, st[1]);
                ps.setString(3, (String)row[0]);
                ps.setString(4, (String)row[1]);
                ps.setObject(5, row[2]);
                ps.setLong(6, (Long)row[3]);
                ps.setTimestamp(7, now);
                ps.executeUpdate();
            }
            if (report.indexOf("ExtentSize") < 0) {
                report.append(": ExtentSize ").append(row[3]);
            }
            report.append("\n  ").append(row[0]).append(": Selectivity ").append(row[1]);
        }
        return report.toString();
    }

    /** field, selectivity, average field size, extent size of each column, measured from the data */
    private static List<Object[]> selectivities(Connection c, String[] st) throws SQLException {
        List<String> columns = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?"
                + " ORDER BY ORDINAL_POSITION")) {
            ps.setString(1, st[0]);
            ps.setString(2, st[1]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    columns.add(rs.getString(1));
                }
            }
        }
        if (columns.isEmpty()) {
            throw new SQLException("SQLCODE -30: Table '" + st[0] + "." + st[1] + "' not found");
        }
        StringBuilder sql = new StringBuilder("SELECT COUNT(*)");
        for (String col : columns) {
            sql.append(", COUNT(DISTINCT \"").append(col).append("\"), AVG(LENGTH(CAST(\"").append(col).append("\" AS VARCHAR)))");
        }
        sql.append(" FROM ").append(quote(st));
        List<Object[]> rows = new ArrayList<>();
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql.toString())) {
            rs.next();
            long extent = rs.getLong(1);
            for (int i = 0; i < columns.size(); i++) {
                long distinct = rs.getLong(2 + 2 * i);
                String sel = distinct == 0 ? "0.0000%" : distinct == extent ? "1" : String.format(java.util.Locale.ROOT, "%.4f%%", 100.0 / distinct);
                double avg = rs.getDouble(3 + 2 * i);
                rows.add(new Object[] {columns.get(i), sel, Math.round(avg * 100) / 100.0, extent});
            }
        }
        return rows;
    }

    public static String queryToTable(Connection c, String query, String newTable) throws SQLException {
        String[] st = schemaTable(newTable);
        try (Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS \"" + st[0] + "\"");
            s.execute("CREATE TABLE " + quote(st) + " AS " + StandInSql.translate(query));
            try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + quote(st))) {
                rs.next();
                return rs.getLong(1) + " row(s) copied into table " + st[0] + "." + st[1];
            }
        }
    }

    public static int purgeForTable(Connection c, String table) throws SQLException {
        String name = schemaTable(table)[1].toUpperCase();
        try (StandInServer.Shared i = StandInServer.get().shared(database(c));
                PreparedStatement ps = i.c.prepareStatement("DELETE FROM \"%SQLDL\".CachedQuery WHERE REGEXP_LIKE(UPPER(QueryText), ?)")) {
            // Any cached query whose text contains the bare table name as a whole word is purged,
            // whatever its schema. So a same-named table in another schema, or a column or literal
            // spelled the same way, also removes the query. Caché purges by the tables the cached
            // query actually uses.
            ps.setString(1, "(^|[^A-Z0-9_])" + Pattern.quote(name) + "([^A-Z0-9_]|$)");
            return ps.executeUpdate();
        }
    }

    public static int purgeCQClass(Connection c, String routine) throws SQLException {
        try (StandInServer.Shared i = StandInServer.get().shared(database(c));
                PreparedStatement ps = i.c.prepareStatement("DELETE FROM \"%SQLDL\".CachedQuery WHERE Routine = ?")) {
            ps.setString(1, routine);
            return ps.executeUpdate();
        }
    }

    // ---- helper class %SQLDL.Helper ----

    /** Records a statement the driver ran: its cached query, the session's routine, PTools statistics, the journal. */
    public static String record(Connection c, String sql, double millis, long rows) throws Exception {
        StandInServer s = StandInServer.get();
        String db = database(c);
        String ns = s.namespaceOf(db);
        String text = sql.trim().replaceAll("\\s+", " ");
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hash = new StringBuilder();
        for (byte b : digest) {
            hash.append(String.format("%02x", b));
        }
        Timestamp now = new Timestamp(System.currentTimeMillis());
        String routine;
        try (StandInServer.Shared i = s.shared(db)) {
            try (PreparedStatement ps = i.c.prepareStatement("UPDATE \"%SQLDL\".CachedQuery SET LastUsed = ?, Executions = Executions + 1,"
                    + " TotalTime = TotalTime + ?, RowCount = RowCount + ? WHERE Hash = ?")) {
                ps.setTimestamp(1, now);
                ps.setDouble(2, millis);
                ps.setLong(3, Math.max(rows, 0));
                ps.setString(4, hash.toString());
                if (ps.executeUpdate() == 0) {
                    try (PreparedStatement ins = i.c.prepareStatement("INSERT INTO \"%SQLDL\".CachedQuery(QueryText, Hash, Namespace, Created, LastUsed,"
                            + " Executions, TotalTime, RowCount) VALUES (?, ?, ?, ?, ?, 1, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                        ins.setString(1, sql.trim());
                        ins.setString(2, hash.toString());
                        ins.setString(3, ns);
                        ins.setTimestamp(4, now);
                        ins.setTimestamp(5, now);
                        ins.setDouble(6, millis);
                        ins.setLong(7, Math.max(rows, 0));
                        ins.executeUpdate();
                        try (ResultSet keys = ins.getGeneratedKeys()) {
                            keys.next();
                            long id = keys.getLong(1);
                            try (PreparedStatement up = i.c.prepareStatement("UPDATE \"%SQLDL\".CachedQuery SET Routine = ? WHERE Id = ?")) {
                                up.setString(1, s.iris ? "%sqlcq." + ns.replace("%", "") + ".cls" + id : "CacheSql" + id);
                                up.setLong(2, id);
                                up.executeUpdate();
                            }
                        }
                    }
                }
            }
            try (PreparedStatement ps = i.c.prepareStatement("SELECT Routine FROM \"%SQLDL\".CachedQuery WHERE Hash = ?")) {
                ps.setString(1, hash.toString());
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    routine = rs.getString(1);
                }
            }
            if (ptoolsOn(s)) {
                try (PreparedStatement ps = i.c.prepareStatement("UPDATE \"%SYS_PTools\".SQLStats SET Counter = Counter + 1, TotalTime = TotalTime + ?,"
                        + " AvgTime = (TotalTime + ?) / (Counter + 1), RowCount = RowCount + ?, TimeModified = ? WHERE RoutineName = ?")) {
                    ps.setDouble(1, millis);
                    ps.setDouble(2, millis);
                    ps.setLong(3, Math.max(rows, 0));
                    ps.setTimestamp(4, now);
                    ps.setString(5, routine);
                    if (ps.executeUpdate() == 0) {
                        try (PreparedStatement ins = i.c.prepareStatement("INSERT INTO \"%SYS_PTools\".SQLStats(RoutineName, NameSpace, QueryText, Counter,"
                                + " TotalTime, AvgTime, RowCount, TimeCreated, TimeModified) VALUES (?, ?, ?, 1, ?, ?, ?, ?, ?)")) {
                            ins.setString(1, routine);
                            ins.setString(2, ns);
                            ins.setString(3, sql.trim());
                            ins.setDouble(4, millis);
                            ins.setDouble(5, millis);
                            ins.setLong(6, Math.max(rows, 0));
                            ins.setTimestamp(7, now);
                            ins.setTimestamp(8, now);
                            ins.executeUpdate();
                        }
                    }
                }
            }
        }
        s.lastRoutine.computeIfAbsent(db.toUpperCase(), k -> new java.util.concurrent.ConcurrentHashMap<>()).put(sessionId(c), routine);
        if (!text.toUpperCase().startsWith("SELECT") && !text.toUpperCase().startsWith("WITH")) {
            s.journal(ns, text);
        }
        return routine;
    }

    private static boolean ptoolsOn(StandInServer s) throws SQLException {
        if (s.ptools == null) {
            try (StandInServer.Shared i = s.shared(s.databaseOf("%SYS")); Statement st = i.c.createStatement();
                    ResultSet rs = st.executeQuery("SELECT \"Value\" FROM \"%SQLDL\".Setting WHERE Name = 'PTools'")) {
                s.ptools = rs.next() && "1".equals(rs.getString(1));
            }
        }
        return s.ptools;
    }

    public static String readMgrFile(Connection c, String name) throws Exception {
        StandInServer s = StandInServer.get();
        File f = new File(s.mgrDir, name);
        if (!f.getParentFile().getCanonicalFile().equals(s.mgrDir.getCanonicalFile())) {
            throw new SQLException("not a file of the manager directory: " + name);
        }
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static ResultSet databaseList(Connection c) throws SQLException {
        SimpleResultSet rs = result("Name", Types.VARCHAR, "Directory", Types.VARCHAR, "Namespace", Types.VARCHAR, "SizeMB", Types.DOUBLE,
                "Mounted", Types.INTEGER, "ReadOnly", Types.INTEGER, "LastModified", Types.TIMESTAMP);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        for (Map.Entry<String, String> e : s.namespaces.entrySet()) {
            File f = new File(s.dbDir, e.getValue() + ".mv.db");
            rs.addRow(e.getValue(), new File(s.dbDir, e.getValue()).getPath(), e.getKey(), Math.round(f.length() / 10485.76) / 100.0,
                    f.exists() ? 1 : 0, f.canWrite() ? 0 : 1, new Timestamp(f.lastModified()));
        }
        return rs;
    }

    public static ResultSet processVariables(Connection c, String pid) throws SQLException {
        SimpleResultSet rs = result("Variable", Types.VARCHAR, "Value", Types.VARCHAR);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        Object[] session = s.session(Integer.parseInt(pid.trim()));
        String db = (String)session[0];
        try (Connection i = s.internal(db); PreparedStatement ps = i.prepareStatement("SELECT * FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = ? AND SERVER IS NOT NULL")) {
            ps.setInt(1, (Integer)session[1]);
            try (ResultSet r = ps.executeQuery()) {
                if (!r.next()) {
                    throw new SQLException("<NOJOB> no such process: " + pid);
                }
                rs.addRow("$JOB", pid);
                rs.addRow("$NAMESPACE", s.namespaceOf(db));
                rs.addRow("$ROUTINE", s.lastRoutine.getOrDefault(db.toUpperCase(), Map.of()).getOrDefault(session[1], "%SYS.DBSRV"));
                ResultSetMetaData md = r.getMetaData();
                for (int k = 1; k <= md.getColumnCount(); k++) {
                    rs.addRow(md.getColumnName(k), r.getString(k));
                }
            }
        }
        return rs;
    }

    public static String terminate(Connection c, String pid) throws SQLException {
        StandInServer s = StandInServer.get();
        Object[] session = s.session(Integer.parseInt(pid.trim()));
        boolean done;
        try (Connection i = s.internal((String)session[0]); PreparedStatement ps = i.prepareStatement("SELECT ABORT_SESSION(?)")) {
            ps.setInt(1, (Integer)session[1]);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                done = rs.getBoolean(1);
            }
        }
        if (!done) {
            throw new SQLException("<NOJOB> no such process: " + pid);
        }
        // Terminating a process here only aborts an H2 session through ABORT_SESSION. There is no
        // operating-system process behind the pid, as there is in Caché.
        s.log(s.consoleLog(), 1, "Process " + pid + " terminated by " + username(c));
        return "terminated";
    }

    /** Removes a lock of the lock table: the processes that hold it are ended, which releases it. */
    public static String deleteLock(Connection c, String key) throws SQLException {
        StandInServer s = StandInServer.get();
        Matcher m = Pattern.compile("\\^\\|\"([^\"]+)\"\\|(.+)\\.([^.]+)").matcher(key);
        if (!m.matches()) {
            throw new SQLException("not a lock of the lock table: " + key);
        }
        String db = s.databaseOf(m.group(1));
        int n = 0;
        try (Connection i = s.internal(db);
                PreparedStatement ps = i.prepareStatement("SELECT DISTINCT l.SESSION_ID FROM INFORMATION_SCHEMA.LOCKS l JOIN INFORMATION_SCHEMA.SESSIONS s"
                        + " ON s.SESSION_ID = l.SESSION_ID WHERE s.SERVER IS NOT NULL AND l.TABLE_SCHEMA = ? AND l.TABLE_NAME = ?")) {
            ps.setString(1, m.group(2));
            ps.setString(2, m.group(3));
            List<Integer> holders = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    holders.add(rs.getInt(1));
                }
            }
            for (int sid : holders) {
                try (PreparedStatement a = i.prepareStatement("SELECT ABORT_SESSION(?)")) {
                    a.setInt(1, sid);
                    a.executeQuery().close();
                }
                s.log(s.consoleLog(), 1, "Lock " + key + " removed, process " + s.pid(db, sid) + " ended");
                n++;
            }
        }
        return n + " holder(s) of " + key + " ended";
    }

    public static ResultSet globalNodes(Connection c, String ref, int max) throws SQLException {
        SimpleResultSet rs = result("Subscript", Types.VARCHAR, "Reference", Types.VARCHAR, "Value", Types.VARCHAR, "Children", Types.INTEGER);
        if (columnsOnly(c)) {
            return rs;
        }
        for (Object[] row : StandInGlobals.children(c, ref, max <= 0 ? Integer.MAX_VALUE : max)) {
            rs.addRow(row);
        }
        return rs;
    }

    /** Source of a routine (X.INT, from ^ROUTINE), a class (X.cls) or a CSP file (/csp/app/file). */
    public static String routineSource(Connection c, String name) throws Exception {
        StandInServer s = StandInServer.get();
        if (name.toLowerCase().endsWith(".cls")) {
            return StandInClasses.source(c, name.substring(0, name.length() - 4));
        }
        if (name.startsWith("/")) {
            File root = new File(s.dir, "csp");
            File f = new File(root, name.replaceFirst("^/csp/?", ""));
            if (!f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !f.isFile()) {
                return null;
            }
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        String rtn = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        List<Object[]> lines = StandInGlobals.children(c, "^ROUTINE(" + StandInGlobals.sub(rtn) + ",0)", Integer.MAX_VALUE);
        if (lines.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object[] line : lines) {
            if (!"0".equals(line[0])) {
                text.append(line[2] == null ? "" : line[2]).append('\n');
            }
        }
        return text.toString();
    }

    public static String exportClass(Connection c, String name) throws Exception {
        return StandInClasses.exportXml(c, name, StandInServer.get().product());
    }

    public static String importXML(Connection c, String xml) throws Exception {
        List<String> names = StandInClasses.importXml(c, xml);
        StandInServer s = StandInServer.get();
        s.log(s.consoleLog(), 0, "Loaded " + String.join(",", names) + " into " + namespace(c));
        return String.join(",", names);
    }

    public static String compile(Connection c, String list) throws SQLException {
        return StandInClasses.compile(StandInServer.get(), c, list);
    }

    public static String deleteClass(Connection c, String name) throws SQLException {
        return StandInClasses.delete(StandInServer.get(), c, name);
    }

    public static String pTools(Connection c, boolean on) throws SQLException {
        StandInServer s = StandInServer.get();
        try (StandInServer.Shared i = s.shared(s.databaseOf("%SYS"));
                PreparedStatement ps = i.c.prepareStatement("MERGE INTO \"%SQLDL\".Setting(Name, \"Value\") KEY(Name) VALUES ('PTools', ?)")) {
            ps.setString(1, on ? "1" : "0");
            ps.executeUpdate();
        }
        s.ptools = on;
        s.log(s.consoleLog(), 0, "SQL statistics (PTools) " + (on ? "enabled" : "disabled"));
        return on ? "enabled" : "disabled";
    }

    public static int clearStats(Connection c) throws SQLException {
        StandInServer s = StandInServer.get();
        int n = 0;
        for (String db : s.namespaces.values()) {
            try (StandInServer.Shared i = s.shared(db); Statement st = i.c.createStatement()) {
                n += st.executeUpdate("DELETE FROM \"%SYS_PTools\".SQLStats");
            }
        }
        return n;
    }

    /** The PTools statistics of one namespace, or of all when namespace is null or empty. */
    public static ResultSet pStats(Connection c, String namespace) throws SQLException {
        SimpleResultSet rs = result("ID", Types.BIGINT, "RoutineName", Types.VARCHAR, "NameSpace", Types.VARCHAR, "QueryText", Types.VARCHAR,
                "Counter", Types.BIGINT, "TotalTime", Types.DOUBLE, "AvgTime", Types.DOUBLE, "RowCount", Types.BIGINT, "TimeCreated", Types.TIMESTAMP,
                "TimeModified", Types.TIMESTAMP);
        if (columnsOnly(c)) {
            return rs;
        }
        StandInServer s = StandInServer.get();
        for (Map.Entry<String, String> e : s.namespaces.entrySet()) {
            if (namespace != null && !namespace.isEmpty() && !namespace.equalsIgnoreCase(e.getKey())) {
                continue;
            }
            try (StandInServer.Shared i = s.shared(e.getValue()); Statement st = i.c.createStatement();
                    ResultSet r = st.executeQuery("SELECT ID, RoutineName, NameSpace, QueryText, Counter, TotalTime, AvgTime, RowCount, TimeCreated,"
                            + " TimeModified FROM \"%SYS_PTools\".SQLStats ORDER BY ID")) {
                while (r.next()) {
                    Object[] row = new Object[10];
                    for (int k = 0; k < 10; k++) {
                        row[k] = r.getObject(k + 1);
                    }
                    rs.addRow(row);
                }
            }
        }
        return rs;
    }

    private static final Pattern PLAN_TABLE = Pattern.compile(
            "(FROM|JOIN|UPDATE|DELETE FROM|,)\\s+\"([^\"]+)\"\\.\"([^\"]+)\"(?:\\s+\"[^\"]+\")?\\s*\\n\\s*/\\*\\s*(.*?)\\s*\\*/", Pattern.DOTALL);

    /** The plan of a statement in the plan XML of the plan view: H2's plan, written as Caché's plan text. */
    public static String showPlan(Connection c, String sql) throws SQLException {
        String h2plan;
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("EXPLAIN " + StandInSql.translate(sql))) {
            rs.next();
            h2plan = rs.getString(1);
        }
        String verb = sql.trim().split("\\s+")[0].toUpperCase();
        StringBuilder text = new StringBuilder();
        String indent = "";
        double cost = 0;
        double loops = 1;
        Matcher m = PLAN_TABLE.matcher(h2plan);
        boolean any = false;
        while (m.find()) {
            String schema = m.group(2);
            String table = m.group(3);
            String access = m.group(4).replaceAll("\\s+", " ");
            String map = schema + "." + table;
            long rows = 0;
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM \"" + schema + "\".\"" + table + "\"")) {
                rs.next();
                rows = rs.getLong(1);
            }
            if (any) {
                text.append(indent).append("For each row:\n");
                indent += "    ";
            }
            any = true;
            String index = access.contains(":") ? access.substring(0, access.indexOf(':')) : access;
            String cond = access.contains(":") ? access.substring(access.indexOf(':') + 1).trim() : null;
            index = index.substring(index.lastIndexOf('.') + 1).replace("\"", "");
            if ("tableScan".equals(index) || (cond == null && index.startsWith("PRIMARY_KEY"))) {
                text.append(indent).append("Read master map ").append(map).append(".IDKEY, looping on ID.\n");
                cost += loops * Math.max(rows, 1);
                loops *= Math.max(rows, 1);
            } else if (index.startsWith("PRIMARY_KEY")) {
                text.append(indent).append("Read master map ").append(map).append(".IDKEY, using the given idkey value").append(cond == null ? "" : " (" + cond + ")")
                        .append(".\n");
                cost += loops;
            } else {
                long fetched = Math.max(1, (long)Math.ceil(Math.log(rows + 1) / Math.log(2)));
                text.append(indent).append("Read index map ").append(map).append('.').append(index)
                        .append(cond == null ? "" : ", using the given " + cond).append(", and looping on ID.\n");
                text.append(indent).append("For each row:\n");
                indent += "    ";
                text.append(indent).append("Read master map ").append(map).append(".IDKEY, using the given idkey value.\n");
                // The plan cost is this stub's own estimate from row counts. A table scan costs
                // its row count per outer loop, and a primary-key lookup costs 1. An index lookup
                // costs ceil(log2(rows+1)) plus 1, with a floor of 2; for example, 1000 rows give
                // 10 + 1 = 11. Caché's optimizer computes its costs from its own statistics
                // instead.
                cost += loops * (fetched + 1);
                loops *= fetched;
            }
        }
        if (!any) {
            text.append("Read no table: compute the values of the statement.\n");
            cost = 1;
        } else {
            text.append(indent).append("For each row:\n");
        }
        text.append(indent).append("    ").append("UPDATE".equals(verb) ? "Update the row." : "DELETE".equals(verb) ? "Delete the row." : "INSERT".equals(verb)
                ? "Insert the row." : "Output the row.").append('\n');
        return "<plan>\n<sql>\n" + xml(sql.trim()) + "\n</sql>\n<cost value=\"" + Math.round(cost * 100) + "\"/>\n" + xml(text.toString()) + "</plan>\n";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Field selectivities of a table: those TuneTable saved, or measured now (calculate). */
    public static ResultSet selectivity(Connection c, String schema, String table, boolean calculate) throws SQLException {
        SimpleResultSet rs = result("FieldName", Types.VARCHAR, "Selectivity", Types.VARCHAR, "AverageFieldSize", Types.DOUBLE, "ExtentSize", Types.BIGINT,
                "TimeTuned", Types.TIMESTAMP);
        if (columnsOnly(c)) {
            return rs;
        }
        if (calculate) {
            for (Object[] row : selectivities(c, new String[] {schema, table})) {
                rs.addRow(row[0], row[1], row[2], row[3], null);
            }
            return rs;
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT FieldName, Selectivity, AverageFieldSize, ExtentSize, TimeTuned FROM \"%SQLDL\".TableStats"
                + " WHERE UPPER(SchemaName) = UPPER(?) AND UPPER(TableName) = UPPER(?) ORDER BY FieldName")) {
            ps.setString(1, schema);
            ps.setString(2, table);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    rs.addRow(r.getString(1), r.getString(2), r.getObject(3), r.getObject(4), r.getTimestamp(5));
                }
            }
        }
        return rs;
    }

    /** The indexes of a table, a row per index column, with the selectivity TuneTable saved for the column. */
    public static ResultSet indexes(Connection c, String schema, String table) throws SQLException {
        SimpleResultSet rs = result("INDEX_NAME", Types.VARCHAR, "COLUMN_NAME", Types.VARCHAR, "ORDINAL_POSITION", Types.INTEGER,
                "INDEX_TYPE_NAME", Types.VARCHAR, "IS_UNIQUE", Types.BOOLEAN, "SELECTIVITY", Types.VARCHAR);
        if (columnsOnly(c)) {
            return rs;
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT i.INDEX_NAME, c.COLUMN_NAME, c.ORDINAL_POSITION, i.INDEX_TYPE_NAME, c.IS_UNIQUE, s.Selectivity"
                + " FROM INFORMATION_SCHEMA.INDEXES i JOIN INFORMATION_SCHEMA.INDEX_COLUMNS c ON c.INDEX_SCHEMA = i.INDEX_SCHEMA AND c.INDEX_NAME = i.INDEX_NAME"
                + " LEFT JOIN \"%SQLDL\".TableStats s ON s.SchemaName = i.TABLE_SCHEMA AND s.TableName = i.TABLE_NAME AND s.FieldName = c.COLUMN_NAME"
                + " WHERE i.TABLE_SCHEMA = ? AND i.TABLE_NAME = ? ORDER BY i.INDEX_NAME, c.ORDINAL_POSITION")) {
            ps.setString(1, schema);
            ps.setString(2, table);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    rs.addRow(r.getString(1), r.getString(2), r.getInt(3), r.getString(4), r.getBoolean(5), r.getString(6));
                }
            }
        }
        return rs;
    }

    /** Storage of a table: its class, globals (the stand-in's names) and sizes in MB measured by H2. */
    public static ResultSet storageInfo(Connection c, String schema, String table) throws SQLException {
        SimpleResultSet rs = result("Classname", Types.VARCHAR, "StorageType", Types.VARCHAR, "StorageName", Types.VARCHAR, "DataLocation", Types.VARCHAR,
                "IndexLocation", Types.VARCHAR, "StreamLocation", Types.VARCHAR, "IdLocation", Types.VARCHAR, "TblSize", Types.DOUBLE,
                "IdxSize", Types.DOUBLE, "StreamSize", Types.DOUBLE, "IdSize", Types.DOUBLE, "ExtentSize", Types.BIGINT, "External", Types.INTEGER,
                "ReadOnly", Types.INTEGER);
        if (columnsOnly(c)) {
            return rs;
        }
        String type = null;
        try (PreparedStatement ps = c.prepareStatement("SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_SCHEMA) = UPPER(?) AND UPPER(TABLE_NAME) = UPPER(?)")) {
            ps.setString(1, schema);
            ps.setString(2, table);
            try (ResultSet r = ps.executeQuery()) {
                if (r.next()) {
                    type = r.getString(1);
                }
            }
        }
        if (type == null) {
            throw new SQLException("SQLCODE -30: Table '" + schema + "." + table + "' not found");
        }
        String cls = ("SQLUser".equalsIgnoreCase(schema) ? "User" : schema.replace('_', '.')) + "." + table;
        try (PreparedStatement ps = c.prepareStatement("SELECT Name FROM \"%Dictionary\".CompiledClass WHERE UPPER(SqlSchemaName) = UPPER(?) AND UPPER(SqlTableName) = UPPER(?)")) {
            ps.setString(1, schema);
            ps.setString(2, table);
            try (ResultSet r = ps.executeQuery()) {
                if (r.next()) {
                    cls = r.getString(1);
                }
            }
        }
        boolean external = type.contains("LINK");
        long rows;
        double tbl;
        double idx = 0;
        double stream = 0;
        String q = "\"" + schema + "\".\"" + table + "\"";
        try (Statement st = c.createStatement(); ResultSet r = st.executeQuery("SELECT COUNT(*) FROM " + q)) {
            r.next();
            rows = r.getLong(1);
        }
        if (external) {
            tbl = 0;
        } else {
            try (PreparedStatement ps = c.prepareStatement("SELECT DISK_SPACE_USED(?)")) {
                ps.setString(1, q);
                try (ResultSet r = ps.executeQuery()) {
                    r.next();
                    tbl = r.getLong(1);
                }
            }
            // an index holds its columns' values and the row id for each row
            try (PreparedStatement ps = c.prepareStatement("SELECT i.COLUMN_NAME, c.DATA_TYPE FROM INFORMATION_SCHEMA.INDEX_COLUMNS i"
                    + " JOIN INFORMATION_SCHEMA.COLUMNS c ON c.TABLE_SCHEMA = i.TABLE_SCHEMA AND c.TABLE_NAME = i.TABLE_NAME AND c.COLUMN_NAME = i.COLUMN_NAME"
                    + " WHERE UPPER(i.TABLE_SCHEMA) = UPPER(?) AND UPPER(i.TABLE_NAME) = UPPER(?)")) {
                ps.setString(1, schema);
                ps.setString(2, table);
                try (ResultSet r = ps.executeQuery(); Statement st = c.createStatement()) {
                    while (r.next()) {
                        String expr = r.getString(2).contains("LARGE OBJECT") ? "0" : "COALESCE(SUM(LENGTH(CAST(\"" + r.getString(1) + "\" AS VARCHAR))), 0)";
                        try (ResultSet sz = st.executeQuery("SELECT " + expr + " + 8 * COUNT(*) FROM " + q)) {
                            sz.next();
                            idx += sz.getLong(1);
                        }
                    }
                }
            }
            try (PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_SCHEMA) = UPPER(?)"
                    + " AND UPPER(TABLE_NAME) = UPPER(?) AND DATA_TYPE LIKE '%LARGE OBJECT'")) {
                ps.setString(1, schema);
                ps.setString(2, table);
                try (ResultSet r = ps.executeQuery(); Statement st = c.createStatement()) {
                    while (r.next()) {
                        try (ResultSet sz = st.executeQuery("SELECT COALESCE(SUM(OCTET_LENGTH(\"" + r.getString(1) + "\")), 0) FROM " + q)) {
                            sz.next();
                            stream += sz.getLong(1);
                        }
                    }
                }
            }
        }
        long extent = rows;
        try (PreparedStatement ps = c.prepareStatement("SELECT MAX(ExtentSize) FROM \"%SQLDL\".TableStats WHERE UPPER(SchemaName) = UPPER(?) AND UPPER(TableName) = UPPER(?)")) {
            ps.setString(1, schema);
            ps.setString(2, table);
            try (ResultSet r = ps.executeQuery()) {
                if (r.next() && r.getObject(1) != null) {
                    extent = r.getLong(1);
                }
            }
        }
        double mb = 1024 * 1024;
        rs.addRow(cls, external ? "%Storage.SQL" : "%Storage.Persistent", "Default", "^" + cls + "D", "^" + cls + "I", "^" + cls + "S", "^" + cls + "D",
                tbl / mb, idx / mb, stream / mb, rows * 8 / mb, extent, external ? 1 : 0, 0);
        return rs;
    }

    public static String rebuildIndices(Connection c, String tableName) throws SQLException {
        String[] st = schemaTable(tableName);
        Map<String, String[]> indexes = new LinkedHashMap<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT i.INDEX_NAME, i.INDEX_TYPE_NAME, c.COLUMN_NAME FROM INFORMATION_SCHEMA.INDEXES i"
                + " JOIN INFORMATION_SCHEMA.INDEX_COLUMNS c ON c.INDEX_SCHEMA = i.INDEX_SCHEMA AND c.INDEX_NAME = i.INDEX_NAME"
                + " WHERE UPPER(i.TABLE_SCHEMA) = UPPER(?) AND UPPER(i.TABLE_NAME) = UPPER(?) AND i.INDEX_TYPE_NAME IN ('INDEX', 'UNIQUE INDEX')"
                + " AND NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS k WHERE k.INDEX_SCHEMA = i.INDEX_SCHEMA AND k.INDEX_NAME = i.INDEX_NAME)"
                + " ORDER BY i.INDEX_NAME, c.ORDINAL_POSITION")) {
            ps.setString(1, st[0]);
            ps.setString(2, st[1]);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    String[] idx = indexes.computeIfAbsent(r.getString(1), k -> new String[] {"", ""});
                    idx[0] = r.getString(2);
                    idx[1] += (idx[1].isEmpty() ? "" : ", ") + "\"" + r.getString(3) + "\"";
                }
            }
        }
        try (Statement s = c.createStatement()) {
            for (Map.Entry<String, String[]> e : indexes.entrySet()) {
                s.execute("DROP INDEX \"" + st[0] + "\".\"" + e.getKey() + "\"");
                s.execute("CREATE " + ("UNIQUE INDEX".equals(e.getValue()[0]) ? "UNIQUE " : "") + "INDEX \"" + st[0] + "\".\"" + e.getKey() + "\" ON "
                        + quote(st) + "(" + e.getValue()[1] + ")");
            }
        }
        return indexes.size() + " index(es) of " + st[0] + "." + st[1] + " rebuilt" + (indexes.isEmpty() ? "" : ": " + String.join(", ", indexes.keySet()));
    }

    /** Maps a table of another namespace into this one (an H2 linked table on the other database). */
    public static String mapTable(Connection c, String sourceNamespace, String tableName) throws SQLException {
        StandInServer s = StandInServer.get();
        String[] st = schemaTable(tableName);
        String url = "jdbc:h2:" + new File(s.dbDir, s.databaseOf(sourceNamespace)).getPath() + StandInServer.SETTINGS;
        try (Statement stmt = c.createStatement()) {
            stmt.execute("CREATE SCHEMA IF NOT EXISTS \"" + st[0] + "\"");
        }
        // H2 reads a link's arguments while it parses the statement: they go in as parameters of session variables
        String[] values = {url, StandInServer.USER, StandInServer.PASSWORD, st[0], st[1]};
        for (int i = 0; i < values.length; i++) {
            try (PreparedStatement ps = c.prepareStatement("SET @MAP_" + (i + 1) + " = ?")) {
                ps.setString(1, values[i]);
                ps.execute();
            }
        }
        try (Statement stmt = c.createStatement()) {
            stmt.execute("CREATE LINKED TABLE " + quote(st) + "('org.h2.Driver', @MAP_1, @MAP_2, @MAP_3, @MAP_4, @MAP_5)");
        }
        s.log(s.consoleLog(), 0, "Mapped table " + st[0] + "." + st[1] + " of " + sourceNamespace + " into " + namespace(c));
        return "table " + st[0] + "." + st[1] + " of " + sourceNamespace + " mapped";
    }
}
