package de.velvonia.gui.syntax.highlight;

/**
 * Lays out the SQL text of a server statement for the code views, which colour it themselves.
 */
public class Highlighter extends de.velvonia.gui.syntax.formatter.Highlighter
{
    public String highlight(String sql)
    {
        return format(sql);
    }
}
