package de.velvonia.gui.controls;

/**
 * The tabbed pane with closable tabs, under the name the sources view uses.
 */
public final class TabbedPanel extends ClosableTabbedPane
{
}
