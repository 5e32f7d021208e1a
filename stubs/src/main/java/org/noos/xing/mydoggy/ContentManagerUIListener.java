// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

import org.noos.xing.mydoggy.event.ContentManagerUIEvent;

/** Asked before the user closes a tab (false vetoes the removal). */
public interface ContentManagerUIListener {
    boolean contentUIRemoving(ContentManagerUIEvent event);

    void contentUIDetached(ContentManagerUIEvent event);
}
