/*
 * Loads a NotepadWindow's notes file in the background, appending each line and a newline to the
 * window's text area. Progress is shown twice: a NetBeans progress handle runs indeterminate for
 * the whole read, and a Swing ProgressMonitor tracks characters read against the file's available
 * bytes. doInBackground keeps the monitor stream in a field so done can close it afterwards.
 */
package de.velvonia.gui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import lombok.SneakyThrows;

import org.netbeans.api.progress.ProgressHandle;

final class NotepadLoadTask extends BackgroundTask {
    private NotepadWindow document;
    /**
     * Null until doInBackground creates it; done checks for null, so a failure before that point
     * skips the close.
     */
    private ProgressMonitorInputStream progressStream = null;

    NotepadLoadTask(NotepadWindow window) {
        super();
        this.document = window;
    }

    @Override
    @SneakyThrows
    /**
     * load stored notes from file into memory (NotepadWindow TextArea)
     */
    protected final Object doInBackground() {
        ProgressHandle progressHandle = ProgressHandle.createHandle("loading notepad data", this);
        progressHandle.start();
        progressHandle.switchToIndeterminate();


        // A missing file throws here, before the try block, so SneakyThrows rethrows it unchecked
        // instead of it reaching the error dialog below.
        InputStream fileInputStream = new FileInputStream(document.notesFile);
        progressStream = new ProgressMonitorInputStream(MainController.getInstance().getFrame(), "load nodepad notes", fileInputStream);

        ProgressMonitor progressMonitor = progressStream.getProgressMonitor();
        // The reader wraps the raw file stream rather than progressStream, so the monitor advances
        // only through the setProgress calls in the loop.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

        // Zero delays make the monitor decide at once and pop up immediately instead of after its
        // default wait.
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setMinimum(0);
        // On a freshly opened file stream, available gives the remaining bytes, used here as the
        // bar's maximum.
        progressMonitor.setMaximum(fileInputStream.available());

        String line;
        int totalCharsRead = 0;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Cancel is checked once per line; a cancelled load keeps the lines already
                // appended.
                if (progressMonitor.isCanceled()) {
                    break;
                } else {
                    // Line terminators are not counted. For example, two 10-character lines ending
                    // in \n (22 bytes) end at progress 20 of 22.
                    totalCharsRead += line.length();
                    progressMonitor.setProgress(totalCharsRead);
                }
                // readLine strips the terminator, so one \n is appended back after each line; a
                // file without a final newline gains one.
                document.textArea.append(line);
                document.textArea.append("\n");
            }
        } catch (Exception exception) {
            ErrorDialogHandler.showException(exception);
        } finally {
            // Ends the NetBeans handle whether the loop completes, breaks on cancel or throws.
            progressHandle.finish();
        }
        return null;
    }

    @Override
    protected final void done() {
        // Closing the monitor stream also closes the wrapped FileInputStream that the reader used.
        // An IOException on close is ignored.
        try {
            if (progressStream != null) {
                progressStream.close();
            }
        } catch (IOException ex) {
        }
    }
}
