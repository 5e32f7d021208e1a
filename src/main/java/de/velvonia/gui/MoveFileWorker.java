/*
 * Moves one file on a SwingWorker background thread. done(), which Swing runs on the event
 * dispatch thread, then reloads the folder the drag started from. A failure is printed and
 * reported through MoveErrorTask, and dragParentPath is reloaded whether the move succeeded or
 * not.
 */
package de.velvonia.gui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

final class MoveFileWorker extends SwingWorker {
    private File source;
    private File target;
    private FileTree tree;

    public MoveFileWorker(FileTree tree, TreePath path, File source, File target) {
        super();
        this.tree = tree;
        this.source = source;
        this.target = target;
    }

    @Override
    protected final Object doInBackground() {
        try {
            // ATOMIC_MOVE makes the move all or nothing. Where the file system cannot do that, as
            // across volumes, Files.move throws and the error path below runs.
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            Exception error = e;
            e.printStackTrace();
            SwingUtilities.invokeLater(new MoveErrorTask(this, error));
        }
        return null;
    }

    @Override
    protected final void done() {
        FileTreeModel model;
        (model = (FileTreeModel) tree.getModel()).reloadPath(tree.dragParentPath);
        tree.repaint();
    }
}
