package de.velvonia.gui.controls;

import java.util.EventListener;

/**
 * helper to get notified of hex/bit interval selections
 * 
 */
public interface SelectionListener extends EventListener {
}
