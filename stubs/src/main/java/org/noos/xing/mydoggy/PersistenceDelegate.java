// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy;

import java.io.InputStream;
import java.io.OutputStream;

/** Writes and reads the layout: which tool windows are visible and their sizes. */
public interface PersistenceDelegate {
    void save(OutputStream out);

    void apply(InputStream in);
}
