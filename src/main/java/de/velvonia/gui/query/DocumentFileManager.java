/*
 * Loads and saves a Swing text document to a file, asking the user about unsaved changes first.
 * The state lives on the document itself in its "modified", "created" and "file" properties, plus
 * a savedText copy. A ModifiedMarkerListener sets "modified" to true on the first edit and then
 * detaches, so each load or successful write marks the document clean and attaches a fresh
 * listener. resolveUnsavedChanges turns the user's answer into a code (0 discard or nothing to
 * save, 1 save, 2 save as, 3 cancel) that saveOrDiscard, openFile and openAfterConfirm act on. The
 * last used path is kept in the main controller's preferences.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.FilePreviewComponent;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

public final class DocumentFileManager
{
    /**
     * Taken from the main controller's frame when the manager is built, and used as the parent of
     * every dialog shown here.
     */
    private Component parentComponent = MainController.getInstance().getFrame();
    private Document document;
    /**
     * Text from the last load or from setSavedText. writeFile writes it only when the manager has
     * no document.
     */
    private String savedText;
    
    public DocumentFileManager(Document document)
    {
        this.document = document;
        
        // With a null document no listener is added. resolveUnsavedChanges then reports nothing to
        // save, and writeFile falls back to savedText.
        if (null != document)
        {
            document.addDocumentListener(new ModifiedMarkerListener());
        }
    }
    
    /**
     * Returns 0 to discard, 1 to save to the known file, 2 to save as, and 3 to cancel. An absent
     * or unmodified document yields YES_OPTION, which is 0 in JOptionPane, so callers read it like
     * discard and go ahead without saving.
     */
    private int resolveUnsavedChanges()
    {
        if (null == this.document)
        {
            return JOptionPane.YES_OPTION;
        }

        // A missing property counts as unmodified.
        Boolean modified = (Boolean) this.document.getProperty("modified");

        if (null == modified) 
        {
            modified = Boolean.FALSE;
        }
        
        if (!modified.booleanValue())
        {
            return JOptionPane.YES_OPTION;
        }
        
        File file = (File) this.document.getProperty("file");

        // With no file yet, only Save As, Discard and Cancel are offered, and Cancel is the
        // default button.
        if (null == file)
        {
            String[] options = new String[] { "Save As...", "Discard", "Cancel" };

            int selected = JOptionPane.showOptionDialog(
                this.parentComponent, 
                "Document was modified, save it?", 
                "File modified", 
                JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                options, 
                options[2]);

            // showOptionDialog returns the index of the chosen option. So YES_OPTION (0) is "Save
            // As..." and maps to 2, NO_OPTION (1) is "Discard" and maps to 0, and Cancel or
            // closing the dialog (-1) falls to 3.
            switch (selected)
            {
                case JOptionPane.YES_OPTION:
                {
                    return 2;
                }
                case JOptionPane.NO_OPTION:
                {
                    return 0;
                }
                default:
                {
                    return 3;
                }
            }
        }
        else
        {
            String[] options = new String[] { "Save", "Save As...", "Discard", "Cancel" };

            int selected = JOptionPane.showOptionDialog(
                this.parentComponent, 
                "File '" + file.getName() + "' was modified, save it?", 
                "File modified", 
                JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                options,
                options[3]);

            // Here the indices are Save 0, Save As 1, Discard 2 and Cancel 3. YES_OPTION and
            // NO_OPTION are used only for their values 0 and 1, and closing the dialog (-1) counts
            // as Cancel.
            switch (selected)
            {
                case JOptionPane.YES_OPTION:
                {
                    return 1;
                }
                case JOptionPane.NO_OPTION:
                {
                    return 2;
                }
                case 2:
                {
                    return 0;
                }
                default: 
                {
                    return 3;
                }
            }
        }
    }
    
    /**
     * Returns 0 when nothing needed saving, when the user discarded, or when the save succeeded,
     * and 3 on cancel or failure. Codes 1 and 2 never come back from here, because they are turned
     * into saveFile or saveAs calls, which themselves return only 0 or 3.
     */
    public final int saveOrDiscard()
    {
        int resolveResult = this.resolveUnsavedChanges();
        
        switch (resolveResult)
        {
            case 1:
            {
                return this.saveFile();
            }
            case 2:
            {
                return this.saveAs();
            }
            default:
            {
                return resolveResult;
            }
        }
    }
    
    /**
     * Cancel (3) aborts before the chooser appears. Save and save as go on to the chooser only
     * when they succeed; discard always does.
     */
    public final void openFile()
    {
        switch (this.resolveUnsavedChanges())
        {
            case 1:
            {
                if (3 == this.saveFile())
                {
                    return;
                }
                break;
            }
            case 2:
            {
                if (3 == this.saveAs())
                {
                    return;
                }
                break;
            }
            case 3:
            {
                return;
            }
        }	
        
        // The stored value is a file path. JFileChooser starts in a non-directory's parent folder,
        // and if the path no longer exists the chooser opens in its default directory.
        String lastUsedPath = DocumentFileManager.getLastUsedPath();
        JFileChooser chooser;
        
        if (0 < lastUsedPath.length())
        {
            File file = new File(lastUsedPath);
            
            if (file.exists())
            {
                chooser = new JFileChooser(lastUsedPath);
            }
            else
            {
                chooser = new JFileChooser();
            }
        }
        else
        {
            chooser = new JFileChooser();
        }
        
        FileFilter[] fileFilters = new FileFilter[0];
        FileFilter fileFilter = null;
        
        if (null != fileFilter)
        {
            chooser.setFileFilter(fileFilter);
        }

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAccessory(new FilePreviewComponent());
        
        if (JFileChooser.APPROVE_OPTION == chooser.showDialog(this.parentComponent, "Open"))
        {
            // Cancelling the chooser leaves the document unchanged, even if the user picked
            // Discard before.
            this.loadFile(chooser.getSelectedFile());
        }
    }
    
    /**
     * Handles unsaved changes the same way as openFile, but loads the given file without showing a
     * chooser.
     */
    final void openAfterConfirm(File file)
    {
        switch (this.resolveUnsavedChanges())
        {
            case 1:
            {
                if (3 == this.saveFile())
                {
                    return;
                }
                break;
            }
            case 2:
            {
                if (3 == this.saveAs())
                {
                    return;
                }
                break;
            }
            case 3:
            {
                return;
            }
        }
        
        this.loadFile(file);
    }

    /**
     * Reads the file into a byte array sized by file.length() and decodes it with the platform
     * default charset. Returns null only when reading fails, and otherwise returns the file even
     * if filling the document fails.
     */
    private File loadFile(File file)
    {
        byte[] fileData = new byte[(int) file.length()];
        
        try
        {
            FileInputStream fileInputStream = new FileInputStream(file);
            
            fileInputStream.read(fileData);
            fileInputStream.close();
        }
        catch (IOException ex)
        {
            JOptionPane.showMessageDialog(
                this.parentComponent, 
                "Failed to open '" + file.getAbsolutePath() + "'.", 
                "Open", 
                JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        
        try
        {
            this.savedText = new String(fileData);

            // The properties are set after the text swap, so the modified=true left by the swap's
            // edit events is overwritten with false.
            this.document.remove(0, this.document.getLength());
            this.document.insertString(0, this.savedText, null);
            this.document.putProperty("modified", Boolean.FALSE);
            this.document.putProperty("created", Boolean.FALSE);
            this.document.putProperty("file", file);
            // The load's own insert removed the listener, so a new one marks the next edit.
            this.document.addDocumentListener(new ModifiedMarkerListener());
            // Only a load that gets this far updates the remembered path.
            DocumentFileManager.rememberLastPath(file);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(
                this.parentComponent, 
                "Failed to create Editor for contents of '" + file.getAbsolutePath() + "'.",
                "Editor", 
                JOptionPane.INFORMATION_MESSAGE);
        }
        
        return file;
    }
    
    /**
     * Without a known file this behaves as Save As. Returns 0 on success and 3 on cancel or
     * failure.
     */
    public final int saveFile()
    {
        File file = (File) this.document.getProperty("file");
        
        if (null == file) 
        {
            return this.saveAs();
        }
        else 
        {
            return this.writeFile(file);
        }
    }
    
    public final int saveAs()
    {
        String lastUsedPath = DocumentFileManager.getLastUsedPath();
        JFileChooser chooser;

        // If the remembered path no longer exists, the chooser opens in its default directory.
        File file = new File(lastUsedPath);
        
        if (file.exists())
        {
            chooser = new JFileChooser(lastUsedPath);
        }
        else
        {
            chooser = new JFileChooser();
        }

        FileFilter[] fileFilters = new FileFilter[0];
        FileFilter fileFilter = null;
        
        if (null != fileFilter)
        {
            chooser.setFileFilter(fileFilter);
        }

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (JFileChooser.APPROVE_OPTION == chooser.showDialog(this.parentComponent, "Save As"))
        {
            File selectedFile = chooser.getSelectedFile();
            
            String defaultExtension = ".sql";
            
            if (0 < defaultExtension.length())
            {
                String searchExtension = defaultExtension.toUpperCase();
                String selectedName = selectedFile.getName().toUpperCase();
                
                // ".sql" is added only when the name has no dot at all. So "report" becomes
                // "report.sql", while "report.txt" and "report.SQL" are kept as chosen.
                if (!selectedName.endsWith(searchExtension) && -1 == selectedName.indexOf('.'))
                {
                    selectedFile = new File(selectedFile.getParentFile(), selectedFile.getName() + defaultExtension);
                }
            }
            
            File targetFile = selectedFile;
            
            // An existing file needs an explicit overwrite confirmation. A new file is created
            // empty first, because File.canWrite in writeFile is false for a file that does not
            // exist.
            if (targetFile.exists())
            {
                int choice = JOptionPane.showConfirmDialog(
                    this.parentComponent,
                    "This file already exists. Do you want to overwrite it?", 
                    "Overwrite", 
                    JOptionPane.YES_NO_OPTION, 
                    JOptionPane.QUESTION_MESSAGE);
                
                // Anything but an explicit Yes from the YES_NO confirm cancels.
                if (JOptionPane.YES_OPTION != choice)
                {
                    return 3;
                }
            }
            else
            {
                try
                {
                    targetFile.createNewFile();
                }
                catch (IOException ex)
                {
                    JOptionPane.showMessageDialog(
                        this.parentComponent, 
                        "Failed to create new file.", 
                        "New File", 
                        JOptionPane.INFORMATION_MESSAGE);
                    
                    return 3;		
                }
            }
            
            return this.writeFile(targetFile);
        }
        else
        {
            return 3;
        }
    }
    
    private static String getLastUsedPath()
    {
        // Falls back to the user's home directory when no path is stored in the preferences.
        return MainController.getInstance().preferences.get("lastUsedPath", System.getProperty("user.home"));
    }
    
    private static void rememberLastPath(File file)
    {
        MainController.getInstance().preferences.put("lastUsedPath", file.getAbsolutePath());
    }
    
    private int writeFile(File file)
    {
        // A file that cannot be written, including one that does not exist, gets a warning and
        // code 3.
        if (!file.canWrite())
        {
            JOptionPane.showMessageDialog(
                this.parentComponent, 
                "The file '" + file.getAbsolutePath() + "' is read-only. Access was denied", 
                "Access Denied",
                JOptionPane.WARNING_MESSAGE);
            return 3;
        }
        
        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Encodes with the platform default charset, the same one loadFile decodes with.
            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);

            // The live document is written when there is one. savedText is only the fallback for a
            // manager built without a document.
            if (null != this.document)
            {
                writer.write(document.getText(0, document.getLength()));
            }
            else
            {
                writer.write(this.savedText);
            }

            // Closing the writer pushes its buffered characters into the file stream.
            writer.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            // The remembered path is updated as soon as the text is written, before the document
            // flags are reset.
            DocumentFileManager.rememberLastPath(file);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(
                this.parentComponent, 
                "Failed to save '" + file.getAbsolutePath() + "'.", 
                "Save",
                JOptionPane.INFORMATION_MESSAGE);
            return 3;
        }
        
        try
        {
            // Marks the document clean and attaches a new ModifiedMarkerListener, since the
            // previous one removed itself on the first edit. Saved text alone has no document.
            if (null == this.document)
            {
                return 0;
            }
            this.document.putProperty("modified", Boolean.FALSE);
            this.document.putProperty("created", Boolean.FALSE);
            this.document.putProperty("file", file);
            this.document.addDocumentListener(new ModifiedMarkerListener());
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(
                this.parentComponent, 
                "Failed to set document settings.", 
                "Save",
                JOptionPane.INFORMATION_MESSAGE);
            return 3;
        }
        return 0;
    }
    
    /**
     * writeFile does not refresh this value. It holds the text of the last load or the last value
     * set through setSavedText.
     */
    public final String getSavedText()
    {
        return this.savedText;
    }
    
    public final void setSavedText(String savedText)
    {
        this.savedText = savedText;
    }
}
