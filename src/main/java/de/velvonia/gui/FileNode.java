/*
 * Tree node for FileTreeModel. A node built from a File carries it as user object and shows its
 * name, or its full path when showFullPath is set. A node built from a String, such as the root or
 * the loading placeholder, has no file.
 */
package de.velvonia.gui;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

final class FileNode extends DefaultMutableTreeNode {
    File file;
    boolean showFullPath = false;
    boolean childrenLoaded = false;
    /**
     * Set while a DirectoryLoader fills this node; the model then reports only the placeholder
     * child.
     */
    public boolean loading;

    FileNode(File file) {
        this.file = file;
        setUserObject(file);
    }

    FileNode(String string) {
        super(string);
    }

    @Override
    public final String toString() {
        if (this.file != null) {
            if (this.showFullPath) {
                return this.file.toString();
            }
            return this.file.getName();
        }
        return super.toString();
    }
}
