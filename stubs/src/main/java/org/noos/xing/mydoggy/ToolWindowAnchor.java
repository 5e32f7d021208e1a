// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** The edge of the main window a tool window is docked at. */
public enum ToolWindowAnchor {
    LEFT, RIGHT, TOP, BOTTOM
}
