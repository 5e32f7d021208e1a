// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy.event;

import java.util.EventObject;

import org.noos.xing.mydoggy.Content;

/** A content was added, removed or selected. */
public class ContentManagerEvent extends EventObject {
    private final Content content;

    public ContentManagerEvent(Object source, Content content) {
        super(source);
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
