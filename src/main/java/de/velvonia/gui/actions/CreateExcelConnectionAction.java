/*
 * Lets the user pick an Excel workbook and registers it as a JDBC server entry that uses the
 * sqlsheet driver. It then adds the entry to the connection tree and opens the connection editor
 * for it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import workbench.gui.components.ExtensionFileFilter;

public final class CreateExcelConnectionAction extends AbstractAction {
   public CreateExcelConnectionAction() {
      this.putValue("Name", "Create MS Excel connection...");
      this.putValue("ShortDescription", "open a MS Excel file and create a connection to it in Server Navigator");
      this.putValue("SmallIcon", IconManager.getIcon("excel_imports.png"));
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      JFileChooser fileChooser = new JFileChooser();
      List<String> exts;
      (exts = new ArrayList<>()).add("xls");
      exts.add("xlsx");
      exts.add("xlsb");
      exts.add("xlw");
      fileChooser.setFileFilter(new ExtensionFileFilter("MS Excel file", exts, true));
      // FILES_ONLY mode (0): the chooser accepts files, not folders.
      fileChooser.setFileSelectionMode(0);
      if (fileChooser.showDialog(MainController.getInstance().getFrame(), "Open") == JFileChooser.APPROVE_OPTION) {
         File file = fileChooser.getSelectedFile();
         Server server;
         (server = new Server()).setJDBCConnection(true);
         server.setDriverClassName("com.googlecode.sqlsheet.Driver");
         // The path follows the jdbc:xls:file: prefix directly, so /data/report.xlsx gives
         // jdbc:xls:file:/data/report.xlsx.
         server.setJdbcUrl("jdbc:xls:file:" + file.getAbsolutePath());
         server.setDriverPrefix("jdbc.msexcel");
         // The name given to the entry is the file name alone, for example report.xlsx.
         server.setLogicalName(file.getName());
         // Both credentials are the literal x.
         server.setUser("x");
         server.setPasswd("x");
         server.setImagepath("excel_imports.png");

         try {
            // The dialog opens for the node addServer added.
            ConnectionTreeNode node = MainController.getInstance().connectionTree.addServer(server, null);
            MainController.getInstance().connectionTree.editConnection(node);
         } catch (Exception ex) {
            Exception cause = ex;
            ex.printStackTrace();
         }

      }
   }
}
