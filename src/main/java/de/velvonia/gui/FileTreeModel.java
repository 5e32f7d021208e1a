/*
 * Tree model that fills folders on demand. The root's children come synchronously from the
 * SCRIPTSFODLERS preference. Any other folder gets a placeholder child and a DirectoryLoader on
 * the application executor, which swaps in the sorted entries. getChild, getChildCount and
 * getIndexOfChild start a load for nodes not yet loaded, and FileOrderComparator reads sortOrder
 * when it sorts.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

final class FileTreeModel extends DefaultTreeModel {
    private FileNode root = null;
    /**
     * The default 1 lists files before folders. A change affects only folders loaded afterwards.
     */
    int sortOrder = 1;
    private Future loadTask;

    FileTreeModel(TreeNode node) {
        super(node);
        this.root = (FileNode) node;
    }

    final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    final int getSortOrder() {
        return this.sortOrder;
    }

    final void loadRoot() {
        loadChildren(this.root);
    }

    final void loadChildren(FileNode node) {
        if (node == null) {
            return;
        }
        // Nodes already loaded or still loading are skipped, so repeated model queries start at
        // most one load per node.
        if (!node.childrenLoaded && !node.loading) {
            if (node == this.root) {
                // the root lists the configured script folders, separated by '|'
                MainController.getInstance();
                String scripts;
                // An empty preference adds nothing and leaves childrenLoaded false. Example:
                // "/a|/b" gives two script folder nodes that show their full paths. An empty
                // segment, as in "/a||/b", still yields a node for an empty path.
                if ((scripts = MainController.preferences.get("SCRIPTSFODLERS", "")) != null
                        && scripts.length() != 0) {
                    String[] names;
                    if (scripts.contains("|")) {
                        names = scripts.split("\\|");
                    } else {
                        names = new String[]{scripts};
                    }
                    File[] files = new File[names.length];
                    for (int i = 0; i < names.length; i++) {
                        files[i] = new File(names[i]);
                    }
                    File[] files1 = files;
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File file = files1[i];
                        FileNode scriptNode;
                        (scriptNode = new FileNode(file)).showFullPath = true;
                        node.add(scriptNode);
                    }
                    node.childrenLoaded = true;
                    // The structure event is queued and fires after the current call returns.
                    SwingUtilities.invokeLater(() -> nodeStructureChanged(node));
                    return;
                }
                return;
            }
            // One loadTask is shared by all folders, so starting a load cancels any previous
            // folder load that is still running.
            if (this.loadTask != null && !this.loadTask.isDone()) {
                this.loadTask.cancel(true);
            }
            FileNode node2 = node;
            File dir;
            // A node whose file is not a directory gets no children and keeps childrenLoaded
            // false; the next query calls here again and returns the same way.
            if ((dir = node.file).isDirectory()) {
                // placeholder child until the background loader has finished
                node.loading = true;
                node.add(new FileNode("... loading ..."));
                nodeStructureChanged(node);
                DirectoryLoader loader = new DirectoryLoader(this, dir, node);
                this.loadTask = MainController.getInstance().getExecutor().submit(loader);
            }
            return;
        }
    }

    @Override
    public final Object getChild(Object o, int i) {
        FileNode node;
        if ((node = (FileNode) o).loading) {
            return node.getChildAt(i);
        }
        if (!node.childrenLoaded) {
            loadChildren(node);
        }
        return node.getChildAt(i);
    }

    @Override
    public final int getChildCount(Object o) {
        FileNode node;
        // While loading, the count is fixed at 1 for the placeholder.
        if ((node = (FileNode) o).loading) {
            return 1;
        }
        if (!node.childrenLoaded) {
            loadChildren(node);
        }
        return node.getChildCount();
    }

    @Override
    public final int getIndexOfChild(Object o, Object o1) {
        FileNode node;
        if ((node = (FileNode) o).loading) {
            return node.getIndex((TreeNode) o1);
        }
        if (!node.childrenLoaded) {
            loadChildren(node);
        }
        return node.getIndex((TreeNode) o1);
    }

    @Override
    public final Object getRoot() {
        return this.root;
    }

    /**
     * Decides leaf status without listing a folder. A loaded node is a leaf only when empty, and
     * the root is never a leaf before it is loaded. A label ending in "..." marks the placeholder
     * as a leaf, and any other node is a leaf unless its file is a directory.
     */
    @Override
    public final boolean isLeaf(Object o) {
        FileNode node;
        if ((node = (FileNode) o).childrenLoaded) {
            if (node.getChildCount() == 0) {
                return true;
            }
            return false;
        }
        if (node == this.root) {
            return false;
        }
        if (node.toString().endsWith("...")) {
            return true;
        }
        FileNode node2 = node;
        if (node.file.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Drops the node's children and loads them again, synchronously for the root and through a
     * DirectoryLoader for a folder.
     */
    public final void reloadPath(TreePath path) {
        FileNode node;
        (node = (FileNode) path.getLastPathComponent()).removeAllChildren();
        node.childrenLoaded = false;
        loadChildren(node);
    }

    /**
     * Left empty, so finishing an in-place edit in the editable tree changes neither the node nor
     * the file.
     */
    @Override
    public final void valueForPathChanged(TreePath path, Object o) {
    }
}
