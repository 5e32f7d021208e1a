/*
 * Forwards focus changes of the activation input to the dialog: gaining focus selects all its
 * text, and losing focus re-checks whether Activate may be enabled.
 */
package de.velvonia.gui.license;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PasteFocusListener extends FocusAdapter {

    private ManActivationDialog owner;

    PasteFocusListener(final ManActivationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void focusGained(final FocusEvent e) {
        owner.selectActivationText();
    }

    @Override
    public final void focusLost(final FocusEvent e) {
        owner.updateActivateButton();
    }

}
