/*
 * Drives CacheDbManager against a StandInServer started in this JVM on a free port, with its data
 * under a temporary directory. One server, one manager and one connection are opened once in start
 * and closed in stop, and all tests share them, so state one test leaves on the server, such as a
 * created table or an imported class, can be seen by the next. Results are compared through rows,
 * which turns each result set into maps keyed by column label and by position.
 */
package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Component;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intersys.standin.StandInServer;

/** The Caché manager against the Caché stand-in, started in this JVM. */
class CacheDbManagerTest {
 /**
  * Static because the BeforeAll method needs it; JUnit then gives the whole class a single
  * directory.
  */
 @TempDir
 static Path dir;
 static StandInServer standIn;
 static CacheDbManager manager;
 static Server server;
 static final List<String> messages = new ArrayList<>();

 @BeforeAll
 static void start() throws Exception {
  int port;
  // Binding port 0 lets the system pick a free port; the socket is closed again so the server can
  // bind that port.
  try (ServerSocket socket = new ServerSocket(0)) {
   port = socket.getLocalPort();
  }
  standIn = StandInServer.start(port, dir.resolve("standin").toFile(), false);
  server = new Server();
  server.setLogicalName("standin");
  server.setIP("127.0.0.1");
  server.setPort(String.valueOf(port));
  server.setUser("_SYSTEM");
  server.setPasswd("SYS");
  Properties config = new Properties();
  // config.properties is read relative to the working directory, so the tests must run from the
  // project root; its settings are handed to the manager before it connects.
  try (FileReader reader = new FileReader("config.properties", StandardCharsets.UTF_8)) {
   config.load(reader);
  }
  // The listener only records status messages; exceptions passed to either handle method are
  // dropped, so the tests see failures only as thrown exceptions or return values.
  manager = new CacheDbManager(new IMessageListener() {
   public void sendStatusMsg(String message) {
    messages.add(message);
   }

   public void handle(Exception e) {
   }

   public void handle(Exception e, Object errorInfo) {
   }

   public Component getParentComp() {
    // Null parent, since no window exists in this run.
    return null;
   }
  }, server);
  manager.setConfigProperties(config);
  manager.connectToServer();
 }

 @AfterAll
 static void stop() {
  // The manager is closed before the server stops, so its connections end while the server still
  // answers.
  manager.close();
  standIn.stop();
 }

 /**
  * Reads a result set to the end and closes it. Each row gets two keys per column: the upper-cased
  * label, e.g. NAME, and the 1-based position, e.g. #1, so tests can address columns whose labels
  * vary or repeat.
  */
 static List<Map<String, String>> rows(ResultSet rs) throws SQLException {
  List<Map<String, String>> rows = new ArrayList<>();
  try (ResultSet r = rs) {
   while (r.next()) {
    Map<String, String> row = new HashMap<>();
    // Positions start at 1, as JDBC columns do. When a label occurs twice, the name key keeps only
    // the last value, while the #i keys keep both.
    for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
     row.put(r.getMetaData().getColumnLabel(i).toUpperCase(), r.getString(i));
     row.put("#" + i, r.getString(i));
    }
    rows.add(row);
   }
  }
  return rows;
 }

 @Test
 void connectsAndListsNamespacesAndManagerFiles() throws Exception {
  // The version and the IRIS flag are expected to have been filled into the shared Server while
  // connecting in start.
  assertEquals("2018.1.4", server.getServerversion());
  assertFalse(server.isIRIS());
  List<String> names = new ArrayList<>();
  for (Namespace namespace : manager.getNamespaces()) {
   names.add(namespace.getNamespaceName());
   assertTrue(namespace.isAvailable());
  }
  // System namespaces are hidden by default, so only USER and SAMPLES appear, in this order.
  assertEquals(List.of("USER", "SAMPLES"), names);
  // Switched on for a single call and off again, because the Server object is shared with the
  // other tests.
  server.setShowSystemsNamespaces(true);
  assertEquals("%SYS", manager.getNamespaces()[0].getNamespaceName());
  server.setShowSystemsNamespaces(false);
  try (InputStream console = manager.loadRemoteFileFromMgrDir("cconsole.log"); InputStream cpf = manager.loadCpfFile()) {
   assertTrue(new String(console.readAllBytes(), StandardCharsets.UTF_8).contains("Startup of the Cache stand-in complete"));
   assertTrue(new String(cpf.readAllBytes(), StandardCharsets.UTF_8).contains("[Namespaces]"));
  }
  // A file missing from the manager directory yields null instead of an exception.
  assertEquals(null, manager.loadRemoteFileFromMgrDir("alerts.log"));
  // A name that climbs out of the manager directory with .. must be refused with an SQLException.
  assertThrows(SQLException.class, () -> manager.loadRemoteFileFromMgrDir("../db/USER.mv.db"));
 }

 @Test
 void processesShowVariablesAndTerminate() throws Exception {
  // An exclusive connection runs as a process of its own, so its job can be found, locked and
  // ended without touching the shared connection.
  IConnectionDetail detail = manager.getExclusivConnection("USER");
  String pid = manager.getJobID(detail);
  // In the process list, #1 is the process id and #4 is its namespace.
  Map<String, String> process = rows(manager.getProcessList()).stream().filter(r -> pid.equals(r.get("#1"))).findFirst().orElseThrow();
  assertEquals("USER", process.get("#4"));
  assertTrue(rows(manager.getProcessVariables(pid)).stream().anyMatch(r -> "$NAMESPACE".equals(r.get("#1")) && "USER".equals(r.get("#2"))));

  // a lock held by an open transaction, ended by removing the lock
  Connection c = detail.getConnection();
  // With autocommit off, the insert's lock stays held until the transaction ends; the CREATE is
  // committed first so that only the row lock remains.
  c.setAutoCommit(false);
  try (Statement st = c.createStatement()) {
   st.execute("CREATE TABLE LockProbe(Id INT)");
   c.commit();
   st.executeUpdate("INSERT INTO LockProbe VALUES (1)");
  }
  List<Map<String, String>> locks = rows(manager.getLockDetail(pid));
  assertEquals("^|\"USER\"|SQLUser.LockProbe", locks.get(0).get("#1"));
  // Removing the lock is expected to end the holding process as well: its connection fails
  // afterwards and its pid leaves the process list.
  manager.deleteOneLock(locks.get(0).get("#1"));
  assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT 1"));
  assertFalse(rows(manager.getProcessList()).stream().anyMatch(r -> pid.equals(r.get("#1"))));

  String other = manager.getJobID(manager.getExclusivConnection("SAMPLES"));
  // The first terminate reports terminated; a second call on the ended process must throw.
  assertEquals("terminated", manager.terminateProcess(other));
  assertThrows(SQLException.class, () -> manager.terminateProcess(other));
 }

 @Test
 void globalNodeTreeAndListPieces() throws Exception {
  List<String> globals = new ArrayList<>();
  rows(manager.getGlobalList("SAMPLES")).forEach(r -> globals.add(r.get("#1")));
  assertTrue(globals.containsAll(List.of("ROUTINE", "Sample.PersonD")));

  // The last argument caps the number of nodes read; with 3 the first three persons come back.
  List<Map<String, String>> people = rows(manager.getGlobalNodes("SAMPLES", "^Sample.PersonD", 3));
  assertEquals(3, people.size());
  assertEquals("^Sample.PersonD(1)", people.get(0).get("REFERENCE"));
  // A node's VALUE is a list build; list positions 1 and 2 of its pieces must match Name and SSN
  // of the same row read through SQL.
  List<String> pieces = manager.getPiecesFromListBuild(people.get(0).get("VALUE"));
  try (ResultSet rs = manager.getConnection("SAMPLES").createStatement().executeQuery("SELECT Name, SSN FROM Sample.Person WHERE ID = 1")) {
   rs.next();
   assertEquals(rs.getString(1), pieces.get(1));
   assertEquals(rs.getString(2), pieces.get(2));
  }
  assertThrows(SQLException.class, () -> manager.getPiecesFromListBuild("no list"));

  Map<String, String> routine = rows(manager.getGlobalNodes("SAMPLES", "^ROUTINE", 10)).get(0);
  assertEquals("^ROUTINE(\"Sample.Person.1\")", routine.get("REFERENCE"));
  // CHILDREN counts the subscripts below a node, so a routine node has more than zero.
  assertTrue(Integer.parseInt(routine.get("CHILDREN")) > 0);
  List<Map<String, String>> lines = rows(manager.getGlobalNodes("SAMPLES", "^ROUTINE(\"Sample.Person.1\",0)", 100));
  // The first row under ^ROUTINE(...,0) holds the line count and the lines follow it, so the count
  // equals the row total minus one; e.g. 12 rows means a value of 11.
  assertEquals(lines.get(0).get("VALUE"), String.valueOf(lines.size() - 1));
  assertTrue(manager.getSourceCode("SAMPLES", "Sample.Person.1.INT").startsWith("Sample.Person.1 ;Generated for class Sample.Person"));
 }

 @Test
 void classExportImportCompileRoundTrip() throws Exception {
  // exportClass returns the path of the written file, named after the class with .xml appended.
  File exported = new File(manager.exportClass(dir.toFile(), "SAMPLES", "Sample.Person"));
  assertEquals("Sample.Person.xml", exported.getName());
  manager.importClass(exported, "USER");
  // The imported class is compiled before its table is queried; the table starts empty because
  // only the class definition, not its data, was exported.
  manager.compileClasses("Sample.Person,", "USER");
  try (ResultSet rs = manager.getConnection("USER").createStatement().executeQuery("SELECT COUNT(*) FROM Sample.Person")) {
   rs.next();
   assertEquals(0, rs.getInt(1));
  }
  assertTrue(rows(manager.getClassList("USER")).stream().anyMatch(r -> "Sample.Person".equals(r.get("NAME"))));
  assertEquals(manager.getSourceCodeForClass("SAMPLES", "Sample.Person"), manager.getSourceCodeForClass("USER", "Sample.Person"));
  javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode("Sample.Person");
  manager.fillClassInformation("USER", root);
  assertEquals("Properties", root.getChildAt(3).toString());
  assertEquals(5, root.getChildAt(3).getChildCount());

  // After deleteClass, both the table query and a recompile of the class must fail.
  manager.deleteClass("USER", "Sample.Person");
  assertThrows(SQLException.class, () -> manager.getConnection("USER").createStatement().executeQuery("SELECT COUNT(*) FROM Sample.Person"));
  assertThrows(SQLException.class, () -> manager.compileClasses("Sample.Person", "USER"));
 }

 @Test
 void cachedQuerySeenAndPurged() throws Exception {
  // The literal 'Oslo' makes this query text unique to this test, so its cached query row can be
  // found by its text in #2.
  String sql = "SELECT COUNT(*) FROM Sample.Person WHERE City = 'Oslo'";
  manager.getConnection("SAMPLES").createStatement().executeQuery(sql).close();
  Map<String, String> query = rows(manager.getCachedQueryInfo("SAMPLES")).stream().filter(r -> sql.equals(r.get("#2"))).findFirst().orElseThrow();
  // #1 of a cached query row is the routine name.
  String routine = query.get("#1");
  assertTrue(routine.startsWith("CacheSql"));
  assertEquals(sql, manager.getCachedQueryInfoDetail("SAMPLES", routine));
  // After the purge, the detail lookup for the routine gives null rather than throwing.
  manager.purgeForRoutine("SAMPLES", routine);
  assertEquals(null, manager.getCachedQueryInfoDetail("SAMPLES", routine));

  manager.enablePTools();
  // The query is run again after enabling PTools, so that this run is counted; #3 of a statistics
  // row is the namespace.
  manager.getConnection("SAMPLES").createStatement().executeQuery(sql).close();
  assertTrue(rows(manager.getPStats("SAMPLES")).stream().anyMatch(r -> sql.equals(r.get("QUERYTEXT")) && "SAMPLES".equals(r.get("#3"))));
  manager.clearPStats();
  manager.disablePTools();
  // After clearing and disabling, a call with a null namespace must come back empty.
  assertTrue(rows(manager.getPStats(null)).isEmpty());
 }

 @Test
 void tuneTableSavesMeasuredSelectivity() throws Exception {
  // The returned report includes the measured ExtentSize per table, 200 rows for Sample.Person.
  assertTrue(manager.tuneTable("SAMPLES", "*", "Sample").contains("Table Sample.Person: ExtentSize 200"));
  Map<String, String> saved = new HashMap<>();
  rows(manager.getFieldSelectivity_Saved("SAMPLES", "Sample", "Person")).forEach(r -> saved.put(r.get("FIELDNAME"), r.get("SELECTIVITY")));
  Map<String, String> calculated = new HashMap<>();
  rows(manager.getFieldSelectivity_Calculate("SAMPLES", "Sample", "Person")).forEach(r -> calculated.put(r.get("FIELDNAME"), r.get("SELECTIVITY")));
  // Once tuneTable has stored its results, the saved selectivity and a fresh calculation must
  // agree field by field.
  assertEquals(calculated, saved);
  assertEquals("1", saved.get("SSN"));
  try (ResultSet rs = manager.getConnection("SAMPLES").createStatement().executeQuery("SELECT COUNT(DISTINCT City) FROM Sample.Person")) {
   rs.next();
   // City's selectivity is 100 divided by its distinct count, formatted with four decimals and a
   // percent sign; e.g. with 20 distinct cities, 100.0 / 20 prints as 5.0000%. Locale.ROOT keeps
   // the decimal point independent of the machine's locale.
   assertEquals(String.format(java.util.Locale.ROOT, "%.4f%%", 100.0 / rs.getInt(1)), saved.get("City"));
  }
 }

 @Test
 void tableTabsReadColumnInfoIndexesAndTriggers() throws Exception {
  Map<String, String> name = rows(manager.getIntersystemsTableColumn("SAMPLES", "Sample", "Person")).stream()
    .filter(r -> "Name".equals(r.get("COLUMN_NAME"))).findFirst().orElseThrow();
  // HIDDEN is 0 for a visible column, and TYPE holds the class-level type, %String for Name.
  assertEquals("0", name.get("HIDDEN"));
  assertEquals("%String", name.get("TYPE"));
  assertTrue(rows(manager.getIntersystemsIndexes("SAMPLES", "Sample", "Person")).stream()
    .anyMatch(r -> "NameIdx".equals(r.get("INDEX_NAME")) && "Name".equals(r.get("COLUMN_NAME")) && "1".equals(r.get("ORDINAL_POSITION"))));
  try (Statement st = manager.getConnection("USER").createStatement()) {
   st.execute("CREATE TABLE Audited(Id INT)");
   // The trigger body changes nothing (WHERE 1 = 0); the trigger exists only to be listed.
   st.execute("CREATE TRIGGER LogIns AFTER INSERT ON Audited FOR EACH ROW LANGUAGE SQL BEGIN UPDATE Audited SET Id = Id WHERE 1 = 0 END");
  }
  // A table created unqualified in USER lives in schema SQLUser, as the lock reference above also
  // shows.
  Map<String, String> trigger = rows(manager.getTriggers("USER", "SQLUser", "AUDITED")).get(0);
  assertEquals("INSERT", trigger.get("EVENT_MANIPULATION"));
  assertEquals("UPDATE Audited SET Id = Id WHERE 1 = 0", trigger.get("ACTION_STATEMENT"));
 }

 @Test
 void mappedTableReadsTheSourceNamespace() throws Exception {
  // Creates Sample.Person in USER over the SAMPLES data, so both counts must agree; it is dropped
  // at the end so that the class round trip, which imports the same name into USER, does not meet
  // it.
  manager.createMappedTable(manager.getConnection("SAMPLES"), "Sample.Person", "USER");
  try (ResultSet mapped = manager.getConnection("USER").createStatement().executeQuery("SELECT COUNT(*) FROM Sample.Person");
    ResultSet source = manager.getConnection("SAMPLES").createStatement().executeQuery("SELECT COUNT(*) FROM Sample.Person")) {
   mapped.next();
   source.next();
   assertEquals(source.getInt(1), mapped.getInt(1));
  }
  manager.getConnection("USER").createStatement().execute("DROP TABLE Sample.Person");
 }

 @Test
 void executionPlanNamesTheMapsRead() throws Exception {
  // Plans are taken on an exclusive connection, which is closed at the end so it does not stay
  // open on the server.
  Connection c = manager.getExclusivConnection("SAMPLES").getConnection();
  String byIndex = manager.getExecutionPlan(c, "SAMPLES", "SELECT * FROM Sample.Person WHERE Name = 'Ito'");
  assertTrue(byIndex.startsWith("<plan>\n<sql>"));
  // An equality on Name is planned through the NameIdx index map, while the City condition is
  // expected to loop over the master map IDKEY.
  assertTrue(byIndex.contains("Read index map Sample.Person.NameIdx, using the given Name = 'Ito', and looping on ID.\nFor each row:"));
  String scan = manager.getExecutionPlan(c, "SAMPLES", "SELECT * FROM Sample.Person WHERE City = 'Oslo'");
  assertTrue(scan.contains("Read master map Sample.Person.IDKEY, looping on ID.\nFor each row:\n    Output the row."));
  c.close();
 }
}
