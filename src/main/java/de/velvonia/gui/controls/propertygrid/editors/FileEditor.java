package de.velvonia.gui.controls.propertygrid.editors;

import java.io.File;
import java.beans.PropertyEditorSupport;

/**
 * Edits a File property as text; empty text sets null.
 */
public final class FileEditor extends PropertyEditorSupport
{
    @Override
    public void setAsText(String text)
    {
        setValue(text == null || text.isEmpty() ? null : new File(text));
    }
}
