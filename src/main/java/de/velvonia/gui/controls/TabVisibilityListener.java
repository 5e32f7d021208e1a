/*
 * Hides the selected tab's close button when the tabbed pane is hidden and shows it again when the
 * pane is shown; with no selected tab (-1) both do nothing.
 */
package de.velvonia.gui.controls;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TabVisibilityListener extends ComponentAdapter {
	private ClosableTabbedPane tabs;

	TabVisibilityListener(ClosableTabbedPane tabs) {
		this.tabs = tabs;
	}

	@Override
	public final void componentHidden(ComponentEvent e) {
		int selectedIndex = tabs.getSelectedIndex();
		if (selectedIndex != -1) {
			tabs.setTabActive(selectedIndex, false);
		}
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		int selectedIndex = tabs.getSelectedIndex();
		if (selectedIndex != -1) {
			tabs.setTabActive(selectedIndex, true);
		}
	}
}
