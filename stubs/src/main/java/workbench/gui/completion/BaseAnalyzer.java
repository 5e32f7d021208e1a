/*
 * Stand-in for the SQL Workbench/J class workbench.gui.completion.BaseAnalyzer (SQL Workbench/J is
 * not served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui.completion;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import workbench.db.ColumnIdentifier;
import workbench.db.DbMetadata;
import workbench.db.ProcedureDefinition;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.log.CallerInfo;
import workbench.log.LogMgr;
import workbench.util.Alias;
import workbench.util.SqlUtil;
import workbench.util.SqlUtil.Token;
import workbench.util.TableAlias;

/**
 * Finds out what fits at the caret of a statement, and reads it from the connection's metadata:
 * tables (and schemas) after FROM, JOIN, INTO, UPDATE; the columns of the statement's tables
 * (and their aliases) in the select list, WHERE, ON, SET, GROUP / ORDER BY; procedures after CALL
 * or EXEC. A name before a dot narrows it: "schema." lists that schema's tables, "alias." the
 * columns of that table.
 */
public class BaseAnalyzer
{
    private static final int CONTEXT_NONE = 0;
    private static final int CONTEXT_TABLES = 1;
    private static final int CONTEXT_COLUMNS = 2;
    private static final int CONTEXT_PROCEDURES = 3;

    private static final Set<String> TABLE_WORDS = new HashSet<>(Arrays.asList("FROM", "JOIN", "INTO", "UPDATE", "TABLE"));
    private static final Set<String> COLUMN_WORDS = new HashSet<>(Arrays.asList(
        "SELECT", "WHERE", "ON", "SET", "BY", "HAVING", "AND", "OR", "DISTINCT", "VALUES"));
    private static final Set<String> PROCEDURE_WORDS = new HashSet<>(Arrays.asList("CALL", "EXEC", "EXECUTE"));

    private final WbConnection connection;
    private final String sql;
    private final String verb;
    private final List<Token> tokens;
    private int context = CONTEXT_NONE;
    private String qualifier;
    private boolean cursorInWord;
    private String namespace;

    public BaseAnalyzer(WbConnection connection, String sql, int cursorPos)
    {
        this.connection = connection;
        this.sql = sql == null ? "" : sql;
        this.tokens = SqlUtil.tokenize(this.sql);
        String first = null;
        for (Token t : tokens)
        {
            if (t.word)
            {
                first = t.upper();
                break;
            }
        }
        this.verb = first;
        analyze(Math.max(0, Math.min(cursorPos, this.sql.length())));
    }

    private void analyze(int pos)
    {
        Token current = null;
        int before = 0;
        for (Token t : tokens)
        {
            if (t.word && t.start < pos && pos <= t.end)
            {
                current = t;
                break;
            }
            if (t.end > pos) break;
            before++;
        }
        cursorInWord = current != null;
        if (current != null)
        {
            String typed = current.text.substring(0, pos - current.start);
            int dot = typed.lastIndexOf('.');
            if (dot > 0) qualifier = DbMetadata.removeQuotes(typed.substring(0, dot));
        }
        for (int i = before - 1; i >= 0; i--)
        {
            Token t = tokens.get(i);
            if (!t.word) continue;
            String w = t.upper();
            if (TABLE_WORDS.contains(w))
            {
                // a table list goes on after commas and aliases, until a column keyword; after
                // INSERT INTO t ( come the columns of t
                context = CONTEXT_TABLES;
                for (int k = i + 1; k < before; k++)
                {
                    if (w.equals("INTO") && tokens.get(k).text.equals("(")) context = CONTEXT_COLUMNS;
                }
                break;
            }
            if (COLUMN_WORDS.contains(w))
            {
                context = CONTEXT_COLUMNS;
                break;
            }
            if (PROCEDURE_WORDS.contains(w))
            {
                context = CONTEXT_PROCEDURES;
                break;
            }
        }
        if (context == CONTEXT_TABLES) namespace = qualifier != null ? qualifier : currentSchema();
    }

    private String currentSchema()
    {
        try
        {
            return connection == null || connection.getSqlConnection() == null ? null : connection.getSqlConnection().getSchema();
        }
        catch (SQLException | AbstractMethodError e)
        {
            return null;
        }
    }

    /** The characters that end a word: the completion replaces the text after the last of them. */
    public String getWordDelimiters()
    {
        return " \t\r\n,;.()=<>+-*/|'";
    }

    /** True when the caret is inside a word, which a chosen completion replaces. */
    public boolean getOverwriteCurrentWord()
    {
        return cursorInWord;
    }

    public String getSqlVerb()
    {
        return verb;
    }

    public String contextToString()
    {
        switch (context)
        {
            case CONTEXT_TABLES:
                return "table list";
            case CONTEXT_COLUMNS:
                return qualifier == null ? "column list" : "columns of " + qualifier;
            case CONTEXT_PROCEDURES:
                return "procedure list";
            default:
                return "none";
        }
    }

    /** The schema whose tables are listed, null for the connection's default. */
    public String getNamespaceForTableList()
    {
        return namespace;
    }

    /**
     * The objects that fit: TableIdentifiers and schema names (Strings), ColumnIdentifiers and
     * TableAliases, or ProcedureDefinitions.
     */
    public List<Object> getData()
    {
        List<Object> result = new ArrayList<>();
        if (connection == null || connection.getSqlConnection() == null) return result;
        DbMetadata meta = connection.getMetadata();
        try
        {
            switch (context)
            {
                case CONTEXT_TABLES:
                    result.addAll(meta.getTableList(namespace));
                    if (qualifier == null) result.addAll(meta.getSchemas());
                    break;
                case CONTEXT_COLUMNS:
                    addColumns(meta, result);
                    break;
                case CONTEXT_PROCEDURES:
                    try (ResultSet rs = meta.getJdbcMetaData().getProcedures(null, qualifier, "%"))
                    {
                        while (rs.next())
                        {
                            result.add(new ProcedureDefinition(rs.getString("PROCEDURE_CAT"), rs.getString("PROCEDURE_SCHEM"),
                                rs.getString("PROCEDURE_NAME"), rs.getString("REMARKS"), rs.getShort("PROCEDURE_TYPE")));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        catch (SQLException | RuntimeException e)
        {
            LogMgr.logError(new CallerInfo(), "Could not read the completion objects", e);
        }
        return result;
    }

    private void addColumns(DbMetadata meta, List<Object> result) throws SQLException
    {
        List<Alias> tables = SqlUtil.getTables(sql, true, connection);
        if (qualifier != null)
        {
            String table = qualifier;
            for (Alias a : tables)
            {
                if (qualifier.equalsIgnoreCase(a.getAlias()) || qualifier.equalsIgnoreCase(a.getObjectName()))
                {
                    table = a.getObjectName();
                    break;
                }
            }
            result.addAll(meta.getTableColumns(new TableIdentifier(table, connection)));
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Alias a : tables)
        {
            if (a.getAlias() != null) result.add(new TableAlias(a.getObjectName(), a.getAlias()));
            if (!seen.add(a.getObjectName().toLowerCase(Locale.ROOT))) continue;
            for (ColumnIdentifier col : meta.getTableColumns(new TableIdentifier(a.getObjectName(), connection)))
            {
                result.add(col);
            }
        }
    }
}
