package de.velvonia.gui.controls.propertygrid.renderers;

import java.awt.Color;

/**
 * Shows a colour property as "red, green, blue".
 */
public final class ColorRenderer extends ObjectRenderer
{
    @Override
    protected void setValue(Object value)
    {
        Color c = (Color) value;
        setText(c == null ? "" : c.getRed() + ", " + c.getGreen() + ", " + c.getBlue());
    }
}
