/*
 * Provides the java.util.prefs roots as in-memory trees. Each root is one static node, returned to
 * every caller in the JVM. AbstractPreferences handles locking, caching and validation, and calls
 * the Spi methods below only to store keys and child nodes in plain maps. Nothing here reads or
 * writes a file.
 */
package de.velvonia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * PreferencesFactory installed by MainController. The nodes are kept in memory; the preferences file
 * (system property de.velvonia.FilePreferencesFactory.file) is read with Preferences.importPreferences
 * at start and written with exportNode at close.
 */
public class FilePreferencesFactory implements PreferencesFactory {

    /**
     * Static, so stored values last as long as the JVM; the two roots are separate objects despite
     * having the same empty name.
     */
    private static final Preferences USER_ROOT = new MemoryNode(null, "");
    private static final Preferences SYSTEM_ROOT = new MemoryNode(null, "");

    @Override
    public Preferences systemRoot() {
        return SYSTEM_ROOT;
    }

    @Override
    public Preferences userRoot() {
        return USER_ROOT;
    }

    private static final class MemoryNode extends AbstractPreferences {

        /**
         * LinkedHashMap, so keysSpi and childrenNamesSpi return names in the order they were first
         * added.
         */
        private final Map<String, String> values = new LinkedHashMap<>();
        private final Map<String, MemoryNode> children = new LinkedHashMap<>();

        MemoryNode(MemoryNode parent, String name) {
            super(parent, name);
        }

        @Override
        protected void putSpi(String key, String value) {
            values.put(key, value);
        }

        @Override
        protected String getSpi(String key) {
            return values.get(key);
        }

        @Override
        protected void removeSpi(String key) {
            values.remove(key);
        }

        /**
         * AbstractPreferences removes a node's descendants first, so this only has to unlink the
         * node from its parent's map.
         */
        @Override
        protected void removeNodeSpi() {
            ((MemoryNode) parent()).children.remove(name());
        }

        @Override
        protected String[] keysSpi() {
            return values.keySet().toArray(new String[0]);
        }

        @Override
        protected String[] childrenNamesSpi() {
            return children.keySet().toArray(new String[0]);
        }

        @Override
        protected AbstractPreferences childSpi(String name) {
            // computeIfAbsent reuses an existing child, so each name maps to exactly one node.
            return children.computeIfAbsent(name, n -> new MemoryNode(this, n));
        }

        /**
         * With no backing store, sync and flush have nothing to do.
         */
        @Override
        protected void syncSpi() {
        }

        @Override
        protected void flushSpi() {
        }
    }
}
