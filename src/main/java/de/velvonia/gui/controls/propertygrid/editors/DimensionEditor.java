/*
 * Converts a Dimension to and from comma-separated text for the property grid, so text from
 * getAsText parses back in setAsText; blank text, including spaces only, clears the value.
 */
package de.velvonia.gui.controls.propertygrid.editors;

import java.awt.Dimension;
import java.beans.PropertyEditorSupport;

/**
 * Edits a Dimension property as the text "width, height"; empty text sets null.
 */
public final class DimensionEditor extends PropertyEditorSupport
{
    @Override
    public String getAsText()
    {
        Dimension c = (Dimension) getValue();
        return c == null ? "" : c.width + ", " + c.height;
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
        // Input such as "10, 20, 30" or "10" fails here; a part that is not a number fails in
        // parseInt instead.
        if (parts.length != 2)
            throw new IllegalArgumentException("expected width, height: " + text);
        int[] n = new int[2];
        for (int i = 0; i < n.length; i++)
            n[i] = Integer.parseInt(parts[i].trim());
        setValue(new Dimension(n[0], n[1]));
    }
}
