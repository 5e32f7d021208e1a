package de.velvonia.gui.query;

/**
 * a mutable String wrapper
 */
final class StringHolder
{
    /**
     * Starts as an empty string, not null. Callers read and write the field directly.
     */
    public String text = "";
}
