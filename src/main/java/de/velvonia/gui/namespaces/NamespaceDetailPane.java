/*
 * Vertical split pane with a result table on top and a scrolling editor below, which starts with
 * placeholder text; the divider sits 200 pixels from the top. NamespaceView fills the table and
 * writes the selected row into the editor.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

final class NamespaceDetailPane extends JSplitPane {
    ResultTablePanel topPane = new ResultTablePanel();
    JScrollPane bottomScroll = new JScrollPane();
    JEditorPane detailEditor = new JEditorPane();

    public NamespaceDetailPane() {
        try {
            bottomScroll.getViewport().add(detailEditor, null);
            detailEditor.setText("Database details");
            this.setOrientation(JSplitPane.VERTICAL_SPLIT);
            this.setTopComponent(topPane);
            this.setBottomComponent(bottomScroll);
            this.setDividerLocation(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
