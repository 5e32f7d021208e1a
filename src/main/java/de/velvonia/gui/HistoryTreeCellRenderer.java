/*
 * Renders history tree nodes on top of the default tree renderer. Date values are shown in the
 * locale's medium date format, and DayNode and EntryNode values get their classes' icons.
 */
package de.velvonia.gui;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

final class HistoryTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final DateFormat DATE_FORMAT = 
        DateFormat.getDateInstance(DateFormat.MEDIUM);
    
    @Override
    public final Component getTreeCellRendererComponent(JTree tree,
        Object value, boolean isSelected, boolean isExpanded,
        boolean leaf, int row, boolean hasFocus)
    {
        Component c = super.getTreeCellRendererComponent(tree, value, 
            isSelected, isExpanded, leaf, row, hasFocus);
        // super has already set the text and default icon, so each branch overrides only one of
        // them; other values keep the default look.
        if(value instanceof Date) {
            Date d = (Date) value;
            setText(DATE_FORMAT.format(d));
        } else if(value instanceof DayNode) {
            setIcon(DayNode.folderIcon);
        } else if(value instanceof EntryNode) {
            setIcon(EntryNode.icon);
        }
        return c;
    }
}
