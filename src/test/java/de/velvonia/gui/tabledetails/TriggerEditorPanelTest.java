/*
 * Checks that TriggerEditorPanel, loaded from one DBTrigger, writes its state onto a second
 * DBTrigger, and that the result produces the expected CREATE TRIGGER text. In both tests the
 * second object carries only schema and table, so everything else in its DDL comes from the panel
 * or from DBTrigger itself.
 */
package de.velvonia.gui.tabledetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.metaengine.schema.DBTrigger;
import org.junit.jupiter.api.Test;

/** E10: the Trigger tab turns an edited trigger back into the CREATE TRIGGER text that is run. */
class TriggerEditorPanelTest {

    @Test
    void editedTriggerKeepsItsNameTableAndOrder() {
        DBTrigger old = new DBTrigger();
        old.setTableSchema("Sample");
        old.setTableName("Person");
        old.setTriggerName("LogIns");
        old.setOrder(3);
        TriggerEditorPanel panel = new TriggerEditorPanel();
        // Only name and order are set here; the event comes later from the edited object.
        panel.loadFromTrigger(old);

        DBTrigger edited = new DBTrigger();
        edited.setTableSchema("Sample");
        edited.setTableName("Person");
        edited.setEvent("INSERT");
        panel.applyToTrigger(edited);

        String ddl = edited.getCREATEText();
        // Neither object set an event type, yet the text reads BEFORE.
        assertTrue(ddl.startsWith("CREATE TRIGGER Sample.LogIns BEFORE "), ddl);
        // The order 3 from the loaded trigger reaches the DDL, and ON uses the edited object's
        // schema and table.
        assertTrue(ddl.contains(" ORDER 3 ON Sample.Person"), ddl);
        // The language was never set on either object, yet it reads LANGUAGE SQL.
        assertEquals("LANGUAGE SQL", edited.getLanguageIs());
    }

    @Test
    void loadedTriggerIsSavedAsItWas() {
        DBTrigger old = new DBTrigger();
        old.setTableSchema("Sample");
        old.setTableName("Person");
        old.setTriggerName("Audit");
        old.setEvent_type("AFTER");
        old.setEvent("UPDATE");
        old.setForEachRow(false);
        old.setReferenceOldRowAs("o");
        old.setWhenCondition("1 = 1");
        TriggerEditorPanel panel = new TriggerEditorPanel();
        panel.loadFromTrigger(old);

        DBTrigger edited = new DBTrigger();
        edited.setTableSchema("Sample");
        edited.setTableName("Person");
        panel.applyToTrigger(edited);
        // Round trip: event type, event, row mode, old-row alias and WHEN condition all survive
        // load and apply unchanged.
        assertEquals(old.getCREATEText(), edited.getCREATEText());
    }
}
