package de.velvonia.gui.tabledetails;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The WHERE clauses the data tab's filters build from the selected cells, run on an embedded H2.
 */
class FilterClauseTest {
    private static Connection con;

    @BeforeAll
    static void setUp() throws Exception {
        con = DriverManager.getConnection("jdbc:h2:mem:filters;DB_CLOSE_DELAY=-1");
        try (Statement st = con.createStatement()) {
            st.execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(50))");
            st.execute("INSERT INTO PERSON VALUES (1, 'Anna'), (2, 'Bob'), (3, NULL), (4, 'O''Neil'), (5, 'Annabel')");
        }
    }

    @AfterAll
    static void tearDown() throws Exception {
        con.close();
    }

    private static List<Integer> ids(String operator, String pattern, Object... values) throws Exception {
        String where = TableDetailPresenter.filterCondition("NAME", operator, pattern, Arrays.asList(values));
        List<Integer> ids = new ArrayList<Integer>();
        try (Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT ID FROM PERSON WHERE " + where + " ORDER BY ID")) {
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        }
        return ids;
    }

    @Test
    void selectionFiltersWithSeveralRowsAndNull() throws Exception {
        assertEquals(Arrays.asList(2, 3, 4), ids("IN", null, "Bob", null, "O'Neil"));
        assertEquals(Arrays.asList(1, 5), ids("NOT IN", null, "Bob", null, "O'Neil"));
        assertEquals(Arrays.asList(1, 2, 5), ids("=", null, "Anna", "Bob", "Annabel"));
        assertEquals(Arrays.asList(4, 5), ids("<>", null, "Anna", "Bob"));
    }

    @Test
    void textFiltersWithSeveralRows() throws Exception {
        assertEquals(Arrays.asList(1, 2, 5), ids("LIKE", "%", "Ann", "B"));
        assertEquals(Arrays.asList(4), ids("NOT LIKE", "%", "Ann", "B"));
        assertEquals(Arrays.asList(1, 5), ids("LIKE", "%%", "nn"));
        assertEquals(Arrays.asList(2, 4), ids("NOT LIKE", "%%%", "a", "el"));
    }
}
