/*
 * Stand-in for the SQL Workbench/J class workbench.gui.components.ExtensionFileFilter (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.components;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and files with one of the given extensions.
 */
public class ExtensionFileFilter extends FileFilter
{
    private final String description;
    private final List<String> extensions;
    private final boolean ignoreCase;

    public ExtensionFileFilter(String description, List<String> extensions, boolean ignoreCase)
    {
        this.extensions = new ArrayList<>(extensions);
        this.ignoreCase = ignoreCase;
        StringBuilder desc = new StringBuilder(description).append(" (");
        for (int i = 0; i < extensions.size(); i++)
        {
            if (i > 0) desc.append(", ");
            desc.append("*.").append(extensions.get(i));
        }
        this.description = desc.append(')').toString();
    }

    @Override
    public boolean accept(File f)
    {
        if (f.isDirectory()) return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = name.substring(dot + 1);
        for (String e : extensions)
        {
            if (ignoreCase ? e.equalsIgnoreCase(ext) : e.equals(ext)) return true;
        }
        return false;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
