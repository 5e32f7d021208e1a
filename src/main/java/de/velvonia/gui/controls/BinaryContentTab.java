package de.velvonia.gui.controls;

import javax.swing.JComponent;

/**
 * binary tab showing LOB content in a hex viewer
 * 
 */
final class BinaryContentTab extends ClipboardHelper {
    private HexViewPanel view = new HexViewPanel();

    /**
     * Null content becomes an empty string, so the load task always receives an object.
     */
    public final Runnable createLoadTask(Object content) {
        if (content == null) {
            return new BinaryLoadTask(view, "");
        }
        return new BinaryLoadTask(view, content);
    }

    public final JComponent getView() {
        return view;
    }
}
