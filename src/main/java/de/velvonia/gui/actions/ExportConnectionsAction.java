/*
 * Writes the connection preferences to a file the user picks in a save dialog, and asks before
 * overwriting an existing file. The flag exportFile becomes true only when the dialog is approved
 * and the file is new or the overwrite is confirmed. Only then is the file written, through the
 * UserPreferences that MainController shares. On Windows, Explorer then opens with the written
 * file selected. Write errors and a failure to start Explorer both go to the error dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Exports the current connections to a file.
 * 
 */
final class ExportConnectionsAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("text_exports.png");

  ExportConnectionsAction() {
    putValue(NAME, "Export connection definition...");
    putValue(SMALL_ICON, icon);
    putValue(LONG_DESCRIPTION, "Export Server Navigators connection definition file");
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {

    File selectedFile = null;

    boolean exportFile = false;

    final File currDir = new File(".");
    JFileChooser fc = new JFileChooser();
    fc.setCurrentDirectory(currDir);
    fc.setMultiSelectionEnabled(false);
    // Proposes a fixed default file name in the working directory.
    fc.setSelectedFile(new File("cm_server_definitions.xml"));
    int returnVal = fc.showSaveDialog(MainController.getInstance().getFrame());
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      selectedFile = fc.getSelectedFile();

      if (selectedFile.exists()) {
        int reply = JOptionPane.showConfirmDialog(null, "Are you sure to override existing file?\n" + selectedFile.getAbsolutePath(), "Confirm",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Answering No or closing the dialog leaves exportFile false, so nothing is written.
        if (reply == JOptionPane.YES_OPTION) {
          exportFile = true;
        }
      } else {
        exportFile = true;
      }
    }

    if (exportFile) {
      try {
        UserPreferences userPrefs = MainController.getInstance().userPreferences;
        userPrefs.save(selectedFile);

        if (CacheLauncher.isWindows()) {
          // The "/select," argument followed by the path makes Explorer open the folder with that
          // file highlighted.
          new ProcessBuilder("explorer.exe", "/select," + selectedFile.getAbsolutePath()).start();
        }
      } catch (IOException ex) {
        ErrorDialogHandler.showException(ex);
      }
    }
  }
}
