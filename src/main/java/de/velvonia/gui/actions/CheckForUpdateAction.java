/*
 * Menu action that starts the application updater; an exception from it is only printed as a stack
 * trace, with no dialog for the user.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.AppUpdater;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CheckForUpdateAction extends AbstractAction {
   public CheckForUpdateAction() {
      this.putValue("Name", "Check for Update...");
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      try {
         AppUpdater.launchUpdater();
      } catch (Exception ex) {
         Exception cause = ex;
         ex.printStackTrace();
      }
   }
}
