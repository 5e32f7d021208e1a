/*
 * Stand-in for the SQL Workbench/J interface workbench.gui.renderer.WbRenderer (SQL Workbench/J
 * is not served by any registry): only what this program calls.
 */
package workbench.gui.renderer;

/**
 * A cell renderer that tells the text it shows (the grid measures column widths with it).
 */
public interface WbRenderer
{
    String getDisplayValue();
}
