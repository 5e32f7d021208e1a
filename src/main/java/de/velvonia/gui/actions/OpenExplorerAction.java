/*
 * Opens Windows Explorer at the application's configuration directory; on any other system it only
 * shows a notice.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

public final class OpenExplorerAction extends AbstractAction {

  public OpenExplorerAction() {
    putValue(NAME, "Open Windows-Explorer");
    putValue(SMALL_ICON, IconManager.getIcon("explorer.png"));
    putValue(SHORT_DESCRIPTION, "Open Windows-Explorer on SQL Data Lens homefolder");
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // CacheLauncher decides the platform, and no process is started unless it reports Windows.
    if (!CacheLauncher.isWindows()) {
      MessageDisplay.showMessage("No Windows OS found", "Open Windows-Explorer works only on Windows systems");
      return;
    }

    try {
      // The process is started and not waited on; only a failure to start it reaches the error
      // dialog.
      new ProcessBuilder("explorer.exe", "/select," + SqlDlUtils.configDir.getAbsolutePath() + File.separator).start();
    } catch (IOException ex1) {
      ErrorDialogHandler.showException(ex1);
    }
  }
}
