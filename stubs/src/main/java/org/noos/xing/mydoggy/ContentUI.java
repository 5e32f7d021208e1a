// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

/** The user interface (the tab) of a content. */
public interface ContentUI {
    Content getContent();
}
