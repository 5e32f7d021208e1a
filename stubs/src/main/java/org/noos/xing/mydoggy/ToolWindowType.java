// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** How a tool window is shown; this stand-in docks every tool window. */
public enum ToolWindowType {
    DOCKED
}
