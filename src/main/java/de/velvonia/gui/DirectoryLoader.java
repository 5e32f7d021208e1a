/*
 * Lists one folder's entries as a background task and then puts them into the tree. doInBackground
 * reads and sorts the files while a NetBeans progress handle is shown. done() then replaces the
 * placeholder child that FileTreeModel.loadChildren added before it submitted this task.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;

import org.netbeans.api.progress.ProgressHandle;

final class DirectoryLoader extends BackgroundTask {
    private File[] loadedFiles;
    private File directory;
    private FileNode node;
    private FileTreeModel model;

    DirectoryLoader(FileTreeModel model, File file, FileNode node) {
        super();
        this.model = model;
        this.directory = file;
        this.node = node;
    }

    @Override
    protected final Object doInBackground() {
        ProgressHandle handle;
        (handle = ProgressHandle.createHandle("load files from dir " + this.directory.getName(), this)).start();
        handle.switchToIndeterminate();
        try {
            // Passing true leaves out files the platform marks hidden. The order follows the
            // model's sortOrder at the moment of sorting.
            this.loadedFiles = FileSystemView.getFileSystemView().getFiles(this.directory, true);
            if (this.loadedFiles != null) {
                Arrays.sort(this.loadedFiles, new FileOrderComparator(this.model));
            }
        } finally {
            // finish() sits in finally so the progress indicator ends even when listing throws.
            handle.finish();
        }
        return null;
    }

    @Override
    protected final void done() {
        // replaces the "... loading ..." placeholder with the loaded entries
        this.node.loading = false;
        // With loading cleared, FileTreeModel.getChildCount returns the real count instead of a
        // fixed 1. childrenLoaded stops getChild and isLeaf from starting another load.
        this.node.childrenLoaded = true;
        // Index 0 is the single placeholder child the model added before this task ran.
        this.node.remove(0);
        File[] files;
        int length = (files = this.loadedFiles).length;
        for (int i = 0; i < length; i++) {
            File file = files[i];
            this.node.add(new FileNode(file));
        }
        // nodeStructureChanged makes the JTree rebuild this node's subtree from the new children.
        this.model.nodeStructureChanged(this.node);
    }
}
