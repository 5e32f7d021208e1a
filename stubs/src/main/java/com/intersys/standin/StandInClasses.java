/*
 * STAND-IN (Caché/IRIS server played on H2): class definitions. Classes are rows of the
 * %Dictionary tables; export writes them as Caché export XML, import reads that XML back, compile
 * projects a persistent class to its SQL table (columns, indexes) and generates its routine
 * (^ROUTINE("<Class>.1")), delete removes definition, projection and routine.
 */
package com.intersys.standin;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class StandInClasses {
    /** member kinds: XML element, dictionary table, columns after parent and Name (XML child element = column) */
    private static final String[][] MEMBERS = {
        {"Property", "PropertyDefinition", "Type", "Description", "Required"},
        {"Index", "IndexDefinition", "Properties", "Unique", "PrimaryKey", "IdKey"},
        {"Parameter", "ParameterDefinition", "Default", "Description"},
        {"Method", "MethodDefinition", "ClassMethod", "ReturnType", "FormalSpec", "Description", "Implementation"}};

    private StandInClasses() {
    }

    static boolean exists(Connection c, String name) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM \"%Dictionary\".ClassDefinition WHERE Name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    /** Loads the classes of an export document into the dictionary (replacing them); returns their names. */
    static List<String> importXml(Connection c, String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        List<String> names = new ArrayList<>();
        NodeList classes = doc.getDocumentElement().getElementsByTagName("Class");
        for (int i = 0; i < classes.getLength(); i++) {
            Element cls = (Element)classes.item(i);
            String name = cls.getAttribute("name");
            Timestamp now = new Timestamp(System.currentTimeMillis());
            deleteDefinition(c, name);
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO \"%Dictionary\".ClassDefinition(Name, Super, Description, ClassType,"
                    + " SqlTableName, TimeChanged, TimeCreated) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                ps.setString(1, name);
                ps.setString(2, text(cls, "Super"));
                ps.setString(3, text(cls, "Description"));
                ps.setString(4, text(cls, "ClassType"));
                ps.setString(5, text(cls, "SqlTableName"));
                ps.setTimestamp(6, now);
                ps.setTimestamp(7, now);
                ps.executeUpdate();
            }
            for (String[] kind : MEMBERS) {
                int seq = 0;
                for (Node n = cls.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element) || !kind[0].equals(n.getNodeName())) {
                        continue;
                    }
                    Element m = (Element)n;
                    StringBuilder sql = new StringBuilder("INSERT INTO \"%Dictionary\".").append(kind[1]).append("(parent, Name, SequenceNumber");
                    for (int k = 2; k < kind.length; k++) {
                        sql.append(", \"").append(kind[k]).append('"');
                    }
                    sql.append(") VALUES (?, ?, ?").append(", ?".repeat(kind.length - 2)).append(')');
                    try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                        ps.setString(1, name);
                        ps.setString(2, m.getAttribute("name"));
                        ps.setInt(3, ++seq);
                        for (int k = 2; k < kind.length; k++) {
                            String v = text(m, kind[k]);
                            boolean flag = Arrays.asList("Required", "Unique", "PrimaryKey", "IdKey", "ClassMethod").contains(kind[k]);
                            if (flag) {
                                ps.setBoolean(k + 2, "1".equals(v) || "true".equalsIgnoreCase(v));
                            } else {
                                ps.setString(k + 2, v);
                            }
                        }
                        ps.executeUpdate();
                    }
                }
            }
            names.add(name);
        }
        return names;
    }

    private static String text(Element e, String child) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && child.equals(n.getNodeName())) {
                return n.getTextContent();
            }
        }
        return null;
    }

    /** The class as Caché export XML. */
    static String exportXml(Connection c, String name, String product) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("Export");
        root.setAttribute("generator", product);
        root.setAttribute("version", "25");
        doc.appendChild(root);
        Element cls = doc.createElement("Class");
        cls.setAttribute("name", name);
        root.appendChild(cls);
        try (PreparedStatement ps = c.prepareStatement("SELECT Description, Super, ClassType, SqlTableName, TimeChanged, TimeCreated"
                + " FROM \"%Dictionary\".ClassDefinition WHERE Name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new SQLException("ERROR #5351: Class '" + name + "' does not exist");
                }
                String[] cols = {"Description", "Super", "ClassType", "SqlTableName", "TimeChanged", "TimeCreated"};
                for (int i = 0; i < cols.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        child(doc, cls, cols[i], rs.getString(i + 1));
                    }
                }
            }
        }
        for (String[] kind : MEMBERS) {
            StringBuilder sql = new StringBuilder("SELECT Name");
            for (int k = 2; k < kind.length; k++) {
                sql.append(", \"").append(kind[k]).append('"');
            }
            sql.append(" FROM \"%Dictionary\".").append(kind[1]).append(" WHERE parent = ? ORDER BY SequenceNumber");
            try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                ps.setString(1, name);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Element m = doc.createElement(kind[0]);
                        m.setAttribute("name", rs.getString(1));
                        for (int k = 2; k < kind.length; k++) {
                            Object v = rs.getObject(k);
                            if (v instanceof Boolean) {
                                if ((Boolean)v) {
                                    child(doc, m, kind[k], "1");
                                }
                            } else if (v != null) {
                                if ("Implementation".equals(kind[k])) {
                                    Element impl = doc.createElement(kind[k]);
                                    impl.appendChild(doc.createCDATASection(rs.getString(k)));
                                    m.appendChild(impl);
                                } else {
                                    child(doc, m, kind[k], rs.getString(k));
                                }
                            }
                        }
                        cls.appendChild(m);
                    }
                }
            }
        }
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    private static void child(Document doc, Element parent, String name, String value) {
        Element e = doc.createElement(name);
        e.setTextContent(value);
        parent.appendChild(e);
    }

    /** The class definition as class source text. */
    static String source(Connection c, String name) throws SQLException {
        StringBuilder s = new StringBuilder();
        try (PreparedStatement ps = c.prepareStatement("SELECT Description, Super FROM \"%Dictionary\".ClassDefinition WHERE Name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                comment(s, rs.getString(1), "");
                s.append("Class ").append(name).append(rs.getString(2) == null ? "" : " Extends " + rs.getString(2)).append("\n{\n");
            }
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT Name, \"Default\", Description FROM \"%Dictionary\".ParameterDefinition WHERE parent = ? ORDER BY SequenceNumber")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    comment(s, rs.getString(3), "");
                    s.append("\nParameter ").append(rs.getString(1)).append(rs.getString(2) == null ? "" : " = \"" + rs.getString(2) + "\"").append(";\n");
                }
            }
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT Name, Type, Required, Description FROM \"%Dictionary\".PropertyDefinition WHERE parent = ? ORDER BY SequenceNumber")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    comment(s, rs.getString(4), "");
                    s.append("\nProperty ").append(rs.getString(1)).append(" As ").append(rs.getString(2) == null ? "%String" : rs.getString(2))
                            .append(rs.getBoolean(3) ? " [ Required ]" : "").append(";\n");
                }
            }
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT Name, Properties, \"Unique\", IdKey FROM \"%Dictionary\".IndexDefinition WHERE parent = ? ORDER BY SequenceNumber")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    s.append("\nIndex ").append(rs.getString(1)).append(" On ").append(rs.getString(2))
                            .append(rs.getBoolean(3) ? " [ Unique ]" : rs.getBoolean(4) ? " [ IdKey ]" : "").append(";\n");
                }
            }
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT Name, ClassMethod, FormalSpec, ReturnType, Implementation, Description"
                + " FROM \"%Dictionary\".MethodDefinition WHERE parent = ? ORDER BY SequenceNumber")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    comment(s, rs.getString(6), "");
                    s.append('\n').append(rs.getBoolean(2) ? "ClassMethod " : "Method ").append(rs.getString(1)).append('(')
                            .append(rs.getString(3) == null ? "" : rs.getString(3)).append(')')
                            .append(rs.getString(4) == null ? "" : " As " + rs.getString(4)).append("\n{");
                    String impl = rs.getString(5) == null ? "" : rs.getString(5);
                    s.append(impl.startsWith("\n") ? impl : "\n" + impl).append(impl.endsWith("\n") ? "" : "\n").append("}\n");
                }
            }
        }
        return s.append("\n}\n").toString();
    }

    private static void comment(StringBuilder s, String text, String indent) {
        if (text != null && !text.isEmpty()) {
            for (String line : text.split("\n")) {
                s.append(indent).append("/// ").append(line).append('\n');
            }
        }
    }

    /** Compiles the classes of a comma-separated list; returns the compiler's report. */
    static String compile(StandInServer server, Connection c, String list) throws SQLException {
        StringBuilder report = new StringBuilder();
        int errors = 0;
        int done = 0;
        for (String raw : list.split(",")) {
            String name = raw.trim();
            if (name.toLowerCase().endsWith(".cls")) {
                name = name.substring(0, name.length() - 4);
            }
            if (name.isEmpty()) {
                continue;
            }
            report.append("Compiling class ").append(name).append('\n');
            try (PreparedStatement ps = c.prepareStatement("SELECT Super, SqlTableName FROM \"%Dictionary\".ClassDefinition WHERE Name = ?")) {
                ps.setString(1, name);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        report.append("ERROR #5351: Class '").append(name).append("' does not exist\n");
                        errors++;
                        continue;
                    }
                    String sup = rs.getString(1) == null ? "" : rs.getString(1);
                    boolean persistent = sup.contains("%Persistent") || sup.contains("%Library.Persistent");
                    String schema = name.contains(".") ? name.substring(0, name.lastIndexOf('.')).replace('.', '_') : "SQLUser";
                    String table = rs.getString(2) != null ? rs.getString(2) : name.substring(name.lastIndexOf('.') + 1);
                    if (persistent) {
                        project(c, name, schema, table);
                        report.append("Compiling table ").append(schema).append('.').append(table).append('\n');
                    }
                    try (PreparedStatement m = c.prepareStatement("MERGE INTO \"%Dictionary\".CompiledClass(Name, Super, Persistent, SqlSchemaName,"
                            + " SqlTableName, TimeCompiled) KEY(Name) VALUES (?, ?, ?, ?, ?, ?)")) {
                        m.setString(1, name);
                        m.setString(2, sup);
                        m.setBoolean(3, persistent);
                        m.setString(4, persistent ? schema : null);
                        m.setString(5, persistent ? table : null);
                        m.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
                        m.executeUpdate();
                    }
                    generateRoutine(c, name);
                    report.append("Compiling routine ").append(name).append(".1\n");
                    done++;
                }
            } catch (SQLException e) {
                report.append("ERROR compiling ").append(name).append(": ").append(e.getMessage()).append('\n');
                errors++;
            }
        }
        report.append("Compilation finished: ").append(done).append(" class(es) compiled, ").append(errors).append(" error(s)");
        server.log(server.consoleLog(), errors == 0 ? 0 : 2, "Compiled " + list + " (" + done + " compiled, " + errors + " errors)");
        return report.toString();
    }

    private static String sqlType(String type) {
        String t = type == null ? "%String" : type.replace("%Library.", "%");
        switch (t) {
            case "%Integer":
            case "%SmallInt":
            case "%TinyInt":
                return "INTEGER";
            case "%BigInt":
                return "BIGINT";
            case "%Date":
                return "DATE";
            case "%Time":
                return "TIME";
            case "%TimeStamp":
            case "%DateTime":
                return "TIMESTAMP";
            case "%Boolean":
                return "BOOLEAN";
            case "%Double":
                return "DOUBLE PRECISION";
            case "%Numeric":
            case "%Decimal":
            case "%Currency":
                return "NUMERIC(18,4)";
            case "%String":
                return "VARCHAR(50)";
            default:
                return "VARCHAR(255)";
        }
    }

    /** Creates or extends the table of a persistent class and its indexes. */
    private static void project(Connection c, String cls, String schema, String table) throws SQLException {
        String q = "\"" + schema + "\".\"" + table + "\"";
        try (Statement st = c.createStatement()) {
            st.execute("CREATE SCHEMA IF NOT EXISTS \"" + schema + "\"");
            st.execute("CREATE TABLE IF NOT EXISTS " + q + "(ID BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY)");
            try (PreparedStatement ps = c.prepareStatement("SELECT Name, Type, Required FROM \"%Dictionary\".PropertyDefinition WHERE parent = ? ORDER BY SequenceNumber")) {
                ps.setString(1, cls);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        st.execute("ALTER TABLE " + q + " ADD COLUMN IF NOT EXISTS \"" + rs.getString(1) + "\" " + sqlType(rs.getString(2))
                                + (rs.getBoolean(3) ? " NOT NULL" : ""));
                    }
                }
            }
            try (PreparedStatement ps = c.prepareStatement("SELECT Name, Properties, \"Unique\" FROM \"%Dictionary\".IndexDefinition WHERE parent = ? AND NOT IdKey")) {
                ps.setString(1, cls);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        StringBuilder cols = new StringBuilder();
                        for (String p : rs.getString(2).split(",")) {
                            cols.append(cols.length() == 0 ? "" : ", ").append('"').append(p.trim()).append('"');
                        }
                        st.execute("CREATE " + (rs.getBoolean(3) ? "UNIQUE " : "") + "INDEX IF NOT EXISTS \"" + schema + "\".\"" + rs.getString(1)
                                + "\" ON " + q + "(" + cols + ")");
                    }
                }
            }
        }
    }

    /** Writes the routine the compiler generates for a class into ^ROUTINE("<Class>.1",0,n). */
    private static void generateRoutine(Connection c, String cls) throws SQLException {
        String rtn = cls + ".1";
        StandInGlobals.kill(c, "ROUTINE", StandInGlobals.sub(rtn));
        List<String> lines = new ArrayList<>();
        lines.add(rtn + " ;Generated for class " + cls + ".  Do NOT edit.");
        lines.add(" ;;" + Long.toHexString(System.currentTimeMillis()) + ";" + cls);
        lines.add(" ;");
        try (PreparedStatement ps = c.prepareStatement("SELECT Name, FormalSpec, Implementation, ClassMethod FROM \"%Dictionary\".MethodDefinition WHERE parent = ? ORDER BY SequenceNumber")) {
            ps.setString(1, cls);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String spec = rs.getString(2) == null ? "" : rs.getString(2).replaceAll(":[^,]*", "");
                    lines.add("z" + rs.getString(1) + "(" + (rs.getBoolean(4) ? "" : "%this" + (spec.isEmpty() ? "" : ",")) + spec + ") public {");
                    for (String l : (rs.getString(3) == null ? "" : rs.getString(3)).split("\n")) {
                        if (!l.trim().isEmpty()) {
                            lines.add(l);
                        }
                    }
                    lines.add("}");
                }
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            StandInGlobals.set(c, "ROUTINE", Arrays.asList(rtn, 0, i + 1), lines.get(i));
        }
        StandInGlobals.set(c, "ROUTINE", Arrays.asList(rtn, 0, 0), String.valueOf(lines.size()));
    }

    /** Deletes a class: its definition, its compiled form and table, its routine. */
    static String delete(StandInServer server, Connection c, String name) throws SQLException {
        if (!exists(c, name)) {
            throw new SQLException("ERROR #5351: Class '" + name + "' does not exist");
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT SqlSchemaName, SqlTableName FROM \"%Dictionary\".CompiledClass WHERE Persistent AND Name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    try (Statement st = c.createStatement()) {
                        st.execute("DROP TABLE IF EXISTS \"" + rs.getString(1) + "\".\"" + rs.getString(2) + "\"");
                    }
                }
            }
        }
        deleteDefinition(c, name);
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM \"%Dictionary\".CompiledClass WHERE Name = ?")) {
            ps.setString(1, name);
            ps.executeUpdate();
        }
        StandInGlobals.kill(c, "ROUTINE", StandInGlobals.sub(name + ".1"));
        server.log(server.consoleLog(), 0, "Deleted class " + name);
        return "Deleting class " + name;
    }

    private static void deleteDefinition(Connection c, String name) throws SQLException {
        for (String t : new String[] {"PropertyDefinition", "IndexDefinition", "ParameterDefinition", "MethodDefinition"}) {
            try (PreparedStatement ps = c.prepareStatement("DELETE FROM \"%Dictionary\"." + t + " WHERE parent = ?")) {
                ps.setString(1, name);
                ps.executeUpdate();
            }
        }
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM \"%Dictionary\".ClassDefinition WHERE Name = ?")) {
            ps.setString(1, name);
            ps.executeUpdate();
        }
    }
}
