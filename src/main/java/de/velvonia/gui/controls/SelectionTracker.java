/*
 * Keeps the close button visible on the selected tab by deactivating the previously selected tab
 * and activating the new one on each selection change.
 */
package de.velvonia.gui.controls;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionTracker implements ChangeListener {

    /**
     * -1 means no tab; ClosableTabbedPane.removeTabAt resets it when this tab is removed.
     */
    int      selectedIndex;
    private ClosableTabbedPane tabs;

    SelectionTracker(ClosableTabbedPane tabs)
    {
        this.tabs  = tabs;
        selectedIndex = -1;
    }

    public final void stateChanged(ChangeEvent e) {

        // The bound check skips an index that is no longer valid after tabs were removed.
        if (selectedIndex != -1 && selectedIndex < tabs.getTabCount()) 
            tabs.setTabActive(selectedIndex, false);

        selectedIndex = tabs.getSelectedIndex();
        
        if (selectedIndex != -1) 
            tabs.setTabActive(selectedIndex, true);
    }
}
