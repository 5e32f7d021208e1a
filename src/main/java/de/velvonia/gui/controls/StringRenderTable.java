/*
 * JXTable that renders String columns as their toString text, right-aligned (4 is
 * SwingConstants.RIGHT).
 */
package de.velvonia.gui.controls;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValues;

final class StringRenderTable extends JXTable {
	StringRenderTable() {
		setDefaultRenderer(String.class, new DefaultTableRenderer(
				StringValues.TO_STRING, 4));
	}
}
