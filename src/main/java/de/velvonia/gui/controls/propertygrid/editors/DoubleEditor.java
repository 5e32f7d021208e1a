package de.velvonia.gui.controls.propertygrid.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a Double property as text; empty text sets null.
 */
public final class DoubleEditor extends PropertyEditorSupport
{
    @Override
    public void setAsText(String text)
    {
        setValue(text == null || text.isEmpty() ? null : Double.valueOf(text.trim()));
    }
}
