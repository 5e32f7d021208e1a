/*
 * Stand-in for the SQL Workbench/J class workbench.util.StringUtil (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench.util;

/**
 * String helpers used by the editor, the result grid and the exporters.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /** Replaces every occurrence of search (taken literally) with the replacement. */
    public static String replace(String haystack, String search, String replacement)
    {
        if (haystack == null || search == null || search.isEmpty()) return haystack;
        return haystack.replace(search, replacement == null ? "" : replacement);
    }

    /** Removes trailing whitespace. */
    public static String rtrim(String s)
    {
        if (s == null) return null;
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) end--;
        return end == s.length() ? s : s.substring(0, end);
    }

    /** Appends fill characters until the string has the given length; longer strings are kept. */
    public static String padRight(String s, int length, char fill)
    {
        StringBuilder result = new StringBuilder(s == null ? "" : s);
        while (result.length() < length) result.append(fill);
        return result.toString();
    }

    /** Cuts the string to at most maxLength characters and marks the cut with "...". */
    public static String getMaxSubstring(String s, int maxLength)
    {
        if (s == null || maxLength <= 0 || s.length() <= maxLength) return s;
        return s.substring(0, maxLength) + "...";
    }

    /** Returns the longest of the first maxLines lines of the text. */
    public static String getLongestLine(String text, int maxLines)
    {
        if (text == null) return null;
        String[] lines = text.split("\r\n|\r|\n", -1);
        String longest = "";
        for (int i = 0; i < lines.length && (maxLines <= 0 || i < maxLines); i++)
        {
            if (lines[i].length() > longest.length()) longest = lines[i];
        }
        return longest;
    }

    /**
     * Returns the word that ends at pos in the line: the characters left of pos up to the first
     * whitespace or delimiter character. Null when there is none.
     */
    public static String getWordLeftOfCursor(String line, int pos, String delimiters)
    {
        if (line == null || pos <= 0) return null;
        int end = Math.min(pos, line.length());
        int start = end;
        while (start > 0)
        {
            char c = line.charAt(start - 1);
            if (Character.isWhitespace(c) || (delimiters != null && delimiters.indexOf(c) > -1)) break;
            start--;
        }
        if (start == end) return null;
        return line.substring(start, end);
    }

    public static boolean isNonBlank(String s)
    {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isEmptyString(String s)
    {
        return s == null || s.isEmpty();
    }

    /** Null-safe equals: two nulls are equal. */
    public static boolean equalString(String one, String other)
    {
        if (one == null) return other == null;
        return one.equals(other);
    }

    public static boolean equalStringIgnoreCase(String one, String other)
    {
        if (one == null) return other == null;
        return one.equalsIgnoreCase(other);
    }

    /** Escapes every character that has a meaning in a regular expression. */
    public static String quoteRegexMeta(String s)
    {
        if (s == null) return null;
        StringBuilder result = new StringBuilder(s.length() + 8);
        for (char c : s.toCharArray())
        {
            if ("\\[](){}.*+?^$|-&".indexOf(c) > -1) result.append('\\');
            result.append(c);
        }
        return result.toString();
    }
}
