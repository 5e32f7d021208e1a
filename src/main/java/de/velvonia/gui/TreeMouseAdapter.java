/*
 * Turns mouse events on the tree into actions. A double click on a row runs runScriptAction for a
 * readable file whose name ends in ".sql" and openFileAction for anything else. Every press, click
 * and release also goes to FileTreeActions.handlePopup.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

final class TreeMouseAdapter extends MouseAdapter {
    private FileTreeActions owner;

    TreeMouseAdapter(FileTreeActions actions) {
        super();
        owner = actions;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int rowForLocation;
        // -1 means the press was outside any row. The file comes from the current selection, not
        // from the clicked row. The suffix check is case sensitive, so A.SQL goes to
        // openFileAction. Both actions get a null event.
        if ((rowForLocation = owner.tree.getRowForLocation(event.getX(), event.getY())) != -1 && event.getClickCount() == 2) {
            File file = owner.tree.getSelectedFile();
            if (file != null && file.canRead() && file.isFile() && file.getName().endsWith(".sql")) {
                owner.runScriptAction.actionPerformed(null);
            } else {
                owner.openFileAction.actionPerformed(null);
            }
        }
        owner.handlePopup(event);
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        owner.handlePopup(event);
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        owner.handlePopup(event);
    }
}
