/*
 * A JTabbedPane whose tabs each carry a TabHeader with a title label and a close button. The close
 * button is made visible on the selected tab and on the tab under the mouse, and hidden on tabs
 * that lose either state. The three listeners created in the constructor share this pane and drive
 * that through setTabActive. SelectionTracker reacts to selection changes, TabHoverListener to
 * mouse movement, and TabVisibilityListener to the pane being hidden or shown. removeTabAt resets
 * their stored indexes and re-activates the tab selected afterwards.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ClosableTabbedPane extends JTabbedPane {

	private TabHoverListener		hoverListener;
	private SelectionTracker		selectionListener;
	private TabVisibilityListener	visibilityListener;

	TabHandle tabHandle = null;

	public ClosableTabbedPane() {
		hoverListener      = new TabHoverListener(this);
		selectionListener  = new SelectionTracker(this);
		visibilityListener = new TabVisibilityListener(this);

		setTabLayoutPolicy(WRAP_TAB_LAYOUT);

		addMouseMotionListener(hoverListener);
		addMouseListener(hoverListener);
		getModel().addChangeListener(selectionListener);
		addComponentListener(visibilityListener);
	}


	@Override
	public final void addTab(String title, Component component) {
		// The tab itself gets a null title; the visible title lives in the TabHeader installed at
		// the new last index, and setTitleAt updates that header.
		super.addTab(null, component);

		TabHeader tabComp = new TabHeader(this, title, component, null);
		setTabComponentAt(getTabCount() - 1, tabComp);

		// Selecting the new tab fires SelectionTracker, which deactivates the previously selected
		// tab's header.
		setSelectedComponent(component);
	}


	@Override
	public final void setTitleAt(int index, String title) {
		TabComponent tabComp = findTabComponent(index);
		if (tabComp != null) {
			tabComp.setTitle(title);
		} else {
			super.setTitleAt(index, title);
		}
	}


	/**
	 * Checks the tab component first, then the tab icon; returns null when neither implements
	 * TabComponent, and callers then fall back or do nothing.
	 */
	private TabComponent findTabComponent(int index) {
		Component comp = getTabComponentAt(index);
		if (comp instanceof TabComponent) {
			return (TabComponent) comp;
		}
		Icon icon = getIconAt(index);
		if (icon instanceof TabComponent) {
			return (TabComponent) icon;
		}
		return null;
	}


	@Override
	public final String getTitleAt(int index) {
		return super.getTitleAt(index);
	}



	@Override
	public final void setTabLayoutPolicy(int tabLayoutPolicy) {
		super.setTabLayoutPolicy(tabLayoutPolicy);
	}


	@Override
	public final void updateUI() {
		super.updateUI();

		int size = getTabCount();
		for (int i = 0; i < size; i++) {
			Icon icon = getIconAt(i);
			if (icon instanceof TabComponent) {
				((TabComponent) icon).updateUI();
			}

		}
	}


	final void setTabActive(int index, boolean active) {
		TabComponent comp = findTabComponent(index);
		if (comp != null) {
			comp.setClosable(active);
		}
	}


	@Override
	public final void removeTabAt(int index) {
		// The header is looked up before removal because afterwards the index refers to the tab
		// that shifted into its place.
		TabComponent comp = findTabComponent(index);
		super.removeTabAt(index);
		if (comp != null) {
			comp.disable();
		}
		// A listener index equal to the removed one is reset to -1, so the listener does not later
		// toggle whichever tab now occupies that slot.
		if (hoverListener.hoverIndex == index) {
			hoverListener.hoverIndex = -1;
		}
		if (selectionListener.selectedIndex == index) {
			selectionListener.selectedIndex = -1;
		}

		int selectedIndex = getSelectedIndex();
		if (selectedIndex != -1) {
			setTabActive(selectedIndex, true);
		}
	}
}
