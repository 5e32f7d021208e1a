package de.velvonia.gui.controls.propertygrid.renderers;

import java.text.DateFormat;

/**
 * Shows a date property in the locale's medium date and time format.
 */
public final class DateRenderer extends ObjectRenderer
{
    private final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    @Override
    protected void setValue(Object value)
    {
        setText(value == null ? "" : format.format(value));
    }
}
