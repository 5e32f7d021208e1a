package de.velvonia.gui.actions;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces2.NamespaceNode;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Menu action that exports the selected namespace node of the connection tree through the
 * connection manager into the HTML file chosen in the save dialog.
 */
public final class ExportHtmlAction extends AbstractAction
{

    public ExportHtmlAction()
    {
        super("as html");
        putValue(Action.SMALL_ICON, IconManager.getIcon("script.png"));
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            // Der Ort wo die Tabelle dz. liegt über die sie die Spaltendef ausgeben will
            ConnectionTreeNode namespacesCon = MainController.getInstance().connectionTree
                    .getSelectedConnectionNode();
            // Without a selected connection node there is no server to export from, so the action
            // does nothing.
            if (namespacesCon == null) {
                return;
            }

            IxDBTreeNode _node = MainController.getInstance().connectionTree.getSelectedNode();
            String tableName = _node.toString();

            // Only namespace nodes are exported; any other selection ends the action without
            // opening a dialog.
            if (_node instanceof NamespaceNode) {
                Server server = namespacesCon.getServer();

                JFileChooser fc = new JFileChooser();
                fc.setMultiSelectionEnabled(false);
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setDialogTitle("Choose file name");
                fc.addChoosableFileFilter(new HtmlFileFilter());
                // the save dialog is shown again when the user declines to replace an existing file
                while (fc.showSaveDialog(MainController.getInstance().getFrame()) == JFileChooser.APPROVE_OPTION) {
                    File f = fc.getSelectedFile();
                    if (f.exists()) {
                        int confirm = JOptionPane.showConfirmDialog(MainController.getInstance()
                                .getFrame(), "Replace existing file?");
                        // Any answer other than Yes, including Cancel or closing the box, reopens
                        // the save dialog.
                        if (confirm != JOptionPane.YES_OPTION) {
                            continue;
                        }
                    }
                    Files.writeString(f.toPath(), MainController.getInstance().getConnectionManager().exportHtml(server, tableName));
                    // Leave after one export; cancelling the save dialog ends the loop without
                    // exporting.
                    break;
                }
            }
        } catch (Exception ex) {
            // TODO Stattdessen Fehlermeldungsbild öffnen
            ex.printStackTrace();
        }
    }

}
