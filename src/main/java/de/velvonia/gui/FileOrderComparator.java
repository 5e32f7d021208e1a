/*
 * Orders File entries for DirectoryLoader. It puts folders before or after files by the model's
 * current sortOrder, and orders entries within each group with File.compareTo.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.Comparator;

final class FileOrderComparator implements Comparator {
    private FileTreeModel model;

    FileOrderComparator(FileTreeModel model) {
        this.model = model;
    }

    @Override
    public final int compare(Object o, Object o1) {
        // sort order 0 puts directories first, otherwise files first
        File first = (File) o;
        File second = (File) o1;
        if (first.isDirectory() && !second.isDirectory()) {
            // Example with the default sortOrder 1: compare(folder, file) returns 1, so files come
            // before folders.
            if (this.model.sortOrder == 0) {
                return -1;
            }
            return 1;
        }
        if (!first.isDirectory() && second.isDirectory()) {
            if (this.model.sortOrder == 0) {
                return 1;
            }
            return -1;
        }
        // Entries of the same kind fall back to File.compareTo, a path comparison whose case
        // handling depends on the platform.
        return first.compareTo(second);
    }
}
