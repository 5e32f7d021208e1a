package de.velvonia.gui.syntax;

/**
 * The statement separator of the query editor: GO on a line of its own.
 */
public final class LineSeparators
{
    public static final String SEPARATOR = "\nGO\n";

    private LineSeparators()
    {
    }
}
