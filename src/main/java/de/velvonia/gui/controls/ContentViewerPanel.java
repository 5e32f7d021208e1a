/*
 * Shows one result value in six tabs, whose positions 0 to 5 are Text, Html, XML, JSON, Binary and
 * Image. showContent stores the value, cancels any load still running, and asks only the selected
 * tab for a load task, which it then runs on the main controller's executor. Switching tabs calls
 * showContent again with the stored value, so each tab is filled only once it is shown. The
 * toolbar's open and save buttons go through ToolbarActionHandler, which reads this panel's
 * package-visible buttons, tabs and file manager. The copy button asks the selected tab to copy
 * its content.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.DocumentFileManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * represents tabbed panels to view query data result contents;
 * has 6 tabs containing editor panels to hold string contents, html, xml,
 * json, binary data or images
 * 
 */
public final class ContentViewerPanel extends JPanel {

    JButton openButton = new JButton(IconManager.getIcon("folder.png"));
    JButton saveButton = new JButton("Save as...", IconManager.getIcon("saveas.png"));
    private JButton copyButton = new JButton("Copy to Clipboard", IconManager.getIcon("page_copy.png"));
    /**
     * Future of the load started by the last showContent call; a newer call cancels it, so a slow
     * load cannot overwrite newer content.
     */
    private Future loadTask;
    TextContentTab textTab;
    private BinaryContentTab binaryTab;
    ImageContentTab imageTab;
    private HtmlContentTab htmlTab;
    private XmlContentTab xmlTab;
    private JsonContentTab jsonTab;
    JTabbedPane tabs = new JTabbedPane();
    /**
     * File manager used by ToolbarActionHandler to open a file into the text tab and to save the
     * text tab's text.
     */
    DocumentFileManager editor = new DocumentFileManager(null);
    private Object content;
    /**
     * Per-tab load flags, indexed by tab position in the same order as the tabs are added below.
     */
    private final boolean[] loaded = new boolean[6];

    public ContentViewerPanel() {
        super();
        setSize(200, 300);
        setLayout(new BorderLayout());
        JToolBar tb = new JToolBar();
        tb.setOrientation(JToolBar.HORIZONTAL);
        tb.setFloatable(false);
        // The open button starts disabled, so ToolbarActionHandler's open branch runs only once
        // other code enables it.
        openButton.setEnabled(false);
        tb.add(openButton);
        tb.add(saveButton);
        tb.add(copyButton);
        tb.addSeparator();
        add(tb, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        if (textTab == null) {
            textTab = new TextContentTab();
        }
        if (htmlTab == null) {
            htmlTab = new HtmlContentTab();
        }
        if (xmlTab == null) {
            xmlTab = new XmlContentTab();
        }
        if (binaryTab == null) {
            binaryTab = new BinaryContentTab();
        }
        if (imageTab == null) {
            imageTab = new ImageContentTab();
        }
        if (jsonTab == null) {
            jsonTab = new JsonContentTab();
        }
        // The order of these adds fixes the indices checked in showContent, in the copy listener
        // and in ToolbarActionHandler.
        tabs.add("Text", textTab.getView());
        tabs.add("Html", htmlTab.getView());
        tabs.add("XML", xmlTab.getView());
        tabs.add("JSON", jsonTab.getView());
        tabs.add("Binary", binaryTab.getView());
        tabs.add("Image", imageTab.getView());
        // Reloads the stored value into the newly selected tab; nothing is loaded while no content
        // has been shown yet.
        tabs.addChangeListener(event -> {
            if (content != null) {
                showContent(content);
            }
        });
        ToolbarActionHandler listener = new ToolbarActionHandler(this);
        openButton.addActionListener(listener);
        saveButton.addActionListener(listener);
        // Each branch calls the selected tab's reload, which copies that tab's content to the
        // clipboard, as TextContentTab shows.
        copyButton.addActionListener((ActionEvent e) -> {
            if (tabs.getSelectedIndex() == 0) {
                textTab.reload();
            } else if (tabs.getSelectedIndex() == 1) {
                htmlTab.reload();
            } else if (tabs.getSelectedIndex() == 2) {
                xmlTab.reload();
            } else if (tabs.getSelectedIndex() == 4) {
                // binary tab: nothing to copy
            } else if (tabs.getSelectedIndex() == 5) {
                imageTab.reload();
            } else if (tabs.getSelectedIndex() == 3) {
                jsonTab.reload();
            }
        });
    }

    /**
     * display the content
     * 
     * @param content the content to display
     */
    public final void showContent(Object content) {
        // Every flag is cleared before the checks below, so the selected tab always gets a fresh
        // load task for the new value.
        loaded[0] = false;
        loaded[1] = false;
        loaded[2] = false;
        loaded[3] = false;
        loaded[4] = false;
        loaded[5] = false;
        this.content = content;
        if (loadTask != null) {
            if (!loadTask.isDone()) {
                // cancel(true) may interrupt the running load, so a large LOB that is still being
                // read does not keep the executor busy.
                loadTask.cancel(true);
            }
            loadTask = null;
        }
        Runnable command = null;
        if (!loaded[0] && tabs.getSelectedIndex() == 0) {
            loaded[0] = true;
            // TextContentTab clears its editor and returns null for null content, so command can
            // stay null here.
            command = textTab.createLoadTask(this.content);
        } else if (!loaded[1] && tabs.getSelectedIndex() == 1) {
            loaded[1] = true;
            command = htmlTab.createLoadTask(this.content);
        } else if (!loaded[2] && tabs.getSelectedIndex() == 2) {
            loaded[2] = true;
            command = xmlTab.createLoadTask(content);
        } else if (!loaded[3] && tabs.getSelectedIndex() == 3) {
            loaded[3] = true;
            command = jsonTab.createLoadTask(content);
        } else if (!loaded[4] && tabs.getSelectedIndex() == 4) {
            loaded[4] = true;
            command = binaryTab.createLoadTask(content);
        } else if (!loaded[5] && tabs.getSelectedIndex() == 5) {
            loaded[5] = true;
            command = imageTab.createLoadTask(content);
        }
        // No task is submitted when the selected tab had nothing to load.
        if (command != null) {
            loadTask = MainController.getInstance().getExecutor().submit(command);
        }
    }
}
