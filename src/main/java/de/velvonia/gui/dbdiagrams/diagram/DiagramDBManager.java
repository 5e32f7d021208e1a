/*
 * Wraps a connection's JDBC DatabaseMetaData and answers two questions about a table given as
 * "schema.table": which columns it has, with their types and primary-key flags, and which foreign
 * keys it holds. Both queries pass a null catalog, so the catalog does not narrow the search, and
 * split and name turn the table string into parts and back in the same format.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.core.IConnectionDetail;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the columns and foreign keys of the diagram's tables from the connection's metadata.
 */
public class DiagramDBManager {
	private final DatabaseMetaData metaData;

	private DiagramDBManager(DatabaseMetaData metaData) {
		this.metaData = metaData;
	}

	public static DiagramDBManager CreateDBManager(IConnectionDetail con, String namespace) throws SQLException {
		return new DiagramDBManager(con.getConnection().getMetaData());
	}

	/**
	 * Splits at the first dot only: "dbo.users" gives {"dbo", "users"}, and a name without a dot
	 * gives a null schema. The text "null" before the dot also maps to null, which undoes what
	 * name produces for a table without a schema.
	 */
	private static String[] split(String table) {
		int dot = table.indexOf('.');
		String schema = dot < 0 ? null : table.substring(0, dot);
		return new String[] { "null".equals(schema) ? null : schema, table.substring(dot + 1) };
	}

	/**
	 * A null schema becomes the text "null"; for example, name(null, "t") gives "null.t".
	 */
	private static String name(String schema, String table) {
		return schema + "." + table;
	}

	/**
	 * The columns of "schema.table" as {name, type, "PK" or ""}.
	 */
	List<String[]> getColumns(String table) throws SQLException {
		String[] st = split(table);
		Set<String> pk = new HashSet<String>();
		// Primary keys are read first, so each column row can be flagged as it is read.
		try (ResultSet rs = metaData.getPrimaryKeys(null, st[0], st[1])) {
			while (rs.next()) {
				pk.add(rs.getString("COLUMN_NAME"));
			}
		}
		List<String[]> columns = new ArrayList<String[]>();
		try (ResultSet rs = metaData.getColumns(null, st[0], st[1], null)) {
			while (rs.next()) {
				String column = rs.getString("COLUMN_NAME");
				columns.add(new String[] { column, rs.getString("TYPE_NAME"), pk.contains(column) ? "PK" : "" });
			}
		}
		return columns;
	}

	/**
	 * The foreign keys of "schema.table" as {name, "schema.table" of the referenced table}, one
	 * per key.
	 */
	List<String[]> getRelations(String table) throws SQLException {
		String[] st = split(table);
		List<String[]> relations = new ArrayList<String[]>();
		Set<String> seen = new HashSet<String>();
		// getImportedKeys returns one row per column of a key, so a two-column key arrives twice;
		// seen keeps one entry per key name. Keys without a name are keyed by "child->parent",
		// which merges all unnamed keys to the same parent table into one relation.
		try (ResultSet rs = metaData.getImportedKeys(null, st[0], st[1])) {
			while (rs.next()) {
				String parent = name(rs.getString("PKTABLE_SCHEM"), rs.getString("PKTABLE_NAME"));
				String fk = rs.getString("FK_NAME");
				String key = (fk == null ? table + "->" + parent : fk);
				if (seen.add(key)) {
					relations.add(new String[] { key, parent });
				}
			}
		}
		return relations;
	}
}
