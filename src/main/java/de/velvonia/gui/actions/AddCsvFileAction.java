/*
 * Collects the three inputs a CsvImportTask needs: a connection node from the event source or the
 * navigator selection, a file path, and a view name typed by the user. It then runs the task off
 * the event dispatch thread with a progress display.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.netbeans.api.progress.BaseProgressUtils;

import workbench.gui.components.ExtensionFileFilter;

/**
 * Sets up a CSV file as a QueryCloud query: the preset file, or else one chosen each time.
 */
public final class AddCsvFileAction extends AbstractAction {
   /**
    * Path of the file to import; null makes importCsv show a file chooser. CsvImportTask reads
    * this field directly from the instance it is given.
    */
   String filePath;

   /**
    * Sets only the path, with no name, tooltip or icon; importCsv builds an instance this way just
    * to carry the chosen path to the task.
    */
   public AddCsvFileAction(String filePath) {
      this.filePath = filePath;
   }

   public AddCsvFileAction() {
      super();
      this.putValue("Name", "Add CSV File to QueryCloud...");
      this.putValue("ShortDescription", "Add the configuration from a text file (CSV) to the QueryCloud as VIEW or TABLE");
      this.putValue("SmallIcon", IconManager.getIcon("text_imports.png"));
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // A ConnectionTreeNode as event source is used directly; otherwise the selected connection
      // node is used, and with none selected nothing happens.
      if (evt.getSource() instanceof ConnectionTreeNode) {
         this.importCsv((ConnectionTreeNode)evt.getSource());
         return;
      }
      final ConnectionTreeNode connectionNode = MainController.getInstance().connectionTree.getSelectedConnectionNode();
      if (connectionNode != null) {
         this.importCsv(connectionNode);
      }
   }

   public final void importCsv(ConnectionTreeNode sourceConnection) {
      String viewName;
      String path = this.filePath;
      if (path == null) {
         final JFileChooser fileChooser = new JFileChooser();
         final List<String> extensions = new ArrayList<>();
         extensions.add("csv");
         extensions.add("text");
         extensions.add("txt");
         extensions.add("zip");
         fileChooser.setFileFilter(new ExtensionFileFilter("csv files", extensions, true));
         // Mode 2 is FILES_AND_DIRECTORIES, so a folder can be picked as well as a file.
         fileChooser.setFileSelectionMode(2);
         if (fileChooser.showDialog(MainController.getInstance().getFrame(), "Open") != JFileChooser.APPROVE_OPTION) {
            return;
         }
         path = fileChooser.getSelectedFile().getAbsolutePath();
      }
      // The input field is prefilled with the path; Cancel gives null and stops here, while an
      // empty entry is still passed on as the view name.
      if ((viewName = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Please set the viewname to identify this file in the querycloud", (Object)path)) == null) {
         return;
      }
      final CsvImportTask job = new CsvImportTask(new AddCsvFileAction(path), sourceConnection, viewName);
      BaseProgressUtils.runOffEventDispatchThread(job, "processing " + path, job.getCancelFlag(), false);
   }
}
