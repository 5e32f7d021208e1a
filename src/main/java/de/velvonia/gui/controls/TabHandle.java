/*
 * Empty marker type; while ClosableTabbedPane.tabHandle is non-null, close buttons remove nothing.
 */
package de.velvonia.gui.controls;

public interface TabHandle {
}
