/*
 * Hides the edit dialog's window when fired; IndexEditDialog attaches this listener to the panel's
 * Ok button.
 */
package de.velvonia.gui.index;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener implements ActionListener {

    private IndexEditDialog dialog;


    CancelDialogListener(IndexEditDialog d) {
        this.dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dialog.setVisible(false);

    }
}
