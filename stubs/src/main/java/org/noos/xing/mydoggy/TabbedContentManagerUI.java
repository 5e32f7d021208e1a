// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** The tabbed look of the content manager. */
public interface TabbedContentManagerUI {
    void setShowAlwaysTab(boolean showAlwaysTab);

    void setDetachable(boolean detachable);

    void setMinimizable(boolean minimizable);

    void addContentManagerUIListener(ContentManagerUIListener listener);
}
