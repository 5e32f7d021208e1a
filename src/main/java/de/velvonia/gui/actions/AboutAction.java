/*
 * Shows the About window over the main frame, centered, when the action fires.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.AboutWindow;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AboutAction extends AbstractAction {

  public AboutAction() {
    putValue(NAME, "About...");
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // Reads the frame from MainController at click time, so the frame must exist before this
    // action is used.
    AboutWindow aboutWindow = new AboutWindow(MainController.getInstance().getFrame());
    SqlDlUtils.centerWindow(aboutWindow);
    aboutWindow.setVisible(true);
  }
}
