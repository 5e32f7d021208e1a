/*
 * Stand-in for the SQL Workbench/J class workbench.util.FileDialogUtil (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.util;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import workbench.storage.PkMapping;

/**
 * File choosers for the workbench classes.
 */
public final class FileDialogUtil
{
    private FileDialogUtil()
    {
    }

    /**
     * Saves the global PK mapping. Without a mapping file yet, the user chooses one first;
     * returns the file name, or null when none was chosen.
     */
    public static String selectPkMapFileIfNecessary(Window parent)
    {
        PkMapping mapping = PkMapping.getInstance();
        try
        {
            if (mapping.getMappingFile() == null)
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("Save PK mapping");
                chooser.setSelectedFile(new File("pkmapping.properties"));
                if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
                mapping.setMappingFile(chooser.getSelectedFile());
            }
            mapping.saveMapping();
            return mapping.getMappingFile().getAbsolutePath();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(parent, ExceptionUtil.getDisplay(e), "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
