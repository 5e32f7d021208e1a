/*
 * Converts a Rectangle to and from four comma-separated numbers for the property grid. Both
 * directions use the order x, y, width, height, so text from getAsText parses back in setAsText.
 */
package de.velvonia.gui.controls.propertygrid.editors;

import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * Edits a Rectangle property as the text "x, y, width, height"; empty text sets null.
 */
public final class RectangleEditor extends PropertyEditorSupport
{
    @Override
    public String getAsText()
    {
        Rectangle c = (Rectangle) getValue();
        return c == null ? "" : c.x + ", " + c.y + ", " + c.width + ", " + c.height;
    }

    @Override
    public void setAsText(String text)
    {
        if (text == null || text.trim().isEmpty())
        {
            setValue(null);
            return;
        }
        // For example, " 5, 10 , 200,100" splits into four parts, which are trimmed to 5, 10, 200
        // and 100.
        String[] parts = text.split(",");
        if (parts.length != 4)
            throw new IllegalArgumentException("expected x, y, width, height: " + text);
        int[] n = new int[4];
        for (int i = 0; i < n.length; i++)
            n[i] = Integer.parseInt(parts[i].trim());
        setValue(new Rectangle(n[0], n[1], n[2], n[3]));
    }
}
