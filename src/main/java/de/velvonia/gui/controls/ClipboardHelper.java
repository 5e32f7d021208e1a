/*
 * Copies plain text to the system clipboard and flattens the visible grid of a result panel into
 * tab-separated lines. Both helpers are static and keep no state between calls.
 */
package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;

// ------------------------------------------------------------------------------------------------------------
abstract class ClipboardHelper
{
    /**
     * Replaces the system clipboard contents with the text; no owner is registered, so nothing is
     * told when another program later takes the clipboard.
     */
    public static void copyToClipboard(String text)
    {
        StringSelection ss = new StringSelection(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(ss, null);
    }

    /**
     * The rows of a result grid as tab-separated lines, in the order and with the columns shown.
     * Null cells are empty.
     */
    static String tabSeparated(ResultTablePanel panel, boolean withHeader)
    {
        JTable table = panel.getTable2();
        StringBuilder text = new StringBuilder();
        int cols = table.getColumnCount();
        if (withHeader)
        {
            for (int c = 0; c < cols; c++)
                text.append(c > 0 ? "\t" : "").append(table.getColumnName(c));
            text.append('\n');
        }
        for (int r = 0; r < table.getRowCount(); r++)
        {
            for (int c = 0; c < cols; c++)
            {
                Object value = table.getValueAt(r, c);
                // A row holding "a", null and 3 becomes "a", an empty cell and "3" joined by tabs;
                // the last line also ends with a newline.
                text.append(c > 0 ? "\t" : "").append(value == null ? "" : value);
            }
            text.append('\n');
        }
        return text.toString();
    }
}
