/*
 * Splits vertically into the namespace table on top and a scrolling editor pane below, with the
 * divider 200 pixels from the top. The fields are package-visible, so NamespacesView fills, reads
 * and clears them.
 */
package de.velvonia.gui.namespaces2;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

final class NamespaceDetailsPane extends JSplitPane {
  ResultTablePanel summaryPanel = new ResultTablePanel();
  JScrollPane scrollPane = new JScrollPane();
  JEditorPane editorPane = new JEditorPane();

  public NamespaceDetailsPane()
  {
    try
    {
      scrollPane.getViewport().add(editorPane, null);
      editorPane.setText("Namespace details");
      
      setOrientation(JSplitPane.VERTICAL_SPLIT);
      setTopComponent(summaryPanel);
      setBottomComponent(scrollPane);
      setDividerLocation(200);
    }
    catch (Exception e) {
      // A failure during layout is only printed, which can leave a partly built pane in use.
      e.printStackTrace();
    }
  }
}
