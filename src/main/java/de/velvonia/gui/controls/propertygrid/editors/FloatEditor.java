package de.velvonia.gui.controls.propertygrid.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a Float property as text; empty text sets null.
 */
public final class FloatEditor extends PropertyEditorSupport
{
    @Override
    public void setAsText(String text)
    {
        setValue(text == null || text.isEmpty() ? null : Float.valueOf(text.trim()));
    }
}
