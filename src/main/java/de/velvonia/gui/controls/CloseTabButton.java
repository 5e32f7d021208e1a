/*
 * The close button placed in each TabHeader: a HoverBorderButton showing the close_tab icon with
 * zero margin that runs the given action.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.Insets;

import javax.swing.Action;

final class CloseTabButton extends HoverBorderButton {

    public CloseTabButton(ClosableTabbedPane tabs, Action action)
    {
        super(tabs, action);
        setIcon(IconManager.getIcon("close_tab.png"));
        setMargin(new Insets(0, 0, 0, 0));
    }
}
