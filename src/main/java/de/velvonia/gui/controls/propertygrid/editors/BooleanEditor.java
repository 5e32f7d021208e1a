package de.velvonia.gui.controls.propertygrid.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a Boolean property as text; empty text sets null.
 */
public final class BooleanEditor extends PropertyEditorSupport
{
    @Override
    public void setAsText(String text)
    {
        setValue(text == null || text.isEmpty() ? null : Boolean.valueOf(text.trim()));
    }
}
