package de.velvonia.gui.controls.propertygrid.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a Integer property as text; empty text sets null.
 */
public final class IntegerEditor extends PropertyEditorSupport
{
    @Override
    public void setAsText(String text)
    {
        setValue(text == null || text.isEmpty() ? null : Integer.valueOf(text.trim()));
    }
}
