package de.velvonia.gui.controls.propertygrid.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a Long property as text; empty text sets null.
 */
public final class LongEditor extends PropertyEditorSupport
{
    @Override
    public void setAsText(String text)
    {
        setValue(text == null || text.isEmpty() ? null : Long.valueOf(text.trim()));
    }
}
