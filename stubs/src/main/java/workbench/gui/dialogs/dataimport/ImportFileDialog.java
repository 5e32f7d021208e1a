/*
 * Stand-in for the SQL Workbench/J class workbench.gui.dialogs.dataimport.ImportFileDialog (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.dialogs.dataimport;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import workbench.db.importer.DataStoreImporter;
import workbench.db.importer.ImportOptions;
import workbench.db.importer.TextImportOptions;
import workbench.gui.components.ExtensionFileFilter;
import workbench.resource.ResourceMgr;

/**
 * Asks for a text / CSV file to import, with its delimiter, quote character, header line,
 * encoding and date format.
 */
public class ImportFileDialog
{
    private static final String[] DELIMITERS = { "\\t", ";", ",", "|" };
    private static final Map<String, File> LAST_DIRECTORIES = new HashMap<>();

    private final Component parent;
    private File selectedFile;

    private final JComboBox<String> delimiter = new JComboBox<>(DELIMITERS);
    private final JTextField quoteChar = new JTextField("\"", 3);
    private final JCheckBox header = new JCheckBox(ResourceMgr.getString("LblImportHeader"), true);
    private final JComboBox<String> encoding = new JComboBox<>(new String[] { StandardCharsets.UTF_8.name(),
        StandardCharsets.ISO_8859_1.name(), "windows-1252", StandardCharsets.UTF_16.name() });
    private final JTextField dateFormat = new JTextField("yyyy-MM-dd", 10);

    public ImportFileDialog(Component parent)
    {
        this.parent = parent;
        delimiter.setEditable(true);
        encoding.setEditable(true);
    }

    /**
     * Whether the user may choose how rows are imported (insert or update). The rows of a file
     * always become new rows of the grid here, so there is no choice to offer either way.
     */
    public void allowImportModeSelection(boolean flag)
    {
    }

    /**
     * Shows the file chooser with the options; the last folder is remembered per configKey.
     * True when a file was chosen.
     */
    public boolean selectInput(String title, String configKey)
    {
        JFileChooser chooser = new JFileChooser(LAST_DIRECTORIES.get(configKey));
        chooser.setDialogTitle(title);
        chooser.addChoosableFileFilter(new ExtensionFileFilter("Text files", Arrays.asList("txt", "csv", "tsv", "text"), true));
        chooser.setAccessory(createOptionsPanel());
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return false;
        selectedFile = chooser.getSelectedFile();
        LAST_DIRECTORIES.put(configKey, selectedFile.getParentFile());
        if (selectedFile.getName().toLowerCase().endsWith(".csv") && "\\t".equals(delimiter.getSelectedItem()))
        {
            delimiter.setSelectedItem(",");
        }
        return true;
    }

    private JPanel createOptionsPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Options"));
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        c.gridy = 0;
        c.gridx = 0;
        c.gridwidth = 2;
        panel.add(header, c);
        c.gridwidth = 1;
        addRow(panel, c, "LblImportDelimiter", delimiter);
        addRow(panel, c, "LblImportQuote", quoteChar);
        addRow(panel, c, "LblEncoding", encoding);
        addRow(panel, c, "LblDateFormat", dateFormat);
        return panel;
    }

    private static void addRow(JPanel panel, GridBagConstraints c, String labelKey, Component field)
    {
        c.gridy++;
        c.gridx = 0;
        panel.add(new JLabel(ResourceMgr.getString(labelKey)), c);
        c.gridx = 1;
        panel.add(field, c);
    }

    public File getSelectedFile()
    {
        return selectedFile;
    }

    /** The kind of file chosen: always a delimited text file. */
    public int getImportType()
    {
        return DataStoreImporter.IMPORT_TEXT;
    }

    public ImportOptions getGeneralOptions()
    {
        ImportOptions options = new ImportOptions();
        options.setEncoding((String) encoding.getSelectedItem());
        options.setDateFormat(dateFormat.getText());
        return options;
    }

    public TextImportOptions getTextOptions()
    {
        TextImportOptions options = new TextImportOptions();
        String delim = (String) delimiter.getSelectedItem();
        options.setTextDelimiter(delim == null ? null : delim.replace("\\t", "\t"));
        options.setTextQuoteChar(quoteChar.getText().trim());
        options.setContainsHeader(header.isSelected());
        return options;
    }
}
