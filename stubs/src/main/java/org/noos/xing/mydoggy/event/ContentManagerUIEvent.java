// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy.event;

import java.util.EventObject;

import org.noos.xing.mydoggy.ContentUI;

/** The user acts on the tab of a content. */
public class ContentManagerUIEvent extends EventObject {
    private final ContentUI contentUI;

    public ContentManagerUIEvent(Object source, ContentUI contentUI) {
        super(source);
        this.contentUI = contentUI;
    }

    public ContentUI getContentUI() {
        return contentUI;
    }
}
