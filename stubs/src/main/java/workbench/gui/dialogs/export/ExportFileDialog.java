/*
 * Stand-in for the SQL Workbench/J class workbench.gui.dialogs.export.ExportFileDialog (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.dialogs.export;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import workbench.db.ColumnIdentifier;
import workbench.db.WbConnection;
import workbench.db.exporter.DataExporter;
import workbench.db.exporter.ExportType;
import workbench.gui.components.ExtensionFileFilter;
import workbench.resource.ResourceMgr;
import workbench.storage.DataStore;
import workbench.util.Alias;
import workbench.util.SqlUtil;

/**
 * Asks for the export file and format (one file filter per format) with the format options:
 * column names, delimiter, encoding, and the table name for SQL statements.
 */
public class ExportFileDialog
{
    private final Component parent;
    private final DataStore dataStore;
    private boolean selectDirectoryOnly;
    private String selectedFilename;
    private ExportType exportType = ExportType.TEXT;
    private String sql;
    private WbConnection connection;

    private final JCheckBox includeHeader = new JCheckBox(ResourceMgr.getString("LblExportHeader"), true);
    private final JTextField delimiter = new JTextField(4);
    private final JComboBox<String> encoding = new JComboBox<>(new String[] { StandardCharsets.UTF_8.name(),
        StandardCharsets.ISO_8859_1.name(), "windows-1252", StandardCharsets.UTF_16.name() });
    private final JTextField tableName = new JTextField(15);
    private String defaultTableName = "";

    private static File lastDirectory;

    public ExportFileDialog(Component parent)
    {
        this(parent, null);
    }

    public ExportFileDialog(Component parent, DataStore dataStore)
    {
        this.parent = parent;
        this.dataStore = dataStore;
        encoding.setEditable(true);
        if (dataStore != null && dataStore.getUpdateTable() != null) setDefaultTableName(dataStore.getUpdateTable().getQualifiedName());
    }

    /** The query whose result is exported; its only table is the default table name for SQL. */
    public void setQuerySql(String sql, WbConnection connection)
    {
        this.sql = sql;
        this.connection = connection;
        List<Alias> tables = SqlUtil.getTables(sql, false, connection);
        if (tables.size() == 1) setDefaultTableName(tables.get(0).getObjectName());
    }

    private void setDefaultTableName(String name)
    {
        defaultTableName = name;
        tableName.setText(name);
    }

    public void setSelectDirectoryOnly(boolean flag)
    {
        this.selectDirectoryOnly = flag;
    }

    /** Shows the file chooser; true when a file was chosen. */
    public boolean selectOutput()
    {
        JFileChooser chooser = new JFileChooser(lastDirectory);
        chooser.setDialogTitle(sql == null ? "Export" : "Export: " + (sql.length() > 60 ? sql.substring(0, 60) + "..." : sql));
        Map<FileFilter, ExportType> types = new HashMap<>();
        if (selectDirectoryOnly)
        {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else
        {
            chooser.setAcceptAllFileFilterUsed(false);
            for (ExportType type : ExportType.values())
            {
                FileFilter filter = new ExtensionFileFilter(type.getDisplay(), Collections.singletonList(type.getDefaultFileExtension()), true);
                types.put(filter, type);
                chooser.addChoosableFileFilter(filter);
                if (type == exportType) chooser.setFileFilter(filter);
            }
        }
        chooser.setAccessory(createOptionsPanel());
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return false;
        File file = chooser.getSelectedFile();
        lastDirectory = file.getParentFile();
        ExportType type = types.get(chooser.getFileFilter());
        if (type != null)
        {
            exportType = typeOfExtension(file.getName(), type);
            if (file.getName().indexOf('.') < 0) file = new File(file.getParentFile(), file.getName() + "." + type.getDefaultFileExtension());
        }
        selectedFilename = file.getAbsolutePath();
        return true;
    }

    /** The format a typed extension names (e.g. "data.csv"), else the chosen one. */
    private static ExportType typeOfExtension(String fileName, ExportType chosen)
    {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return chosen;
        String ext = fileName.substring(dot + 1);
        if (ext.equalsIgnoreCase(chosen.getDefaultFileExtension())) return chosen;
        for (ExportType t : ExportType.values())
        {
            if (ext.equalsIgnoreCase(t.getDefaultFileExtension())) return t;
        }
        return chosen;
    }

    private JPanel createOptionsPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Options"));
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        panel.add(includeHeader, c);
        c.gridwidth = 1;
        c.gridy++;
        panel.add(new JLabel(ResourceMgr.getString("LblImportDelimiter")), c);
        c.gridx = 1;
        panel.add(delimiter, c);
        c.gridx = 0;
        c.gridy++;
        panel.add(new JLabel(ResourceMgr.getString("LblEncoding")), c);
        c.gridx = 1;
        panel.add(encoding, c);
        c.gridx = 0;
        c.gridy++;
        panel.add(new JLabel(ResourceMgr.getString("LblExportTable")), c);
        c.gridx = 1;
        panel.add(tableName, c);
        return panel;
    }

    public String getSelectedFilename()
    {
        return selectedFilename;
    }

    /** The columns to write: all columns of the data. */
    public List<ColumnIdentifier> getColumnsToExport()
    {
        return dataStore == null ? null : dataStore.getResultInfo().getColumnList();
    }

    /** Hands the chosen format and options to the exporter. */
    public void setExporterOptions(DataExporter exporter)
    {
        exporter.setOutputType(exportType);
        exporter.setIncludeHeader(includeHeader.isSelected());
        // empty: the format's own delimiter (tab for text, comma for CSV); \t stands for a tab
        exporter.setTextDelimiter(delimiter.getText().replace("\\t", "\t"));
        exporter.setEncoding((String) encoding.getSelectedItem());
        // a name typed by the user; else each exporter uses the table of its own data
        if (!tableName.getText().trim().equals(defaultTableName)) exporter.setTableName(tableName.getText());
    }
}
