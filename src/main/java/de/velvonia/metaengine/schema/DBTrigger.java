/*
 * Holds the settings of one trigger, with the defaults BEFORE INSERT, ORDER 0, FOR EACH ROW and
 * LANGUAGE SQL, and turns them into a CREATE TRIGGER statement. The setters only store values.
 * getCREATEText reads every field in one pass and uses getCompleteTriggerName and
 * getCompleteTableName to put the schema in front, so the table schema, table name and trigger
 * name need to be set before it is called. Optional clauses that are blank are left out of the
 * statement.
 */
package de.velvonia.metaengine.schema;

import java.io.Serializable;

/**
 * A trigger of a table as the trigger dialog edits it; getCREATEText() builds Caché's CREATE
 * TRIGGER statement from it.
 */
public class DBTrigger implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableSchema;
    private String tableName;
    private String triggerName;
    private Integer order = Integer.valueOf(0);
    private String event_type = "BEFORE";
    private String event = "INSERT";
    private String referenceOldRowAs;
    private String referenceNewRowAs;
    private String whenCondition;
    private boolean forEachRow = true;
    private String languageIs = "LANGUAGE SQL";
    private String trigger_code;

    public DBTrigger() {
    }

    public void setTableSchema(String tableSchema) {
        this.tableSchema = tableSchema;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    /** The order among triggers of the same time and event; never null. */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        // Null becomes 0, so the ORDER clause always gets a number.
        this.order = order == null ? Integer.valueOf(0) : order;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getReferenceOldRowAs() {
        return referenceOldRowAs;
    }

    public void setReferenceOldRowAs(String referenceOldRowAs) {
        this.referenceOldRowAs = referenceOldRowAs;
    }

    public String getReferenceNewRowAs() {
        return referenceNewRowAs;
    }

    public void setReferenceNewRowAs(String referenceNewRowAs) {
        this.referenceNewRowAs = referenceNewRowAs;
    }

    public String getWhenCondition() {
        return whenCondition;
    }

    public void setWhenCondition(String whenCondition) {
        this.whenCondition = whenCondition;
    }

    public boolean isForEachRow() {
        return forEachRow;
    }

    public void setForEachRow(boolean forEachRow) {
        this.forEachRow = forEachRow;
    }

    /** "LANGUAGE SQL" or "LANGUAGE COS". */
    public String getLanguageIs() {
        return languageIs;
    }

    public void setLanguageIs(String languageIs) {
        this.languageIs = languageIs;
    }

    public String getTrigger_code() {
        return trigger_code;
    }

    public void setTrigger_code(String trigger_code) {
        this.trigger_code = trigger_code;
    }

    /** The trigger name with the table's schema in front, unless it already has one. */
    public String getCompleteTriggerName() {
        // Schema SALES and name TRG1 give SALES.TRG1; a null name, a name that already has a dot,
        // or a missing or empty schema returns the name unchanged.
        if (triggerName == null || triggerName.contains(".") || tableSchema == null || tableSchema.isEmpty()) {
            return triggerName;
        }
        return tableSchema + "." + triggerName;
    }

    public String getCompleteTableName() {
        if (tableSchema == null || tableSchema.isEmpty()) {
            return tableName;
        }
        return tableSchema + "." + tableName;
    }

    private static boolean isSet(String value) {
        // Blank means null or only whitespace, so an alias or condition of "  " leaves its clause
        // out.
        return value != null && value.trim().length() > 0;
    }

    /** Caché's CREATE TRIGGER statement: SQL code in BEGIN / END, ObjectScript code in braces. */
    public String getCREATEText() {
        // With the defaults, trigger T1 on SALES.ORDERS and no code, the result is CREATE TRIGGER
        // SALES.T1 BEFORE INSERT ORDER 0 ON SALES.ORDERS, then FOR EACH ROW, LANGUAGE SQL, BEGIN
        // and END, each on its own line.
        StringBuilder sb = new StringBuilder("CREATE TRIGGER ");
        // Event type and event are inserted exactly as stored, with no check of their values.
        sb.append(getCompleteTriggerName()).append(' ').append(event_type).append(' ').append(event);
        sb.append(" ORDER ").append(order).append(" ON ").append(getCompleteTableName()).append('\n');
        // REFERENCING appears only when at least one alias is set, and it then lists OLD before
        // NEW.
        if (isSet(referenceOldRowAs) || isSet(referenceNewRowAs)) {
            sb.append("REFERENCING");
            if (isSet(referenceOldRowAs)) {
                sb.append(" OLD ROW AS ").append(referenceOldRowAs);
            }
            if (isSet(referenceNewRowAs)) {
                sb.append(" NEW ROW AS ").append(referenceNewRowAs);
            }
            sb.append('\n');
        }
        sb.append(forEachRow ? "FOR EACH ROW" : "FOR EACH STATEMENT").append('\n');
        if (isSet(whenCondition)) {
            // The parentheses are added here, so the stored condition does not carry its own.
            sb.append("WHEN (").append(whenCondition).append(")\n");
        }
        sb.append(languageIs).append('\n');
        // The comparison is exact and case-sensitive; any other language string, not only LANGUAGE
        // COS, gets brace delimiters.
        boolean sql = "LANGUAGE SQL".equals(languageIs);
        sb.append(sql ? "BEGIN" : "{").append('\n');
        // Null code gives an empty body between the delimiters.
        if (trigger_code != null) {
            sb.append(trigger_code).append('\n');
        }
        sb.append(sql ? "END" : "}");
        return sb.toString();
    }

    @Override
    public String toString() {
        return getCompleteTriggerName();
    }
}
