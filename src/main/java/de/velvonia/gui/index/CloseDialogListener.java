/*
 * Hides the IndexEditDialog window when fired, just as CancelDialogListener does; IndexEditDialog
 * attaches this one to the Cancel button.
 */
package de.velvonia.gui.index;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

    private IndexEditDialog dialog;


    CloseDialogListener(IndexEditDialog d) {
        this.dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dialog.setVisible(false);
    }

}
