/*
 * Fills in the server address fields from the server name when the IP address field gets focus
 * while it is still empty.
 */
package de.velvonia.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class HostFieldFocusListener extends FocusAdapter {

    HostFieldFocusListener(ServerEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    private ServerEditDialog dialog;

    @Override
    public final void focusGained(FocusEvent e) {
        // Copies only when the address is empty and the name is not, so an address the user
        // already typed is never overwritten; the webserver field gets the same name.
        if ((dialog.ipPanel.ipAddressField.getText() == null
                || dialog.ipPanel.ipAddressField.getText().length() <= 0)
                && dialog.ipPanel.serverNameField.getText() != null
                && dialog.ipPanel.serverNameField.getText().length() > 0) {
            dialog.ipPanel.ipAddressField.setText(dialog.ipPanel.serverNameField.getText());
            dialog.ipPanel.webserverField.setText(dialog.ipPanel.serverNameField.getText());
        }
    }

}
