/*
 * Event whose source is the HexViewPanel where a hex or bit range was selected.
 */
package de.velvonia.gui.controls;

import java.util.EventObject;

/**
 * helper to broadcast hex/bit interval selections
 * 
 */
public final class SelectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    @SuppressWarnings("unused")
    public SelectionEvent(HexViewPanel source, int startAddress, int endAddress, int length) {
        super(source);
    }
}
