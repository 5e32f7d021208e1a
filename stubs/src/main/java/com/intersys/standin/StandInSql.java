/*
 * STAND-IN (Caché/IRIS server played on H2): turns Caché SQL text into H2 SQL: identifiers that
 * start with '%' (%SYSTEM.Task, %Dictionary.ClassDefinition, %ODBCIN) are quoted, and special
 * variables ($ZVERSION, $JOB, $NAMESPACE, $USERNAME) become calls of the stand-in's functions.
 * Text inside string literals, quoted identifiers and comments stays as it is. Caché's CREATE
 * TRIGGER ... LANGUAGE SQL BEGIN body END becomes an H2 trigger run by StandInTrigger, with the
 * body kept as the trigger's remarks, shown as ACTION_STATEMENT of INFORMATION_SCHEMA.TRIGGERS.
 */
package com.intersys.standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInSql {
    private StandInSql() {
    }

    private static final Pattern CREATE_TRIGGER = Pattern.compile("(?is)\\s*CREATE\\s+TRIGGER\\s+(\\S+)\\s+(BEFORE|AFTER)\\s+(INSERT|UPDATE|DELETE)"
            + "(?:\\s+ORDER\\s+\\d+)?\\s+ON\\s+(\\S+)\\s+(?:REFERENCING[^\\n]*\\s+)?FOR\\s+EACH\\s+(ROW|STATEMENT)\\s+(?:WHEN\\s*\\(.*?\\)\\s+)?"
            + "LANGUAGE\\s+SQL\\s+BEGIN\\s*(.*?)\\s*END\\s*;?\\s*");

    /** Caché's trigger DDL as H2's; in other text the trigger metadata gets the body as ACTION_STATEMENT. */
    private static String triggers(String sql) {
        Matcher m = CREATE_TRIGGER.matcher(sql);
        if (m.matches()) {
            return "CREATE TRIGGER " + m.group(1) + " " + m.group(2) + " " + m.group(3) + " ON " + m.group(4) + " FOR EACH " + m.group(5)
                    + " CALL \"" + StandInTrigger.class.getName() + "\"; COMMENT ON TRIGGER " + m.group(1) + " IS '" + m.group(6).replace("'", "''") + "'";
        }
        return sql.replace("FROM INFORMATION_SCHEMA.TRIGGERS ",
                "FROM (SELECT T.*, T.REMARKS AS ACTION_STATEMENT FROM INFORMATION_SCHEMA.TRIGGERS T) TRIGGERS ");
    }

    public static String translate(String sql) {
        if (sql != null && sql.toUpperCase().contains("TRIGGER")) {
            sql = triggers(sql);
        }
        if (sql == null || (sql.indexOf('%') < 0 && sql.indexOf('$') < 0)) {
            return sql;
        }
        StringBuilder out = new StringBuilder(sql.length() + 16);
        int n = sql.length();
        int i = 0;
        while (i < n) {
            char ch = sql.charAt(i);
            if (ch == '\'' || ch == '"') {
                int end = i + 1;
                while (end < n) {
                    if (sql.charAt(end) == ch) {
                        if (end + 1 < n && sql.charAt(end + 1) == ch) {
                            end += 2;
                            continue;
                        }
                        break;
                    }
                    end++;
                }
                end = Math.min(end + 1, n);
                out.append(sql, i, end);
                i = end;
            } else if (ch == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int end = sql.indexOf('\n', i);
                end = end < 0 ? n : end;
                out.append(sql, i, end);
                i = end;
            } else if (ch == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                end = end < 0 ? n : end + 2;
                out.append(sql, i, end);
                i = end;
            } else if ((ch == '%' || ch == '$') && i + 1 < n && Character.isLetter(sql.charAt(i + 1))
                    && (i == 0 || !isIdentifierPart(sql.charAt(i - 1)))) {
                int end = i + 1;
                while (end < n && isIdentifierPart(sql.charAt(end))) {
                    end++;
                }
                String word = sql.substring(i, end);
                if (ch == '%') {
                    out.append('"').append(word).append('"');
                } else {
                    out.append('"').append(word.toUpperCase()).append("\"()");
                }
                i = end;
            } else {
                out.append(ch);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isIdentifierPart(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_' || ch == '$';
    }
}
