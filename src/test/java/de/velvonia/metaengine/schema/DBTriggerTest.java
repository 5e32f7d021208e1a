/*
 * Checks the exact CREATE TRIGGER text DBTrigger builds in three cases: an SQL trigger, an
 * ObjectScript (COS) trigger with every option set, and a trigger with almost nothing set. Each
 * case starts from trigger(), which fixes schema SQLUser, table Person and name LogInsert.
 */
package de.velvonia.metaengine.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DBTriggerTest {

    private static DBTrigger trigger() {
        DBTrigger trigger = new DBTrigger();
        trigger.setTableSchema("SQLUser");
        trigger.setTableName("Person");
        trigger.setTriggerName("LogInsert");
        return trigger;
    }

    @Test
    void createTextForSqlAndObjectScriptTriggers() {
        DBTrigger sql = trigger();
        // A null order is written as ORDER 0.
        sql.setOrder(null);
        sql.setEvent_type("BEFORE");
        sql.setEvent("INSERT");
        sql.setLanguageIs("LANGUAGE SQL");
        sql.setTrigger_code("INSERT INTO Log(Msg) VALUES ('new');");
        // SQL code is placed on its own line between BEGIN and END.
        assertEquals("CREATE TRIGGER SQLUser.LogInsert BEFORE INSERT ORDER 0 ON SQLUser.Person\n"
                + "FOR EACH ROW\nLANGUAGE SQL\nBEGIN\nINSERT INTO Log(Msg) VALUES ('new');\nEND", sql.getCREATEText());

        DBTrigger cos = trigger();
        // A name that already contains a dot is used as given, giving Other.Audit rather than
        // SQLUser.Other.Audit; ON still uses SQLUser.Person.
        cos.setTriggerName("Other.Audit");
        cos.setOrder(Integer.valueOf(2));
        cos.setEvent_type("AFTER");
        cos.setEvent("UPDATE");
        cos.setReferenceOldRowAs("oldRow");
        cos.setReferenceNewRowAs("newRow");
        cos.setWhenCondition("Age > 18");
        cos.setForEachRow(false);
        cos.setLanguageIs("LANGUAGE COS");
        cos.setTrigger_code(" set ^Audit($i(^Audit))=1");
        // Both aliases share one REFERENCING line, old before new. forEachRow false gives FOR EACH
        // STATEMENT, the condition is wrapped in parentheses, and COS code sits between braces.
        assertEquals("CREATE TRIGGER Other.Audit AFTER UPDATE ORDER 2 ON SQLUser.Person\n"
                + "REFERENCING OLD ROW AS oldRow NEW ROW AS newRow\nFOR EACH STATEMENT\nWHEN (Age > 18)\n"
                + "LANGUAGE COS\n{\n set ^Audit($i(^Audit))=1\n}", cos.getCREATEText());

        // a ticked WHEN box with no text and only a new-row alias
        DBTrigger partial = trigger();
        partial.setReferenceNewRowAs("n");
        partial.setWhenCondition("");
        // The unset fields give BEFORE INSERT, FOR EACH ROW and LANGUAGE SQL. The empty WHEN
        // condition adds no WHEN line, and the missing code leaves BEGIN followed directly by END.
        assertEquals("CREATE TRIGGER SQLUser.LogInsert BEFORE INSERT ORDER 0 ON SQLUser.Person\n"
                + "REFERENCING NEW ROW AS n\nFOR EACH ROW\nLANGUAGE SQL\nBEGIN\nEND", partial.getCREATEText());
    }
}
