/*
 * Mirrors the tree table's selection into the history editor. A single selected row shows its
 * column-1 value, and several rows are joined in order with a LineSeparators.SEPARATOR line
 * between them.
 */
package de.velvonia.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTreeTable;

import de.velvonia.gui.syntax.LineSeparators;

final class HistorySelectionListener implements ListSelectionListener
{
    private HistoryController controller;
    
    HistorySelectionListener(final HistoryController c)
    {
        this.controller = c;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent lse)
    {
        JXTreeTable tbl = controller.view.treeTable;
        int i = tbl.getSelectedRow();
        // Ignores events while the selection is still adjusting, or when nothing is selected, so
        // the editor updates once per final selection.
        if(i == -1 || lse.getValueIsAdjusting()) {
            return;
        }
        String selectedValue = (String)
            tbl.getModel().getValueAt(i, 1);
        if(tbl.getSelectedRows().length
           == 1) {
            controller.view.editor.setContent(selectedValue);
        } else {
            int[] rows = tbl.getSelectedRows();
            StringBuilder sb = new StringBuilder();
            for(int j = 0; j < rows.length; j++) {
                sb.append(
                    tbl.getModel().getValueAt(rows[j], 1));
                // The separator goes only between rows. Example: rows {2,5} produce value2, a
                // newline, SEPARATOR, a newline, then value5.
                if(j < (rows.length) - 1) {
                    sb.append('\n')
                        .append(LineSeparators.SEPARATOR)
                        .append('\n');
                }
            }
            controller.view.editor.setContent(sb.toString());
        }
    }
}
