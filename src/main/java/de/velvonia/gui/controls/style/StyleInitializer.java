package de.velvonia.gui.controls.style;

import javax.swing.UIManager;

/**
 * Sets the look-and-feel default the controls rely on: tool bar buttons show their border only
 * under the mouse. The main controller runs it at start and again when it closes.
 */
public final class StyleInitializer
{
    public StyleInitializer()
    {
        UIManager.put("ToolBar.isRollover", Boolean.TRUE);
    }
}
