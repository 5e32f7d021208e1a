// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

import java.awt.Component;

import javax.swing.Icon;

/** The closable tabs in the centre of the main window. */
public interface ContentManager {
    Content addContent(String id, String title, Icon icon, Component component);

    Content addContent(String id, String title, Icon icon, Component component, String tip);

    boolean removeContent(Content content);

    Content getContent(String id);

    Content[] getContents();

    Content getSelectedContent();

    void addContentManagerListener(ContentManagerListener listener);

    TabbedContentManagerUI getContentManagerUI();
}
