package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

// ------------------------------------------------------------------------------------------------------------
abstract class ClipboardHelper
{
    public static void copyToClipboard(String text)
    {
        StringSelection ss = new StringSelection(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // With no owner, nothing here is told when the clipboard contents are later replaced.
        clipboard.setContents(ss, null);
    }
}
