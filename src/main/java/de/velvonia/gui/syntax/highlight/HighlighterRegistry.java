package de.velvonia.gui.syntax.highlight;

/**
 * The shared highlighter of the code views.
 */
public final class HighlighterRegistry
{
    private static final HighlighterRegistry instance = new HighlighterRegistry();
    private final Highlighter highlighter = new Highlighter();

    public static HighlighterRegistry getInstance()
    {
        return instance;
    }

    public Highlighter getHighlighter()
    {
        return highlighter;
    }

    private HighlighterRegistry()
    {
    }
}
