/*
 * STAND-IN: no InterSystems Caché or IRIS server can be had here. This program plays one on top of
 * H2: an H2 TCP server on 127.0.0.1 with one database per namespace, the system tables, views and
 * procedures the program's Caché manager asks for, and a manager directory (<dir>/mgr) with the CPF
 * file and the log files it appends to. Everything it answers is computed from its own state.
 *
 * Start: java -cp "target/sqldl.jar:target/lib/*" com.intersys.standin.StandInServer --port 1972 --dir <folder> [--iris]
 */
package com.intersys.standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** Connection settings every connection to a namespace database uses (identifiers keep their case, match without it). */
    public static final String SETTINGS = ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
    public static final String USER = "_SYSTEM";
    public static final String PASSWORD = "SYS";

    private static volatile StandInServer current;

    final File dir;
    final File dbDir;
    final File mgrDir;
    final boolean iris;
    final int port;
    private org.h2.tools.Server tcp;
    /** namespace -> database name, read from the CPF file */
    final Map<String, String> namespaces = new LinkedHashMap<>();
    /** last routine (cached query) each session ran, per database */
    final Map<String, Map<Integer, String>> lastRoutine = new ConcurrentHashMap<>();
    private final Map<String, Shared> sharedConnections = new ConcurrentHashMap<>();
    File journalFile;
    /** whether PTools statistics are on (the %SYS setting, read once) */
    volatile Boolean ptools;

    private StandInServer(int port, File dir, boolean iris) {
        this.port = port;
        this.dir = dir.getAbsoluteFile();
        this.dbDir = new File(this.dir, "db");
        this.mgrDir = new File(this.dir, "mgr");
        this.iris = iris;
    }

    public static void main(String[] args) throws Exception {
        int port = 1972;
        File dir = new File("standin");
        boolean iris = false;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[++i]);
            } else if ("--dir".equals(args[i])) {
                dir = new File(args[++i]);
            } else if ("--iris".equals(args[i])) {
                iris = true;
            } else {
                System.err.println("usage: StandInServer --port 1972 --dir <folder> [--iris]");
                System.exit(2);
            }
        }
        StandInServer server = start(port, dir, iris);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println((iris ? "IRIS" : "Cache") + " stand-in listening on 127.0.0.1:" + port + ", folder " + server.dir);
    }

    /** Starts the stand-in in this JVM (the program above, or a test). */
    public static synchronized StandInServer start(int port, File dir, boolean iris) throws Exception {
        if (current != null) {
            throw new IllegalStateException("a stand-in is already running in this JVM");
        }
        System.setProperty("h2.bindAddress", "127.0.0.1");
        StandInServer server = new StandInServer(port, dir, iris);
        current = server;
        try {
            server.open();
        } catch (Exception e) {
            current = null;
            throw e;
        }
        return server;
    }

    static StandInServer get() throws SQLException {
        StandInServer server = current;
        if (server == null) {
            throw new SQLException("the stand-in server is not running in this JVM");
        }
        return server;
    }

    public synchronized void stop() {
        if (current != this) {
            return;
        }
        log(consoleLog(), 0, "Shutdown of the stand-in complete");
        if (tcp != null) {
            tcp.stop();
        }
        for (Shared shared : sharedConnections.values()) {
            try {
                shared.c.close();
            } catch (SQLException | NullPointerException e) {
                // not open
            }
        }
        for (String db : namespaces.values()) {
            try (Connection c = internal(db)) {
                c.createStatement().execute("SHUTDOWN");
            } catch (SQLException e) {
                // already closed
            }
        }
        current = null;
    }

    public int getPort() {
        return port;
    }

    private void open() throws Exception {
        mgrDir.mkdirs();
        dbDir.mkdirs();
        File cpf = cpfFile();
        boolean first = !cpf.exists();
        if (first) {
            writeCpf(cpf);
        }
        readNamespaces(cpf);
        log(bootLog(), -1, "Stand-in " + zversion());
        log(bootLog(), -1, "Reading configuration " + cpf.getPath());
        for (Map.Entry<String, String> ns : namespaces.entrySet()) {
            boolean created = !new File(dbDir, ns.getValue() + ".mv.db").exists();
            try (Connection c = internal(ns.getValue())) {
                if (created) {
                    StandInSetup.createNamespace(this, c, ns.getKey());
                }
            }
            log(bootLog(), -1, (created ? "Created and mounted database " : "Mounted database ") + new File(dbDir, ns.getValue()).getPath()
                    + " for namespace " + ns.getKey());
        }
        if (first) {
            StandInSetup.createSamples(this);
        }
        switchJournal();
        tcp = org.h2.tools.Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dbDir.getPath(), "-ifExists").start();
        log(consoleLog(), 0, "Startup of the " + product() + " stand-in complete, listening on 127.0.0.1:" + port);
        StandInSetup.runTasks(this);
    }

    // ---- product ----

    String product() {
        return iris ? "IRIS" : "Cache";
    }

    String version() {
        return iris ? "2023.1.0" : "2018.1.4";
    }

    /** The $ZVERSION banner. */
    String zversion() {
        return (iris ? "IRIS for Java (stand-in on H2 " : "Cache for Java (stand-in on H2 ") + org.h2.engine.Constants.VERSION + ") "
                + version() + (iris ? " (Build 235U)" : " (Build 505U)");
    }

    File cpfFile() {
        return new File(mgrDir, iris ? "iris.cpf" : "cache.cpf");
    }

    String consoleLog() {
        return iris ? "messages.log" : "cconsole.log";
    }

    String bootLog() {
        return iris ? "iboot.log" : "cboot.log";
    }

    // ---- namespaces and databases ----

    private void writeCpf(File cpf) throws IOException {
        StringBuilder s = new StringBuilder();
        s.append("[ConfigFile]\nVersion=").append(version()).append("\nProduct=").append(product()).append(" (stand-in)\n\n");
        s.append("[Startup]\nDefaultPort=").append(port).append("\nSystemMode=STAND-IN\n\n");
        s.append("[Databases]\n");
        String sys = iris ? "IRISSYS" : "CACHESYS";
        s.append(sys).append('=').append(new File(dbDir, "SYS").getPath()).append('\n');
        s.append("USER=").append(new File(dbDir, "USER").getPath()).append('\n');
        s.append("SAMPLES=").append(new File(dbDir, "SAMPLES").getPath()).append("\n\n");
        s.append("[Namespaces]\n%SYS=").append(sys).append("\nUSER=USER\nSAMPLES=SAMPLES\n\n");
        s.append("[Journal]\nCurrentDirectory=").append(new File(dir, "journal").getPath()).append("\nFreezeOnError=0\n\n");
        s.append("[SQL]\nDefaultSchema=SQLUser\n");
        Files.write(cpf.toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Namespaces and the folders of their databases, from the [Namespaces] and [Databases] sections. */
    private void readNamespaces(File cpf) throws IOException {
        Map<String, String> databases = new LinkedHashMap<>();
        String section = "";
        for (String line : Files.readAllLines(cpf.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("[")) {
                section = line;
            } else if (line.contains("=")) {
                String key = line.substring(0, line.indexOf('='));
                String value = line.substring(line.indexOf('=') + 1);
                if ("[Databases]".equals(section)) {
                    databases.put(key, new File(value).getName());
                } else if ("[Namespaces]".equals(section)) {
                    namespaces.put(key, databases.getOrDefault(value, value));
                }
            }
        }
    }

    String databaseOf(String namespace) throws SQLException {
        for (Map.Entry<String, String> e : namespaces.entrySet()) {
            if (e.getKey().equalsIgnoreCase(namespace)) {
                return e.getValue();
            }
        }
        throw new SQLException("<NAMESPACE> namespace " + namespace + " does not exist");
    }

    String namespaceOf(String database) {
        for (Map.Entry<String, String> e : namespaces.entrySet()) {
            if (e.getValue().equalsIgnoreCase(database)) {
                return e.getKey();
            }
        }
        return database;
    }

    /** The process number of a session: database position * 10000 + H2 session id. */
    int pid(String database, int sessionId) {
        int i = 1;
        for (String db : namespaces.values()) {
            if (db.equalsIgnoreCase(database)) {
                return i * 10000 + sessionId;
            }
            i++;
        }
        return sessionId;
    }

    /** database name and session id of a process number */
    Object[] session(int pid) throws SQLException {
        List<String> dbs = new ArrayList<>(namespaces.values());
        int i = pid / 10000 - 1;
        if (i < 0 || i >= dbs.size()) {
            throw new SQLException("<NOJOB> no such process: " + pid);
        }
        return new Object[] {dbs.get(i), pid % 10000};
    }

    /**
     * An embedded connection of the stand-in itself to a database. Its session has no server
     * (INFORMATION_SCHEMA.SESSIONS.SERVER is null), so it is no process: clients come over TCP.
     */
    Connection internal(String database) throws SQLException {
        Properties p = new Properties();
        p.put("user", USER);
        p.put("password", PASSWORD);
        return new org.h2.Driver().connect("jdbc:h2:" + new File(dbDir, database).getPath() + SETTINGS, p);
    }

    /** The stand-in's one auto-commit connection to a database, held by one caller at a time (close releases it). */
    Shared shared(String database) throws SQLException {
        Shared shared = sharedConnections.computeIfAbsent(database.toUpperCase(), k -> new Shared());
        shared.lock.lock();
        try {
            if (shared.c == null || shared.c.isClosed()) {
                shared.c = internal(database);
            }
        } catch (SQLException e) {
            shared.lock.unlock();
            throw e;
        }
        return shared;
    }

    static final class Shared implements AutoCloseable {
        final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();
        Connection c;

        @Override
        public void close() {
            lock.unlock();
        }
    }

    // ---- manager directory ----

    /** Appends one line to a file of the manager directory; severity -1 writes no severity field. */
    synchronized void log(String file, int severity, String message) {
        String time = new SimpleDateFormat("MM/dd/yy-HH:mm:ss:SSS").format(new Date());
        String line = time + " (" + ProcessHandle.current().pid() + ") " + (severity >= 0 ? severity + " " : "") + message;
        append(new File(mgrDir, file), line);
        if (severity >= 2) {
            append(new File(mgrDir, "alerts.log"), line);
        }
    }

    static void append(File file, String line) {
        try (PrintWriter w = new PrintWriter(new FileWriter(file, StandardCharsets.UTF_8, true))) {
            w.println(line);
        } catch (IOException e) {
            System.err.println("stand-in: cannot write " + file + ": " + e);
        }
    }

    /**
     * Starts a new journal file (as a server does at startup) and lists it in journal.log: a header
     * up to <EndOfHeader>, then one line per file: sequence, file, previous file, size, status, date,
     * reason, directory.
     */
    synchronized void switchJournal() throws IOException {
        File journalDir = new File(dir, "journal");
        journalDir.mkdirs();
        File list = new File(mgrDir, "journal.log");
        if (!list.exists()) {
            append(list, "Journal history of the " + product() + " stand-in");
            append(list, "Sequence,File,Previous,Size,Status,Date,Reason,Directory");
            append(list, "<EndOfHeader>");
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int seq = 1;
        File f;
        while ((f = new File(journalDir, day + "." + String.format("%03d", seq))).exists()) {
            seq++;
        }
        File previous = journalFile;
        if (previous == null) {
            File[] old = journalDir.listFiles();
            if (old != null) {
                for (File o : old) {
                    if (previous == null || o.getName().compareTo(previous.getName()) > 0) {
                        previous = o;
                    }
                }
            }
        }
        f.createNewFile();
        journalFile = f;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        append(list, seq + "," + f.getPath() + "," + (previous == null ? "" : previous.getPath()) + "," + f.length() + ",current," + date
                + ",startup," + journalDir.getPath());
        log(consoleLog(), 0, "Journaling to " + f.getPath());
    }

    /** Writes a changing statement to the current journal file. */
    synchronized void journal(String namespace, String sql) {
        if (journalFile != null) {
            append(journalFile, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + namespace + "] " + sql.replace('\n', ' '));
        }
    }
}
