/*
 * Stand-in for the SQL Workbench/J class workbench.gui.renderer.BlobColumnRenderer (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.renderer;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.SQLException;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import workbench.resource.ResourceMgr;
import workbench.util.FileUtil;

/**
 * Shows binary values as "(BLOB n bytes)". As editor, a click offers to load the value from a
 * file, save it to a file, or set it to NULL.
 */
public class BlobColumnRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, WbRenderer
{
    private final DefaultTableCellRenderer label = new DefaultTableCellRenderer();
    private final JButton editButton = new JButton();
    private String displayValue;
    private Object editValue;

    public BlobColumnRenderer()
    {
        editButton.addActionListener(e -> SwingUtilities.invokeLater(this::editValue));
    }

    static String describe(Object value)
    {
        if (value == null) return "";
        if (value instanceof byte[]) return "(BLOB " + ((byte[]) value).length + " bytes)";
        if (value instanceof Blob)
        {
            try
            {
                return "(BLOB " + ((Blob) value).length() + " bytes)";
            }
            catch (SQLException e)
            {
                return "(BLOB)";
            }
        }
        if (value instanceof File) return "(File " + ((File) value).getName() + ")";
        return value.toString();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        displayValue = describe(value);
        return label.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, column);
    }

    @Override
    public String getDisplayValue()
    {
        return displayValue;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        editValue = value;
        editButton.setText(describe(value));
        return editButton;
    }

    @Override
    public Object getCellEditorValue()
    {
        return editValue;
    }

    private void editValue()
    {
        byte[] bytes = editValue instanceof byte[] ? (byte[]) editValue : null;
        String[] options = { ResourceMgr.getString("LblBlobLoad"), ResourceMgr.getString("LblBlobSave"),
            ResourceMgr.getString("LblBlobNull"), ResourceMgr.getString("LblCancel") };
        int choice = JOptionPane.showOptionDialog(editButton,
            ResourceMgr.getFormattedString("MsgBlobOptions", bytes == null ? 0 : bytes.length), "BLOB",
            JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        try
        {
            if (choice == 0)
            {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(editButton) == JFileChooser.APPROVE_OPTION)
                {
                    editValue = FileUtil.readBytes(new FileInputStream(chooser.getSelectedFile()));
                    stopCellEditing();
                    return;
                }
            }
            else if (choice == 1 && bytes != null)
            {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showSaveDialog(editButton) == JFileChooser.APPROVE_OPTION)
                {
                    Files.write(chooser.getSelectedFile().toPath(), bytes);
                }
            }
            else if (choice == 2)
            {
                editValue = null;
                stopCellEditing();
                return;
            }
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(editButton, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        cancelCellEditing();
    }
}
