// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

import java.awt.Component;

import javax.swing.Icon;

/** Holds the tool windows, the content manager (the tabs in the centre) and the layout persistence. */
public interface ToolWindowManager {
    ToolWindowManagerDescriptor getToolWindowManagerDescriptor();

    ToolWindow registerToolWindow(String id, String title, Icon icon, Component component, ToolWindowAnchor anchor);

    ContentManager getContentManager();

    PersistenceDelegate getPersistenceDelegate();
}
