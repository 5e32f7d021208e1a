// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** Settings of the whole tool window manager. */
public interface ToolWindowManagerDescriptor {
    void setNumberingEnabled(boolean numberingEnabled);
}
