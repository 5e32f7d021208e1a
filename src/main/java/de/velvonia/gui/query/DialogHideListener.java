/*
 * Cancel-button handler: hides the modal dialog without touching cancelled, so on a fresh dialog
 * promptForValues resumes with the flag still true and treats the prompt as cancelled.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogHideListener implements ActionListener {
   private VariableDialog owner;

   DialogHideListener(VariableDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.owner.dialog.setVisible(false);
   }
}
