/*
 * Stand-in for the SQL Workbench/J class workbench.gui.components.StringSelectionAdapter (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.components;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Clipboard contents of delimited text (rows separated by lines, columns by the delimiter).
 * With includeHtml it is also offered as an HTML table, which spreadsheets paste into cells.
 */
public class StringSelectionAdapter implements Transferable, ClipboardOwner
{
    private final String data;
    private final boolean includeHtml;
    private final String delimiter;
    private final String lineDelimiter;
    private DataFlavor htmlFlavor;

    /** lineDelimiter null means any line end. */
    public StringSelectionAdapter(String data, boolean includeHtml, String delimiter, String lineDelimiter)
    {
        this.data = data == null ? "" : data;
        this.includeHtml = includeHtml;
        this.delimiter = delimiter == null ? "\t" : delimiter;
        this.lineDelimiter = lineDelimiter;
        if (includeHtml)
        {
            try
            {
                htmlFlavor = new DataFlavor("text/html;class=java.lang.String");
            }
            catch (ClassNotFoundException e)
            {
                htmlFlavor = null;
            }
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        if (includeHtml && htmlFlavor != null) return new DataFlavor[] { DataFlavor.stringFlavor, htmlFlavor };
        return new DataFlavor[] { DataFlavor.stringFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for (DataFlavor f : getTransferDataFlavors())
        {
            if (f.equals(flavor)) return true;
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (DataFlavor.stringFlavor.equals(flavor)) return data;
        if (includeHtml && flavor.equals(htmlFlavor)) return toHtml();
        throw new UnsupportedFlavorException(flavor);
    }

    private String toHtml()
    {
        StringBuilder html = new StringBuilder("<html><body><table>");
        String[] lines = lineDelimiter == null ? data.split("\r\n|\r|\n") : data.split(java.util.regex.Pattern.quote(lineDelimiter));
        for (String line : lines)
        {
            html.append("<tr>");
            for (String cell : line.split(java.util.regex.Pattern.quote(delimiter), -1))
            {
                html.append("<td>").append(cell.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // nothing is held besides the text
    }
}
