/*
 * Handles double clicks on the history tree table: when the selected tree node is an EntryNode, it
 * passes the history editor's content to MainController.writeToEditor with mode 'I' and consumes
 * the event.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTreeTable;

final class HistoryMouseAdapter extends MouseAdapter
{
    private HistoryController controller;
    
    HistoryMouseAdapter(final HistoryController c)
    {
        this.controller = c;
    }

    @Override
    public final void mouseClicked(final MouseEvent me)
    {
        final JXTreeTable tbl = controller.view.treeTable;
        // The node is taken from the tree selection path, not from the click point, so a double
        // click with no selection does nothing.
        if(me.getClickCount() != 2 
            || tbl.getTreeSelectionModel() == null
            || tbl.getTreeSelectionModel().getSelectionPath() == null) {
            return;
        }
        final Object node = tbl
            .getTreeSelectionModel()
            .getSelectionPath()
            .getLastPathComponent();
        if(node instanceof EntryNode) {
            // paste the selected history entry into the editor
            String s = controller.view.editor.getContent();
            MainController.getInstance().writeToEditor(s, 'I');
            me.consume();
        }
    }
}
