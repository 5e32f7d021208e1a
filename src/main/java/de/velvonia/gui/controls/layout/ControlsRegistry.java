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

    /** Does nothing for a missing split pane, e.g. after it was released, or one not laid out. */
    public static void saveDividerLocation(JSplitPane splitPane, Preferences preferences)
    {
        if (splitPane != null && preferences != null && splitPane.getDividerLocation() > 0 && splitPane.isShowing())
            preferences.putInt(key(splitPane, "dividerLocation"), splitPane.getDividerLocation());
    }

    /**
     * Puts the divider where it was saved; without a saved location both sides share the space
     * beyond their preferred sizes.
     */
    public static void restoreDividerLocation(JSplitPane splitPane, Preferences preferences)
    {
        if (splitPane == null || preferences == null)
            return;
        int location = preferences.getInt(key(splitPane, "dividerLocation"), -1);
        if (location > 0)
            splitPane.setDividerLocation(location);
        else
            splitPane.setResizeWeight(0.5);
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
