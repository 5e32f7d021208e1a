package de.velvonia.gui.syntax.highlighting;

/**
 * The highlighter under the name the cached queries view uses.
 */
public class Highlighter extends de.velvonia.gui.syntax.highlight.Highlighter
{
}
