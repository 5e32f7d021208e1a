package de.velvonia.gui;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Update check: reads the properties file at the location of the setting update.url (keys version
 * and url) and tells the user whether a newer release exists or that the location can't be read.
 * An instance is the auto-scroller of a tree while something is dragged over it.
 */
public final class AppUpdater {

    /** the release of this build, as the About window shows it */
    static final String RELEASE = "3.13";

    private final JTree tree;
    private final Insets insets;

    public AppUpdater(final JTree tree, final Insets insets) {
        this.tree = tree;
        this.insets = insets;
    }

    /**
     * Scrolls the tree one row up or down when the point is inside the top or bottom margin.
     */
    public final void scrollToPoint(final Point point) {
        final Rectangle visible = tree.getVisibleRect();
        int row = tree.getClosestRowForLocation(point.x, point.y);
        if (row < 0) {
            return;
        }
        if (point.y < visible.y + insets.top) {
            row = Math.max(0, row - 1);
        } else if (point.y > visible.y + visible.height - insets.bottom) {
            row = Math.min(tree.getRowCount() - 1, row + 1);
        } else {
            return;
        }
        tree.scrollRowToVisible(row);
    }

    /**
     * True when the setting update.checkonstart is "true".
     */
    public static boolean shouldCheckForUpdate() {
        final Properties settings = MainController.getInstance().getSettings();
        return settings != null && Boolean.parseBoolean(settings.getProperty("update.checkonstart", "false"));
    }

    /**
     * Reads the update location off the event thread and reports the result in a dialog.
     */
    public static void launchUpdater() {
        final Properties settings = MainController.getInstance().getSettings();
        final String location = settings == null ? null : settings.getProperty("update.url");
        MainController.getInstance().getExecutor().execute(() -> {
            final String message = checkForUpdate(location);
            SwingUtilities.invokeLater(() -> MessageDisplay.showHtmlMessage("Check for update", message));
        });
    }

    static String checkForUpdate(final String location) {
        if (location == null || location.trim().isEmpty()) {
            return "<html>No update location is set (setting update.url).</html>";
        }
        final Properties found = new Properties();
        try {
            final URLConnection connection = new URL(location.trim()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                found.load(in);
            }
        } catch (final Exception e) {
            return "<html>The update location " + location + " can't be reached:<br>" + e + "</html>";
        }
        final String version = found.getProperty("version");
        if (version == null) {
            return "<html>The update location " + location + " names no version.</html>";
        }
        if (compareVersions(version, RELEASE) > 0) {
            final String url = found.getProperty("url", location);
            return "<html>Release " + version + " is available (this is " + RELEASE + ").<br><a href='" + url + "'>" + url + "</a></html>";
        }
        return "<html>Release " + RELEASE + " is up to date (latest: " + version + ").</html>";
    }

    /**
     * Compares dotted version numbers part by part, e.g. 3.9 &lt; 3.13.
     */
    static int compareVersions(final String a, final String b) {
        final String[] pa = a.trim().split("\\.");
        final String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            final int va = i < pa.length ? parse(pa[i]) : 0;
            final int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    private static int parse(final String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (final NumberFormatException e) {
            return 0;
        }
    }
}
