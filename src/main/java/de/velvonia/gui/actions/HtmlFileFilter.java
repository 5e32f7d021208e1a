/*
 * File chooser filter that shows all directories and the files whose names end in "html". The test
 * is case-sensitive, so "a.HTML" is hidden while "a.xhtml" is shown.
 */
package de.velvonia.gui.actions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class HtmlFileFilter extends FileFilter
{
    @Override
    public final boolean accept(File f)
    {
        if (f.isDirectory() || f.getName().endsWith("html")) {
            return true;
        }
        return false;
    }

    @Override
    public final String getDescription()
    {
        return "html export";
    }

} // end HtmlFileFilter
