/*
 * Builds the lower half of the classes browser: a tab pane holding a titled tree of class
 * information and a source editor, set as the bottom component of the inherited panel.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.BaseBrowserPanel;
import de.velvonia.gui.controls.CodeEditor;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTree;

final class ClassDetailsPanel
extends BaseBrowserPanel
{

    JXTree classTree = new JXTree();
    JTabbedPane tabs = new JTabbedPane();
    JXTitledPanel infoPanel = new JXTitledPanel();
    CodeEditor sourcePanel = new CodeEditor();

    ClassDetailsPanel()
    {
        super();

        reload();

        sourcePanel.initEditor();
        sourcePanel.setMimeType("text/xml");
        infoPanel.setContentContainer(new JScrollPane(classTree));
        infoPanel.setTitle("< >");

        // The tab order matters, because ClassesView treats index 0 as the info tree and index 1
        // as the source editor when it decides what to load.
        tabs.addTab("Class Infos", infoPanel);
        tabs.addTab("Source Code", sourcePanel);

        this.setBottomComponent(tabs);
    }
}
