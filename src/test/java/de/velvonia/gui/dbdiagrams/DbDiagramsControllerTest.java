/*
 * The first test builds a diagram model with two table positions, one relation and a comment with
 * XML special characters, writes it with toStream and reads it back with toModel. It compares the
 * maps and the comment list. The second test creates two diagrams in a fresh in-memory H2 and
 * checks their listed names and the stored XML of one.
 */
package de.velvonia.gui.dbdiagrams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.gui.ControllerSupport;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;

import java.awt.Point;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Diagrams stored as XML in the diagrams table of an embedded H2.
 */
class DbDiagramsControllerTest {

    @Test
    void modelSurvivesTheXmlRoundTrip() throws Exception {
        DbDiagramModel model = new DbDiagramModel();
        model.tables.put("PUBLIC.ORDERS", new Point(10, 20));
        model.tables.put("PUBLIC.CUSTOMER", new Point(300, 40));
        model.relations.put("FK_ORDERS_CUSTOMER", "PUBLIC.ORDERS->PUBLIC.CUSTOMER");
        // &, < and > must be escaped in XML; equal comments after the round trip show they are
        // restored.
        model.comments.add("orders & <customers>");

        DbDiagramModel back = DbDiagramModel.toModel(model.toStream());
        assertEquals(model.tables, back.tables);
        assertEquals(model.relations, back.relations);
        assertEquals(model.comments, back.comments);
    }

    @Test
    void creatingADiagramCreatesTheTableOnce() throws Exception {
        ControllerSupport.install();
        // Without DB_CLOSE_DELAY the database lives only while this connection is open, so it
        // starts empty and listDiagrams returns nothing at first.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:diagrams")) {
            assertTrue(DbDiagramsController.listDiagrams(con).isEmpty());
            DbDiagramsController.createDiagram(con, "sales");
            DbDiagramsController.createDiagram(con, "admin");
            // The diagrams were created as sales then admin, but are listed by name.
            assertEquals(Arrays.asList("admin", "sales"), DbDiagramsController.listDiagrams(con));
            try (Statement st = con.createStatement();
                    ResultSet rs = st.executeQuery("SELECT Definition FROM " + DbDiagramController._diagramTableName + " WHERE NAME = 'sales'")) {
                rs.next();
                assertTrue(DbDiagramModel.toModel(rs.getString(1)).tables.isEmpty());
            }
        }
    }
}
