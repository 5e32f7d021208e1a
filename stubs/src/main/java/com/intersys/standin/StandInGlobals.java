/*
 * STAND-IN (Caché/IRIS server played on H2): globals. Nodes set by the stand-in (e.g. ^ROUTINE, the
 * routines its class compiler generates) are rows of %SQLDL.GlobalNode; the data global of each
 * compiled persistent class (^Pkg.ClassD) is computed from the rows of its table.
 */
package com.intersys.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps ordinary global nodes as rows of %SQLDL.GlobalNode and builds a persistent class's data
 * global from its table's rows; unlike Caché, nodes set or killed under a data global's name never
 * change what its children show.
 */
final class StandInGlobals {
    private StandInGlobals() {
    }

    /** A subscript in its written form: numbers as they are, strings quoted. */
    static String sub(Object s) {
        if (s instanceof Number) {
            return s.toString();
        }
        String t = String.valueOf(s);
        // Only digit strings such as 12, -3 or 0.5 are written unquoted; unlike Caché, whose
        // canonical form of one half is .5, this stub writes 0.5 as a number and quotes .5 as a
        // string.
        if (t.matches("-?(0|[1-9][0-9]*)(\\.[0-9]*[1-9])?")) {
            return t;
        }
        return "\"" + t.replace("\"", "\"\"") + "\"";
    }

    /** Splits "a,\"b,c\",3" into its written subscripts. */
    static List<String> split(String subs) {
        List<String> list = new ArrayList<>();
        if (subs == null || subs.isEmpty()) {
            return list;
        }
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char ch : subs.toCharArray()) {
            if (ch == '"') {
                quoted = !quoted;
            }
            if (ch == ',' && !quoted) {
                list.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        list.add(cur.toString().trim());
        return list;
    }

    /** Sets ^name(subs...) = value and makes the nodes above it exist. */
    static void set(Connection c, String name, List<?> subs, String value) throws SQLException {
        StringBuilder path = new StringBuilder();
        String parent = "";
        for (int i = 0; i <= subs.size(); i++) {
            boolean leaf = i == subs.size();
            String current = path.toString();
            try (PreparedStatement ps = c.prepareStatement(leaf
                    ? "MERGE INTO \"%SQLDL\".GlobalNode(Name, Subs, Parent, Sub, \"Value\", Defined) KEY(Name, Subs) VALUES (?, ?, ?, ?, ?, TRUE)"
                    : "INSERT INTO \"%SQLDL\".GlobalNode(Name, Subs, Parent, Sub, \"Value\", Defined) SELECT ?, ?, ?, ?, ?, FALSE FROM DUAL"
                            + " WHERE NOT EXISTS (SELECT 1 FROM \"%SQLDL\".GlobalNode WHERE Name = ? AND Subs = ?)")) {
                ps.setString(1, name);
                ps.setString(2, current);
                ps.setString(3, i == 0 ? null : parent);
                ps.setString(4, i == 0 ? null : sub(subs.get(i - 1)));
                ps.setString(5, leaf ? value : null);
                if (!leaf) {
                    ps.setString(6, name);
                    ps.setString(7, current);
                }
                ps.executeUpdate();
            }
            if (!leaf) {
                parent = current;
                path.append(path.length() == 0 ? "" : ",").append(sub(subs.get(i)));
            }
        }
    }

    /** Kills ^name(subs) and everything below it. */
    static void kill(Connection c, String name, String subs) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM \"%SQLDL\".GlobalNode WHERE Name = ? AND (? = '' OR Subs = ? OR Subs LIKE ?)")) {
            ps.setString(1, name);
            ps.setString(2, subs);
            ps.setString(3, subs);
            ps.setString(4, subs.replace("%", "\\%").replace("_", "\\_") + ",%");
            ps.executeUpdate();
        }
    }

    /** The names of all globals: stored ones and the data globals of compiled persistent classes. */
    static List<String> names(Connection c, String mask) throws SQLException {
        List<String> names = new ArrayList<>();
        try (Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("SELECT DISTINCT Name FROM \"%SQLDL\".GlobalNode UNION SELECT Name || 'D' FROM \"%Dictionary\".CompiledClass WHERE Persistent")) {
            while (rs.next()) {
                String n = rs.getString(1);
                if (mask == null || mask.isEmpty() || n.matches(mask.replace(".", "\\.").replace("*", ".*").replace("?", "."))) {
                    names.add(n);
                }
            }
        }
        names.sort(Comparator.naturalOrder());
        return names;
    }

    /**
     * The children of a reference ("^X" or "^X(1,\"a\")"), at most max: subscript, full reference,
     * value (null when the node has no value), number of children.
     */
    static List<Object[]> children(Connection c, String ref, int max) throws SQLException {
        String r = ref.startsWith("^") ? ref.substring(1) : ref;
        String name = r.contains("(") ? r.substring(0, r.indexOf('(')) : r;
        String subs = String.join(",", split(r.contains("(") ? r.substring(r.indexOf('(') + 1, r.lastIndexOf(')')) : ""));
        List<Object[]> rows = new ArrayList<>();
        String[] table = dataGlobalTable(c, name);
        if (table != null) {
            // Only the first level of a data global is listed, one node per row, keyed by ID;
            // unlike Caché, any subscripted reference below it yields no children.
            if (subs.isEmpty()) {
                try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM \"" + table[0] + "\".\"" + table[1] + "\" ORDER BY ID")) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next() && rows.size() < max) {
                        List<Object> values = new ArrayList<>();
                        values.add("");
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            if (!"ID".equalsIgnoreCase(md.getColumnName(i))) {
                                values.add(rs.getObject(i));
                            }
                        }
                        long id = rs.getLong("ID");
                        rows.add(new Object[] {String.valueOf(id), "^" + name + "(" + id + ")", listBuild(values), 0});
                    }
                }
            }
            return rows;
        }
        Map<String, Object[]> sorted = new TreeMap<>(StandInGlobals::collate);
        try (PreparedStatement ps = c.prepareStatement("SELECT n.Sub, n.Subs, n.\"Value\", n.Defined,"
                + " (SELECT COUNT(*) FROM \"%SQLDL\".GlobalNode k WHERE k.Name = n.Name AND k.Parent = n.Subs) FROM \"%SQLDL\".GlobalNode n WHERE n.Name = ? AND n.Parent = ?")) {
            ps.setString(1, name);
            ps.setString(2, subs);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    sorted.put(rs.getString(1), new Object[] {rs.getString(1), "^" + name + "(" + rs.getString(2) + ")",
                            rs.getBoolean(4) ? rs.getString(3) : null, rs.getInt(5)});
                }
            }
        }
        for (Object[] row : sorted.values()) {
            if (rows.size() >= max) {
                break;
            }
            rows.add(row);
        }
        return rows;
    }

    /** Caché's collation: numbers first, in numeric order, then strings. */
    static int collate(String a, String b) {
        boolean na = !a.startsWith("\"");
        boolean nb = !b.startsWith("\"");
        if (na && nb) {
            return new java.math.BigDecimal(a).compareTo(new java.math.BigDecimal(b));
        }
        if (na != nb) {
            return na ? -1 : 1;
        }
        // Strings are compared in their quoted written form, so "a " sorts before "a", unlike
        // Caché, where a string sorts before the longer strings it starts.
        return a.compareTo(b);
    }

    /** schema and table of the compiled persistent class whose data global is ^name, or null */
    static String[] dataGlobalTable(Connection c, String name) throws SQLException {
        if (!name.endsWith("D")) {
            return null;
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT SqlSchemaName, SqlTableName FROM \"%Dictionary\".CompiledClass WHERE Persistent AND Name = ?")) {
            ps.setString(1, name.substring(0, name.length() - 1));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new String[] {rs.getString(1), rs.getString(2)} : null;
            }
        }
    }

    /** $ListBuild of the values, in Caché's list format (integers and dates as integers, the rest as strings). */
    static String listBuild(List<Object> values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) {
                out.write(1);
                continue;
            }
            byte[] data;
            int type;
            if (v instanceof java.sql.Date) {
                v = ((java.sql.Date)v).toLocalDate().toEpochDay() + 47117;
            }
            // Only Integer, Long and Short become integer items; other numbers such as BigDecimal
            // or Double fall to the string branch, whereas Caché's $ListBuild stores them with
            // numeric item types.
            if (v instanceof Integer || v instanceof Long || v instanceof Short) {
                long n = ((Number)v).longValue();
                type = n >= 0 ? 4 : 5;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                long m = n >= 0 ? n : -n - 1;
                while (m != 0) {
                    b.write((int)(n >= 0 ? m & 0xff : ~m & 0xff));
                    m >>>= 8;
                }
                data = b.toByteArray();
            } else {
                String s = v.toString();
                boolean wide = s.chars().anyMatch(ch -> ch > 255);
                type = wide ? 2 : 1;
                data = s.getBytes(wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
            }
            int len = data.length + 2;
            if (len <= 255) {
                out.write(len);
            } else {
                len = data.length + 4;
                out.write(0);
                out.write(len & 0xff);
                out.write(len >> 8 & 0xff);
            }
            out.write(type);
            out.write(data, 0, data.length);
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
