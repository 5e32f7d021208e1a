/*
 * Turns a result cell value into bytes and shows them in a hex viewer. createLoadTask wraps the
 * value in a Runnable that ContentViewerPanel submits to an executor, so the reading happens away
 * from the Swing event thread. The runnable then hands the finished byte array to the tab's
 * HexViewPanel through invokeLater, so the view is only changed on the event thread.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorDialogHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * binary tab showing LOB content in a hex viewer
 * 
 */
final class BinaryContentTab extends ClipboardHelper {
    /**
     * One viewer per tab, shared by every load task this tab creates, so a later load replaces the
     * bytes shown by an earlier one.
     */
    private HexViewPanel view = new HexViewPanel();

    public final Runnable createLoadTask(Object content) {
        if (content == null) {
            // A null value becomes an empty string, so run() takes the String.valueOf branch and
            // the viewer shows zero bytes.
            return new BinaryLoadTask(view, "");
        }
        return new BinaryLoadTask(view, content);
    }

    public final JComponent getView() {
        return view;
    }

    /**
     * Reads the bytes of a byte[], Blob, Clob or any other value's text (UTF-8) into the viewer.
     */
    static final class BinaryLoadTask implements Runnable {
        private final HexViewPanel view;
        private final Object value;

        BinaryLoadTask(HexViewPanel view, Object value) {
            this.view = view;
            this.value = value;
        }

        @Override
        public final void run() {
            try {
                byte[] data;
                if (value instanceof byte[]) {
                    data = (byte[]) value;
                } else if (value instanceof Blob) {
                    // JDBC LOB positions start at 1, so reading from 1 for the full length returns
                    // the whole value.
                    data = ((Blob) value).getBytes(1, (int) ((Blob) value).length());
                } else if (value instanceof Clob) {
                    // The character content is encoded as UTF-8, so a non-ASCII character shows as
                    // two to four bytes.
                    data = ((Clob) value).getSubString(1, (int) ((Clob) value).length()).getBytes(StandardCharsets.UTF_8);
                } else if (value instanceof InputStream) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ((InputStream) value).transferTo(out);
                    data = out.toByteArray();
                } else {
                    data = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
                }
                // The array is complete before this point, so the event thread only swaps it into
                // the view.
                SwingUtilities.invokeLater(() -> view.setData(data));
            } catch (Exception ex) {
                ErrorDialogHandler.showException(ex);
            }
        }
    }
}
