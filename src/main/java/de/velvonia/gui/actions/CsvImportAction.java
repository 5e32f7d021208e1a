/*
 * Lets the user pick a CSV, TXT, TEXT or ZIP file, or a folder, and turns that choice into a JDBC
 * server entry for the relique CSV driver, which is then added to the connection tree. What was
 * picked decides the URL. A folder becomes the driver's directory. A file ending in csv, txt or
 * text makes the driver read its parent folder, filtered by that extension. Any other file is
 * opened as a zip archive. The settings shared by all three cases are set after the branch, and
 * any exception only prints a stack trace.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import workbench.gui.components.ExtensionFileFilter;

public final class CsvImportAction extends AbstractAction
{
    CsvImportAction()
    {
        putValue(NAME, "Create CSV Text connection...");
        putValue(SHORT_DESCRIPTION,
                "open a text file (CSV) and create a connection to it in Server Navigator");
        putValue(SMALL_ICON, IconManager.getIcon("text_imports.png"));
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        JFileChooser fc = new JFileChooser();
        ArrayList<String> extensionList = new ArrayList<String>();
        extensionList.add("csv");
        extensionList.add("text");
        extensionList.add("txt");
        extensionList.add("zip");
        fc.setFileFilter(new ExtensionFileFilter("csv files", extensionList, true));
        // Directories must be selectable, or the folder branch below could never be reached.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int ret = fc.showDialog(MainController.getInstance().getFrame(), "Open");
        if (ret == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            try {

                Server server = new Server();
                server.setJDBCConnection(true);
                server.setDriverClassName("org.relique.jdbc.csv.CsvDriver");
                // TODO auf andere Plattformen anpassen
                if (f.isDirectory()) { // csv files directly in the folder, without zip
                    server.setJdbcUrl("jdbc:relique:csv:" + f.getAbsolutePath());
                    server.getProperties().put("fileExtension", ".csv");
                    server.getProperties().put("indexedFiles", "false");
                    server.setLogicalName("CSV " + f.getAbsolutePath() + "\\*.csv");
                } else {
                    String fileExtension = "";
                    // posPunkt > 0 skips a dot in first position, so ".csv" yields an empty
                    // extension and takes the zip branch, while "data.CSV" gives index 4 and
                    // extension "CSV", which matches ignoring case.
                    int posPunkt = f.getName().lastIndexOf('.');
                    if (posPunkt > 0) {
                        fileExtension = f.getName().substring(posPunkt + 1);
                    }
                    // Everything that is not csv, txt or text lands here, including "export.zip"
                    // but also a name without any dot such as "readme".
                    if (!fileExtension.equalsIgnoreCase("csv")
                            && !fileExtension.equalsIgnoreCase("txt")
                            && !fileExtension.equalsIgnoreCase("text")) {
                        // ZIP File selected with multiple csv Files
                        server.setJdbcUrl("jdbc:relique:csv:zip:" + f.getAbsolutePath());
                        server.setLogicalName("CSV " + f.getAbsolutePath());
                    } else { // only one csv file: the driver reads its folder, files with its extension
                        server.setJdbcUrl("jdbc:relique:csv:" + f.getParentFile().getAbsolutePath());
                        server.getProperties().put("fileExtension", "." + fileExtension);
                        server.setLogicalName("CSV " + f.getAbsolutePath());
                    }
                }

                server.setDriverPrefix("jdbc.csv");
                server.setImagepath("file_extension_txt.png");
                // Set after the branch, so it applies to every URL form; the folder branch already
                // stored the same value.
                server.getProperties().put("indexedFiles", "false");
                server.setUser("x");
                server.setPasswd("x");

                MainController.getInstance().connectionTree.addServer(server, null);
                // Whatever node the tree reports as selected after adding the server is passed
                // back to selectNode.
                IxDBTreeNode node = MainController.getInstance().connectionTree.getSelectedNode();
                MainController.getInstance().connectionTree.selectNode(node);
            } catch (Exception ex) {
                // TODO Stattdessen Fehlermeldungsbild öffnen
                ex.printStackTrace();
            } // end catch
        }
    }

}
