/*
 * Lays out the script browser as a split pane with a toolbar and a scrolling FileTree in the upper
 * part and a CodeEditor in the lower part. The tree, toolbar and viewer are public so other code
 * can attach actions to them and show file text.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXPanel;

import de.velvonia.gui.controls.CodeEditor;

public final class BrowserPanel extends JSplitPane {
    private JXPanel topPanel;
    private JScrollPane treeScroll;
    public FileTree tree;
    public JToolBar toolBar;
    public CodeEditor viewer;

    public BrowserPanel() {
        BrowserPanel panel = this;
        this.topPanel = new JXPanel();
        panel.treeScroll = new JScrollPane();
        panel.tree = new FileTree();
        panel.toolBar = new JToolBar();
        panel.viewer = new CodeEditor();
        // 0 is JSplitPane.VERTICAL_SPLIT, so the tree sits above the viewer. A resize weight of
        // 0.9 gives 90 percent of any extra height to the upper part.
        panel.setOrientation(0);
        panel.setResizeWeight(0.9);
        panel.treeScroll.setViewportView(panel.tree);
        // 22 is VERTICAL_SCROLLBAR_ALWAYS, so the scroll bar stays visible even when the tree
        // fits.
        panel.treeScroll.setVerticalScrollBarPolicy(22);
        panel.toolBar.setBorder(null);
        panel.toolBar.setRollover(true);
        // The "First" slot of the BorderLayout uses the preferred height, so the toolbar stays 20
        // pixels tall and only its width stretches.
        panel.toolBar.setMaximumSize(new Dimension(10, 20));
        panel.toolBar.setMinimumSize(new Dimension(10, 20));
        panel.toolBar.setPreferredSize(new Dimension(10, 20));
        panel.topPanel.setLayout(new BorderLayout());
        panel.topPanel.add(panel.toolBar, "First");
        panel.topPanel.add(panel.treeScroll, "Center");
        panel.setTopComponent(panel.topPanel);
        panel.setBottomComponent(panel.viewer);
    }
}
