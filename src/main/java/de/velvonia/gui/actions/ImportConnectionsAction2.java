/*
 * Replaces the connection preferences file in use with a file the user picks, after a
 * confirmation. The current file is first backed up as config_import_backup.xml in its own
 * directory. The chosen file is then loaded, copied over the current file and loaded again from
 * there, and the result is handed to MainController. A failure at any step is shown with the
 * chosen path, and steps already done stay done, so the backup may already have been replaced.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Imports the a server navigator configuration file by user demand.
 * 
 */
final class ImportConnectionsAction2 extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("text_imports.png");

  ImportConnectionsAction2() {
    putValue(NAME, "Import connection definition...");
    putValue(SMALL_ICON, icon);
    putValue(LONG_DESCRIPTION, "Import Server Navigators connection definition file");
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    File selectedFile = null;

    boolean importFile = false;

    final File currDir = new File(".");
    JFileChooser fc = new JFileChooser();
    fc.setCurrentDirectory(currDir);
    fc.setMultiSelectionEnabled(false);
    fc.setSelectedFile(new File("cm_server_definitions.xml"));
    int returnVal = fc.showOpenDialog(MainController.getInstance().getFrame());
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      selectedFile = fc.getSelectedFile();

      // If the chosen name does not exist, importFile stays false and the action silently does
      // nothing.
      if (selectedFile.exists()) {
        int reply =
            JOptionPane.showConfirmDialog(null,
                "Are you sure to override all existing connections in Server Navigator by connections located in this file?\n"
                    + selectedFile.getAbsolutePath(), "Confirm",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (reply == JOptionPane.YES_OPTION) {
          importFile = true;
        }
      }
    }

    if (importFile) {
      UserPreferences userPrefs = MainController.getInstance().userPreferences;
      // The file the current preferences came from is the copy target, and its parent directory
      // receives the backup.
      File file = userPrefs.loadedFromFile;
      try {
        // REPLACE_EXISTING means each import overwrites the backup left by the one before it.
        Files.copy(file.toPath(), new File(file.getParent(), "config_import_backup.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);

        // loading validates the selected file before it replaces the current one
        UserPreferences.load(selectedFile);
        Files.copy(selectedFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // Reloads from the target path, so the new preferences are read from the file that is now
        // in use.
        userPrefs = UserPreferences.load(file);
        MainController.getInstance().setUserPreferences(userPrefs);

      } catch (Exception ex) {
        ErrorDialogHandler.showThrowableWithMessage(ex, "Unable to import file: " + selectedFile.getAbsolutePath());
      }
    }
  }
}
