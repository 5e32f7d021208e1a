package de.velvonia.gui.controls.propertygrid;

import java.beans.PropertyEditor;

/**
 * Finds the property editor for a value type of the property grid.
 */
public interface PropertyEditorProvider
{
    PropertyEditor findEditor(Class type);
}
