/*
 * Handles the content viewer's open and save buttons by reading the owning ContentViewerPanel's
 * fields. Open reads a file through the panel's file manager and loads its saved text into the
 * text tab on the main controller's executor. Save writes either the text tab's text or the image
 * tab's raw bytes, depending on the selected tab index.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;

/**
 * helper listener to catch editor operation events
 * 
 */
final class ToolbarActionHandler implements ActionListener {

    private ContentViewerPanel owner;

    ToolbarActionHandler(ContentViewerPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final Object source = e.getSource();

        if (source == owner.openButton) {
            // openFile runs first, so getSavedText already holds the newly read file when the load
            // task is built.
            owner.editor.openFile();
            Runnable command = owner.textTab.createLoadTask(owner.editor.getSavedText());
            MainController.getInstance().getExecutor().submit(command);
        } else if (source == owner.saveButton) {
            // Indices 0 and 1 both save the text tab's editor text; index 5 saves the RAW_IMAGE
            // bytes unchanged. Other tabs do nothing.
            if (owner.tabs.getSelectedIndex() == 0 || owner.tabs.getSelectedIndex() == 1) {
                // TextContentTab's view is a CodeEditor, so this cast holds for the shown tab.
                String data = ((CodeEditor) owner.textTab.getView()).getText();
                owner.editor.setSavedText(data);
                owner.editor.saveAs();
            } else if (owner.tabs.getSelectedIndex() == 5) {
                // The raw bytes come from the image tab view's "RAW_IMAGE" client property; with
                // none stored, no save dialog appears.
                byte[] data = (byte[]) owner.imageTab.getView().getClientProperty("RAW_IMAGE");
                JFileChooser chooser = new JFileChooser();
                if (data != null && chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
                    try {
                        // Files.write creates the file or cuts an existing one to zero before
                        // writing, so the chosen file ends up holding exactly these bytes.
                        Files.write(chooser.getSelectedFile().toPath(), data);
                    } catch (IOException ex) {
                        ErrorDialogHandler.showException(ex);
                    }
                }
            }
        }
    }
}
