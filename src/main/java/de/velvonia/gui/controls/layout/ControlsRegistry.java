package de.velvonia.gui.controls.layout;

import java.util.prefs.Preferences;

import javax.swing.JSplitPane;

/**
 * Keeps split pane divider positions in the preferences, keyed by the split pane's name.
 */
public final class ControlsRegistry
{
    private static String key(JSplitPane splitPane, String what)
    {
        String name = splitPane.getName();
        return (name == null ? "splitpane" : name) + "." + what;
    }

    /** Does nothing for a missing split pane, e.g. after it was released. */
    public static void saveDividerLocation(JSplitPane splitPane, Preferences preferences)
    {
        if (splitPane != null && preferences != null)
            preferences.putInt(key(splitPane, "dividerLocation"), splitPane.getDividerLocation());
    }

    /** Leaves the divider where it is when no location was saved. */
    public static void restoreDividerLocation(JSplitPane splitPane, Preferences preferences)
    {
        if (splitPane == null || preferences == null)
            return;
        int location = preferences.getInt(key(splitPane, "dividerLocation"), -1);
        if (location > 0)
            splitPane.setDividerLocation(location);
    }

    /** Saves the divider position as a share of the split pane's size. */
    public void saveDividerRatio(JSplitPane splitPane, Preferences preferences)
    {
        if (splitPane == null || preferences == null)
            return;
        int size = splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT ? splitPane.getHeight() : splitPane.getWidth();
        if (size > 0)
            preferences.putDouble(key(splitPane, "dividerRatio"), (double) splitPane.getDividerLocation() / size);
    }
}
