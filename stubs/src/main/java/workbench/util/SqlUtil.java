/*
 * Stand-in for the SQL Workbench/J class workbench.util.SqlUtil (SQL Workbench/J is not served by
 * any registry): only what this program calls, written from its callers.
 */
package workbench.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import workbench.db.WbConnection;

/**
 * SQL text helpers: the tables a statement uses, and JDBC type names.
 */
public final class SqlUtil
{
    /** One token of a statement: a word (names joined over dots), a string literal or a symbol. */
    public static final class Token
    {
        public final String text;
        public final int start;
        public final int end;
        public final boolean word;
        public final boolean literal;

        Token(String text, int start, int end, boolean word, boolean literal)
        {
            this.text = text;
            this.start = start;
            this.end = end;
            this.word = word;
            this.literal = literal;
        }

        public String upper()
        {
            return text.toUpperCase(Locale.ROOT);
        }

        @Override
        public String toString()
        {
            return text;
        }
    }

    private static final Set<String> JOIN_WORDS = new HashSet<>(Arrays.asList(
        "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL", "STRAIGHT_JOIN"));

    private static final Set<String> END_WORDS = new HashSet<>(Arrays.asList(
        "WHERE", "GROUP", "ORDER", "HAVING", "UNION", "INTERSECT", "EXCEPT", "MINUS", "LIMIT", "OFFSET",
        "FETCH", "FOR", "WINDOW", "SET", "VALUES", "SELECT", "ON", "USING", "RETURNING", "WITH",
        "QUALIFY", "TOP", "INTO", "DEFAULT"));

    private static Map<Integer, String> typeNames;

    private SqlUtil()
    {
    }

    /**
     * Splits the text into tokens. Comments and whitespace are dropped; names joined by dots
     * ("schema.table", "t.col", also "t." at the end) form one word.
     */
    public static List<Token> tokenize(String sql)
    {
        List<Token> tokens = new ArrayList<>();
        if (sql == null) return tokens;
        int len = sql.length();
        int i = 0;
        while (i < len)
        {
            char c = sql.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if (c == '-' && i + 1 < len && sql.charAt(i + 1) == '-')
            {
                while (i < len && sql.charAt(i) != '\n') i++;
            }
            else if (c == '/' && i + 1 < len && sql.charAt(i + 1) == '*')
            {
                int close = sql.indexOf("*/", i + 2);
                i = close < 0 ? len : close + 2;
            }
            else if (c == '\'')
            {
                int start = i++;
                while (i < len)
                {
                    if (sql.charAt(i) == '\'')
                    {
                        if (i + 1 < len && sql.charAt(i + 1) == '\'') i += 2;
                        else break;
                    }
                    else i++;
                }
                i = Math.min(len, i + 1);
                tokens.add(new Token(sql.substring(start, i), start, i, false, true));
            }
            else if (isNameStart(c))
            {
                int start = i;
                i = readName(sql, i);
                while (i < len && sql.charAt(i) == '.')
                {
                    i++;
                    if (i < len && isNameStart(sql.charAt(i))) i = readName(sql, i);
                    else break;
                }
                tokens.add(new Token(sql.substring(start, i), start, i, true, false));
            }
            else
            {
                tokens.add(new Token(String.valueOf(c), i, i + 1, false, false));
                i++;
            }
        }
        return tokens;
    }

    private static boolean isNameStart(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_' || c == '%' || c == '$' || c == '#' || c == '@'
            || c == '"' || c == '[' || c == '`';
    }

    private static int readName(String sql, int i)
    {
        int len = sql.length();
        char c = sql.charAt(i);
        if (c == '"' || c == '[' || c == '`')
        {
            char close = c == '[' ? ']' : c;
            int end = sql.indexOf(close, i + 1);
            return end < 0 ? len : end + 1;
        }
        while (i < len)
        {
            c = sql.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '%' || c == '$' || c == '#' || c == '@') i++;
            else break;
        }
        return i;
    }

    /**
     * The tables (or views) that a SELECT, UPDATE, INSERT or DELETE statement reads or writes, in
     * the order they appear. With includeAlias, each entry also carries its alias; without, every
     * table is listed once.
     */
    public static List<Alias> getTables(String sql, boolean includeAlias, WbConnection con)
    {
        List<Token> tokens = tokenize(sql);
        List<Alias> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        int depth = 0;
        for (int i = 0; i < tokens.size(); i++)
        {
            Token t = tokens.get(i);
            if (t.text.equals("(")) depth++;
            else if (t.text.equals(")")) depth--;
            if (!t.word) continue;
            String w = t.upper();
            boolean start = (w.equals("FROM") || w.equals("INTO") || (w.equals("UPDATE") && depth == 0 && i == firstWord(tokens)))
                && i + 1 < tokens.size();
            if (!start) continue;
            i = readTableList(tokens, i + 1, result, seen, includeAlias) - 1;
        }
        return result;
    }

    private static int firstWord(List<Token> tokens)
    {
        for (int i = 0; i < tokens.size(); i++)
        {
            if (tokens.get(i).word) return i;
        }
        return -1;
    }

    private static int readTableList(List<Token> tokens, int i, List<Alias> result, Set<String> seen, boolean includeAlias)
    {
        int n = tokens.size();
        while (i < n)
        {
            Token t = tokens.get(i);
            if (t.text.equals("("))
            {
                // a derived table: its own FROM clauses are found by the caller's scan
                return i;
            }
            if (!t.word || END_WORDS.contains(t.upper()) || JOIN_WORDS.contains(t.upper())) return i;
            String name = t.text;
            i++;
            String alias = null;
            if (i < n && tokens.get(i).word && tokens.get(i).upper().equals("AS"))
            {
                i++;
                if (i < n && tokens.get(i).word) alias = tokens.get(i++).text;
            }
            else if (i < n && tokens.get(i).word && !END_WORDS.contains(tokens.get(i).upper())
                && !JOIN_WORDS.contains(tokens.get(i).upper()))
            {
                alias = tokens.get(i++).text;
            }
            if (includeAlias) result.add(new TableAlias(name, alias));
            else if (seen.add(name.toLowerCase(Locale.ROOT))) result.add(new TableAlias(name, null));

            // what follows the table: another table, a join, or the end of the list
            if (i < n && tokens.get(i).text.equals(","))
            {
                i++;
                continue;
            }
            if (i < n && tokens.get(i).word && (tokens.get(i).upper().equals("ON") || tokens.get(i).upper().equals("USING")))
            {
                int depth = 0;
                while (i < n)
                {
                    Token c = tokens.get(i);
                    if (c.text.equals("(")) depth++;
                    else if (c.text.equals(")"))
                    {
                        if (depth == 0) return i;
                        depth--;
                    }
                    else if (depth == 0 && c.word && (JOIN_WORDS.contains(c.upper())
                        || (END_WORDS.contains(c.upper()) && !c.upper().equals("ON") && !c.upper().equals("USING"))))
                    {
                        break;
                    }
                    else if (depth == 0 && c.text.equals(",")) break;
                    i++;
                }
                if (i < n && tokens.get(i).text.equals(","))
                {
                    i++;
                    continue;
                }
            }
            if (i < n && tokens.get(i).word && JOIN_WORDS.contains(tokens.get(i).upper()))
            {
                while (i < n && tokens.get(i).word && JOIN_WORDS.contains(tokens.get(i).upper())) i++;
                continue;
            }
            return i;
        }
        return i;
    }

    /** True for the JDBC types that hold binary data. */
    public static boolean isBlobType(int type)
    {
        return type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY;
    }

    /** True for the JDBC types that hold characters. */
    public static boolean isCharacterType(int type)
    {
        return type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR || type == Types.CLOB
            || type == Types.NCHAR || type == Types.NVARCHAR || type == Types.LONGNVARCHAR || type == Types.NCLOB;
    }

    /** True for the JDBC types that hold numbers. */
    public static boolean isNumberType(int type)
    {
        return type == Types.BIGINT || type == Types.INTEGER || type == Types.SMALLINT || type == Types.TINYINT
            || type == Types.DECIMAL || type == Types.NUMERIC || type == Types.DOUBLE || type == Types.FLOAT
            || type == Types.REAL;
    }

    /** The name of a java.sql.Types constant, e.g. 12 gives "VARCHAR". */
    public static synchronized String getTypeName(int type)
    {
        if (typeNames == null)
        {
            typeNames = new HashMap<>();
            for (Field f : Types.class.getFields())
            {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class)
                {
                    try
                    {
                        typeNames.put(f.getInt(null), f.getName());
                    }
                    catch (IllegalAccessException e)
                    {
                        // public constants are always readable
                    }
                }
            }
        }
        String name = typeNames.get(type);
        return name == null ? "UNKNOWN" : name;
    }
}
