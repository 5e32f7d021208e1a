/*
 * Marker listener type for selection changes; it declares no methods.
 */
package de.velvonia.gui.controls;

import java.util.EventListener;

public interface SelectionChangeListener extends EventListener {
}
