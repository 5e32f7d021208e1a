package de.velvonia.gui.controls.style;

import javax.swing.UIManager;

/**
 * Sets the look-and-feel defaults the controls rely on; the main controller runs it at start and
 * again after the look and feel changed.
 */
public final class StyleInitializer
{
    public StyleInitializer()
    {
        // The result grids and tool bars show their rollover and tab separators like the rest.
        UIManager.put("ToolBar.isRollover", Boolean.TRUE);
        UIManager.put("TabbedPane.showTabSeparators", Boolean.TRUE);
    }
}
