/*
 * Continue-button handler: clears the owning dialog's cancelled flag, then hides the modal dialog
 * so promptForValues resumes and keeps the entered values.
 */
package de.velvonia.gui.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogContinueListener implements ActionListener {
   private VariableDialog owner;

   DialogContinueListener(VariableDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.owner.cancelled = false;
      this.owner.dialog.setVisible(false);
   }
}
