/*
 * Converts Insets to and from four comma-separated numbers for the property grid. Both directions
 * use the order top, left, bottom, right, which matches the Insets constructor, so text from
 * getAsText parses back unchanged.
 */
package de.velvonia.gui.controls.propertygrid.editors;

import java.awt.Insets;
import java.beans.PropertyEditorSupport;

/**
 * Edits a Insets property as the text "top, left, bottom, right"; empty text sets null.
 */
public final class InsetsEditor extends PropertyEditorSupport
{
    @Override
    public String getAsText()
    {
        Insets c = (Insets) getValue();
        return c == null ? "" : c.top + ", " + c.left + ", " + c.bottom + ", " + c.right;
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
        if (parts.length != 4)
            throw new IllegalArgumentException("expected top, left, bottom, right: " + text);
        int[] n = new int[4];
        for (int i = 0; i < n.length; i++)
            n[i] = Integer.parseInt(parts[i].trim());
        // Negative numbers parse and are kept as given, since no range is checked.
        setValue(new Insets(n[0], n[1], n[2], n[3]));
    }
}
