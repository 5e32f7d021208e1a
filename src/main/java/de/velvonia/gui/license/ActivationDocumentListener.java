/*
 * Sends every change to the activation input to the same updateActivateButton call, whether text
 * was inserted or removed or its attributes changed, so the button state is recomputed from the
 * whole current text.
 */
package de.velvonia.gui.license;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the "Activate" button whenever the activation message changes.
 */
final class ActivationDocumentListener implements DocumentListener {

    private ManActivationDialog owner;

    ActivationDocumentListener(final ManActivationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        owner.updateActivateButton();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        owner.updateActivateButton();
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        owner.updateActivateButton();
    }

}
