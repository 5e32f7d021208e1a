/*
 * Lazily creates one shared Highlighter under the class lock and returns it for every database id,
 * including the null passed by the no-argument method.
 */
package de.velvonia.gui.syntax.formatter;

/**
 * Hands out the SQL formatter for a database. All databases share the one formatter.
 */
public final class HighlighterRegistry
{
    private static final HighlighterRegistry instance = new HighlighterRegistry();
    private static Highlighter highlighter;

    public static HighlighterRegistry getInstance()
    {
        return instance;
    }

    public Highlighter getHighlighter()
    {
        return getHighlighter(null);
    }

    public static synchronized void initialize()
    {
        // Repeat calls keep the existing instance.
        if (highlighter == null)
            highlighter = new Highlighter();
    }

    public static synchronized Highlighter getHighlighter(String dbId)
    {
        initialize();
        return highlighter;
    }

    private HighlighterRegistry()
    {
    }
}
