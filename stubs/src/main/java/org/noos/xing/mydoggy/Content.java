// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

import java.awt.Component;

/** One tab of the content manager. */
public interface Content {
    Component getComponent();

    String getToolTipText();

    void setSelected(boolean selected);
}
