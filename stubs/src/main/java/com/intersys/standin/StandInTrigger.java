/*
 * STAND-IN (Caché/IRIS server played on H2): runs the SQL body of a trigger created with Caché's
 * CREATE TRIGGER ... LANGUAGE SQL (see StandInSql); the body is the trigger's remarks, its
 * statements separated by ';'. They run on the stand-in's own session of the database, as H2 allows
 * no nested statement in a statement trigger of an auto-commit session.
 */
package com.intersys.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.api.Trigger;

public final class StandInTrigger implements Trigger {
    private String database;
    private String schema;
    private String name;

    @Override
    public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type) throws SQLException {
        this.database = conn.getCatalog();
        this.schema = schemaName;
        this.name = triggerName;
    }

    @Override
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
        try (Connection own = StandInServer.get().internal(database);
                PreparedStatement ps = own.prepareStatement("SELECT REMARKS FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = ? AND TRIGGER_NAME = ?")) {
            ps.setString(1, schema);
            ps.setString(2, name);
            String body;
            try (ResultSet rs = ps.executeQuery()) {
                body = rs.next() ? rs.getString(1) : null;
            }
            try (Statement st = own.createStatement()) {
                for (String part : body == null ? new String[0] : body.split(";")) {
                    if (!part.isBlank()) {
                        st.execute(StandInSql.translate(part.trim()));
                    }
                }
            }
        }
    }
}
