/*
 * Action behind a tab's close button that removes its component from the tabbed pane, doing
 * nothing while the pane's tabHandle is set.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemoveComponentAction extends AbstractAction {
	private ClosableTabbedPane tabs;
	private Component component;


	public RemoveComponentAction(ClosableTabbedPane tabs, Component c) {
		this.tabs      = tabs;
		this.component = c;
		putValue(SMALL_ICON, IconManager.getIcon("delete.png"));
		putValue("icon", IconManager.getIcon("delete.png"));
	}


	public final void actionPerformed(ActionEvent e) {
		// Any non-null tabHandle makes the click a no-op.
		if (tabs.tabHandle == null) {
			tabs.remove(component);
		}
	}
}
