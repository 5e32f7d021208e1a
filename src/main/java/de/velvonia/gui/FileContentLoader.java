/*
 * Reads the start of a text file as a background task and hands it to the viewer. doInBackground
 * fills text while a progress handle runs, and done() shows the result and scrolls to the top. On
 * an IOException the text becomes an error message, and the viewer shows that message instead.
 */
package de.velvonia.gui;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.netbeans.api.progress.ProgressHandle;

final class FileContentLoader extends BackgroundTask {
    private StringBuffer text;
    private File file;
    private FileTreeActions actions;

    FileContentLoader(FileTreeActions actions, File file) {
        super();
        this.text = new StringBuffer();
        this.actions = actions;
        this.file = file;
    }

    @Override
    protected final Object doInBackground() {
        ProgressHandle handle;
        (handle = ProgressHandle.createHandle("load file " + this.file.getName(), this)).start();
        handle.switchToIndeterminate();
        try {
            FileReader reader = new FileReader(this.file);
            try {
                // reads a single buffer-full only
                char[] buffer = new char[this.actions.bufferSize];
                int read;
                if ((read = reader.read(buffer, 0, buffer.length)) != -1) {
                    this.text.append(buffer, 0, read);
                }
            } finally {
                // close() is in its own finally so the reader is released even when read throws.
                reader.close();
            }
        } catch (IOException e) {
            // Any partly read text is discarded and replaced by the message.
            this.text = new StringBuffer("Error occured reading file: ");
            this.text.append(e.toString());
            return null;
        } finally {
            handle.finish();
        }
        return null;
    }

    @Override
    protected final void done() {
        this.actions.viewer.showText(this.text.toString());
        // Offset 0 moves the view back to the first line.
        this.actions.viewer.scrollToOffset(0);
    }
}
