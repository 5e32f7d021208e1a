// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** Settings of a tool window docked at its anchor. */
public interface DockedTypeDescriptor {
    void setIdVisibleOnTitleBar(boolean idVisibleOnTitleBar);
}
