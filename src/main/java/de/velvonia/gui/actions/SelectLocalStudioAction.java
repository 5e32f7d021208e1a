/*
 * Clears the stored local Studio path through CacheLauncher when the action fires.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Force to estimate the local Cache Studio.
 * 
 *
 */
final class SelectLocalStudioAction extends AbstractAction {

  SelectLocalStudioAction() {
    putValue(NAME, "Select local Caché Studio...");
    putValue(SMALL_ICON, IconManager.getIcon("cstudio.png"));
    putValue(SHORT_DESCRIPTION, "Select local Caché Studio");
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The action only resets the path; any new lookup or choice of the path is left to
    // CacheLauncher.
    CacheLauncher.resetStudioPath();
  }
}
