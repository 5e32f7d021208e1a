/*
 * Shows the close button on the unselected tab under the mouse and hides it again when the mouse
 * moves to another tab or off the tabs. The selected tab is left alone. hoverIndex holds the tab
 * activated by hovering, or -1 when there is none, and ClosableTabbedPane.removeTabAt resets it
 * when that tab is removed.
 */
package de.velvonia.gui.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class TabHoverListener extends MouseAdapter implements MouseMotionListener {
    int hoverIndex = -1;
    private ClosableTabbedPane tabs;

    TabHoverListener(ClosableTabbedPane tabs) {
        this.tabs = tabs;
    }

    public final void mouseEntered(MouseEvent e) {
        updateHover(e);
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseMoved(MouseEvent e) {
        updateHover(e);
    }

    public final void mouseDragged(MouseEvent e) {
        updateHover(e);
    }

    private void updateHover(MouseEvent e) {
        int index = tabs.getUI().tabForCoordinate(tabs, e.getX(), e.getY());

        // The selected tab is skipped here because SelectionTracker keeps its button visible.
        if ((index != -1) && (index != tabs.getSelectedIndex())) {
            if (hoverIndex == index) {
                return;
            }

            tabs.setTabActive(index, true);

            // The previously hovered tab is deactivated unless it has since become the selected
            // one, whose button must stay visible.
            if ((hoverIndex != index) && (hoverIndex != -1) && (hoverIndex != tabs.getSelectedIndex())) {
                tabs.setTabActive(hoverIndex, false);
            }
            hoverIndex = index;
        } else if ((hoverIndex != -1) && (hoverIndex != tabs.getSelectedIndex()) && (hoverIndex < tabs.getTabCount())) {
            tabs.setTabActive(hoverIndex, false);
            hoverIndex = -1;
        }
    }
}
