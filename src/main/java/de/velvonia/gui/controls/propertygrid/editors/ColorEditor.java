/*
 * Converts a Color to and from comma-separated text for the property grid. Text written by
 * getAsText parses back in setAsText. Alpha is neither shown nor read, so a parsed colour is
 * always opaque.
 */
package de.velvonia.gui.controls.propertygrid.editors;

import java.awt.Color;
import java.beans.PropertyEditorSupport;

/**
 * Edits a Color property as the text "red, green, blue"; empty text sets null.
 */
public final class ColorEditor extends PropertyEditorSupport
{
    @Override
    public String getAsText()
    {
        Color c = (Color) getValue();
        return c == null ? "" : c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
    }

    @Override
    public void setAsText(String text)
    {
        if (text == null || text.trim().isEmpty())
        {
            setValue(null);
            return;
        }
        String[] parts = text.split(",");
        if (parts.length != 3)
            throw new IllegalArgumentException("expected red, green, blue: " + text);
        int[] n = new int[3];
        for (int i = 0; i < n.length; i++)
            n[i] = Integer.parseInt(parts[i].trim());
        // Each part must lie in 0 to 255, or the Color constructor throws
        // IllegalArgumentException.
        setValue(new Color(n[0], n[1], n[2]));
    }
}
