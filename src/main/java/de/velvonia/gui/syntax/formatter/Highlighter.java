/*
 * Reformats SQL text by splitting it into tokens with one regex, dropping the original whitespace
 * and rebuilding spacing and line breaks token by token. format tracks the parenthesis depth, the
 * current clause and the previous token. Only tokens at depth 0 break lines at clauses, AND/OR or
 * commas, so text inside parentheses stays inline, and the current clause decides how far a
 * comma's new line is indented. Keywords are upper-cased; other tokens keep their case.
 */
package de.velvonia.gui.syntax.formatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays out SQL text: keywords in upper case, each clause on a new line, the select list and the
 * AND/OR conditions one per line. Quoted text and comments stay as they are.
 */
public class Highlighter
{
    /**
     * Alternatives are tried in order: whitespace, comments, quoted text (an unclosed quote runs
     * to the end), brace escapes, words with dots so "t.col" stays one token, two-character
     * operators, then any single character, so every character lands in some token.
     */
    private static final Pattern TOKEN = Pattern.compile(
        "\\s+|--[^\\n]*|/\\*.*?\\*/|'(?:[^']|'')*'?|\"[^\"]*\"?|`[^`]*`?|\\{[^}]*\\}?|[\\w$%#@.]+|<>|<=|>=|!=|\\|\\||.",
        Pattern.DOTALL);

    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
        "SELECT", "DISTINCT", "TOP", "FROM", "WHERE", "GROUP", "ORDER", "BY", "HAVING", "UNION", "ALL",
        "INSERT", "INTO", "VALUES", "UPDATE", "SET", "DELETE", "JOIN", "INNER", "LEFT", "RIGHT", "FULL",
        "OUTER", "CROSS", "ON", "AND", "OR", "NOT", "IN", "IS", "NULL", "LIKE", "BETWEEN", "EXISTS",
        "AS", "ASC", "DESC", "CASE", "WHEN", "THEN", "ELSE", "END", "CREATE", "TABLE", "VIEW", "INDEX",
        "DROP", "ALTER", "ADD", "PRIMARY", "KEY", "FOREIGN", "REFERENCES", "WITH", "LIMIT", "OFFSET"));

    /** Keywords that start a clause on a new line. */
    private static final Set<String> CLAUSES = new HashSet<>(Arrays.asList(
        "SELECT", "FROM", "WHERE", "GROUP", "ORDER", "HAVING", "UNION", "VALUES", "SET", "LIMIT",
        "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS"));

    /** The code views' name for {@link #format(String)}. */
    public String highlight(String sql)
    {
        return format(sql);
    }

    public String format(String sql)
    {
        if (sql == null)
            return null;
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(sql);
        while (m.find())
            tokens.add(m.group());
        StringBuilder out = new StringBuilder(sql.length() + 32);
        int depth = 0;
        String clause = "";
        String previous = "";
        for (String token : tokens)
        {
            if (token.trim().isEmpty())
                continue;
            // previous is stored upper-cased, so the checks below and in needsSpace compare
            // against upper-case words.
            String upper = token.toUpperCase();
            boolean keyword = KEYWORDS.contains(upper);
            String word = keyword ? upper : token;
            // For example, in "LEFT OUTER JOIN" only LEFT starts a line, and the JOIN after OUTER
            // stays on it.
            boolean joinPart = (upper.equals("JOIN") || upper.equals("OUTER")) && isJoinPrefix(previous);
            if (depth == 0 && keyword && CLAUSES.contains(upper) && !joinPart && !(upper.equals("ALL") && previous.equals("UNION")))
            {
                newLine(out, 0);
                clause = upper;
            }
            else if (depth == 0 && (upper.equals("AND") || upper.equals("OR")) && !clause.equals("BETWEEN"))
                newLine(out, 2);
            else if (out.length() > 0 && needsSpace(previous, token) && " \n".indexOf(out.charAt(out.length() - 1)) < 0)
                out.append(' ');
            out.append(word);
            // A line comment runs to the end of the line, so the next token must start a new line
            // or it would become part of the comment.
            if (token.startsWith("--"))
                newLine(out, 0);
            if (token.equals("("))
                depth++;
            else if (token.equals(")"))
                depth = Math.max(0, depth - 1);
            else if (token.equals(",") && depth == 0 && (clause.equals("SELECT") || clause.equals("SET") || clause.equals("ORDER") || clause.equals("GROUP")))
                newLine(out, clause.equals("SELECT") ? 7 : clause.equals("SET") ? 4 : 9);
            // The AND of BETWEEN x AND y finds clause set to BETWEEN, which keeps it on the line,
            // and then resets clause.
            if (upper.equals("BETWEEN"))
                clause = "BETWEEN";
            else if (upper.equals("AND") && clause.equals("BETWEEN"))
                clause = "WHERE";
            previous = upper;
        }
        return out.toString().trim();
    }

    private static boolean isJoinPrefix(String word)
    {
        return word.equals("INNER") || word.equals("LEFT") || word.equals("RIGHT") || word.equals("FULL") || word.equals("CROSS") || word.equals("OUTER");
    }

    /**
     * No space goes before a comma, closing parenthesis or dot, or after an opening parenthesis or
     * dot. An opening parenthesis joins a preceding name, as in count(, but gets a space after
     * keywords, commas and =, as in IN (.
     */
    private static boolean needsSpace(String previous, String token)
    {
        return !(token.equals(",") || token.equals(")") || token.equals(".") || previous.equals("(") || previous.equals(".")
            || (token.equals("(") && !KEYWORDS.contains(previous) && !previous.equals(",") && !previous.equals("=")));
    }

    /**
     * Trailing spaces are trimmed first, and no break is added at the very start, so the output
     * never begins with an empty line.
     */
    private static void newLine(StringBuilder out, int indent)
    {
        while (out.length() > 0 && out.charAt(out.length() - 1) == ' ')
            out.setLength(out.length() - 1);
        if (out.length() > 0)
            out.append('\n');
        for (int i = 0; i < indent; i++)
            out.append(' ');
    }
}
