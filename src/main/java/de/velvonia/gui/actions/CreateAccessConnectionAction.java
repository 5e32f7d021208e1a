/*
 * Lets the user pick an MS Access file and builds a JDBC Server entry for it that uses the
 * UCanAccess driver. It then adds the entry to the connection tree and opens the connection editor
 * on the new node.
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

public final class CreateAccessConnectionAction extends AbstractAction {
   public CreateAccessConnectionAction() {
      this.putValue("Name", "Create MS Access connection...");
      this.putValue("ShortDescription", "open a MS Access database file and create a connection to it in Server Navigator");
      this.putValue("SmallIcon", IconManager.getIcon("access_imports.png"));
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      JFileChooser fileChooser = new JFileChooser();
      List<String> exts;
      (exts = new ArrayList<>()).add("accdb");
      exts.add("mdb");
      exts.add("accdt");
      fileChooser.setFileFilter(new ExtensionFileFilter("MS Access database file", exts, true));
      // Mode 0 is FILES_ONLY, so directories cannot be chosen.
      fileChooser.setFileSelectionMode(0);
      if (fileChooser.showDialog(MainController.getInstance().getFrame(), "Open") == JFileChooser.APPROVE_OPTION) {
         File file = fileChooser.getSelectedFile();
         Server server;
         (server = new Server()).setJDBCConnection(true);
         server.setDriverClassName("net.ucanaccess.jdbc.UcanaccessDriver");
         server.setJdbcUrl("jdbc:ucanaccess://" + file.getAbsolutePath() + ";showschema=true");
         server.setDriverPrefix("jdbc.msaccess");
         // The logical name is just the file name, such as sales.accdb, without its folder.
         server.setLogicalName(file.getName());
         // User and password both get the fixed value x.
         server.setUser("x");
         server.setPasswd("x");
         server.setImagepath("file_extension_mdb.png");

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
