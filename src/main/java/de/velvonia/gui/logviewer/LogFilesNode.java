/*
 * Tree node labelled "Log files" for the log viewer, sharing one static icon loaded from
 * db_log.png for all instances.
 */
package de.velvonia.gui.logviewer;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class LogFilesNode extends IxDBTreeNode {
    private static final Icon icon = IconManager.getIcon("db_log.png");

    public LogFilesNode()
    {
        this.setName("Log files");
    }

    @Override
    public Icon getIcon()
    {
        return icon;
    }
}
