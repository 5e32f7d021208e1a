// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** A panel docked at an anchor of the main window, shown and hidden with its button. */
public interface ToolWindow {
    DockedTypeDescriptor getTypeDescriptor(ToolWindowType type);

    void setActive(boolean active);

    void setAvailable(boolean available);

    void setVisible(boolean visible);

    boolean isVisible();
}
