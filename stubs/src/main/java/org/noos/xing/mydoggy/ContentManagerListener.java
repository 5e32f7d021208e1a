// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

import org.noos.xing.mydoggy.event.ContentManagerEvent;

/** Told when a content is added, removed or selected. */
public interface ContentManagerListener {
    void contentAdded(ContentManagerEvent event);

    void contentRemoved(ContentManagerEvent event);

    void contentSelected(ContentManagerEvent event);
}
