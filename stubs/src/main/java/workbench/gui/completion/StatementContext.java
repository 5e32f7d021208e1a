/*
 * Stand-in for the SQL Workbench/J class workbench.gui.completion.StatementContext (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.completion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import workbench.db.WbConnection;
import workbench.util.SqlUtil;

/**
 * The completion context of the statement at the caret: whether completion knows the
 * statement's kind, and the analyzer that finds the fitting objects.
 */
public class StatementContext
{
    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList(
        "SELECT", "UPDATE", "DELETE", "INSERT", "WITH", "CALL", "EXEC", "EXECUTE"));

    private final BaseAnalyzer analyzer;

    public StatementContext(WbConnection connection, String sql, int cursorPos)
    {
        BaseAnalyzer a = null;
        List<SqlUtil.Token> tokens = SqlUtil.tokenize(sql);
        String verb = null;
        for (SqlUtil.Token t : tokens)
        {
            if (t.word)
            {
                verb = t.text.toUpperCase(Locale.ROOT);
                // the verb must be complete: the caret after it, not inside it
                if (t.end >= cursorPos) verb = null;
                break;
            }
        }
        if (verb != null && SUPPORTED.contains(verb)) a = new BaseAnalyzer(connection, sql, cursorPos);
        this.analyzer = a;
    }

    public boolean isStatementSupported()
    {
        return analyzer != null;
    }

    public BaseAnalyzer getAnalyzer()
    {
        return analyzer;
    }

    public List<Object> getData()
    {
        return analyzer == null ? java.util.Collections.emptyList() : analyzer.getData();
    }
}
