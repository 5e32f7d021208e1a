/*
 * Holds thirteen tabs of per-table detail panels and wraps itself in the titled infoPane, which is
 * the component that gets shown. Each panel is created once in a field initializer and also
 * exposed under alias fields, so views and workers that use different names fill the same
 * instances. The source tab gets its editor lazily in showSource, and setTableTitles relabels
 * three tabs by index, which ties it to the order of the addTab calls.
 */
package de.velvonia.gui.tabledetails;

import com.jidesoft.swing.JideTabbedPane;

import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * The tab panel showing the details of the selected table.
 */
final class TableInfoTabs extends JideTabbedPane
{

    ResultTablePanel m_columnsPanel         = new ResultTablePanel();        // Table columns
    TableFilterPanel m_dataPanel            = new TableFilterPanel();        // Table data
    RowCountPanel    m_rowCountPanel        = new RowCountPanel();
    ResultTablePanel m_primaryKeyPanel      = new ResultTablePanel();        // Primary Key columns
    ForeignKeysPane  m_referencesPanel      = new ForeignKeysPane();
    ResultTablePanel m_indexesPanel         = new ResultTablePanel();        // JDBC Indexes
    ResultTablePanel m_cachedIndexesPanel         = new ResultTablePanel();        // Caché Indexes
    ResultTablePanel m_triggersPanel        = new ResultTablePanel();        // Triggers
    ResultTablePanel m_privilegesPanel      = new ResultTablePanel();        // Privileges
    ResultTablePanel m_constraintsPanel     = new ResultTablePanel();        // Constraints
    ResultTablePanel m_columnsCachePanel    = new ResultTablePanel();        // Caché column info
    ResultTablePanel m_tableStoragePanel    = new ResultTablePanel();        // Storage

    private JPanel m_sourcePanel = new JPanel();
    private CodeEditor m_sourceArea;

    JXTitledPanel    infoPane               = new JXTitledPanel();


    /**
     * Set from m_dataPanel.resultTable in the constructor, so this field and its aliases
     * dataTablePanel, dataTable and dataGrid are null until the constructor body runs.
     */
    ResultTablePanel m_dataTablePanel; // result table of the data tab

    // the names the views and workers use for the panels above
    ResultTablePanel columnsPanel = m_columnsPanel, columnPanel = m_columnsPanel;
    /**
     * Field initializers run in declaration order, so these aliases see the m_ panels already
     * built above; moving them before those fields would leave them null. Reassigning an alias
     * later does not change the m_ field.
     */
    TableFilterPanel dataPanel = m_dataPanel;
    ResultTablePanel dataTablePanel, dataTable, dataGrid;
    ResultTablePanel cachedColumnsPanel = m_columnsCachePanel, columnsTable = m_columnsCachePanel;
    RowCountPanel rowCountPanel = m_rowCountPanel;
    ResultTablePanel primaryKeyPanel = m_primaryKeyPanel, primaryKeysTable = m_primaryKeyPanel;
    ForeignKeysPane foreignKeys = m_referencesPanel;
    ResultTablePanel jdbcIndexesPanel = m_indexesPanel, indexInfoTable = m_indexesPanel;
    ResultTablePanel ddlTable = m_cachedIndexesPanel;
    ResultTablePanel triggersPanel = m_triggersPanel, triggersTable = m_triggersPanel;
    ResultTablePanel privilegesPanel = m_privilegesPanel, privilegesTable = m_privilegesPanel;
    ResultTablePanel constraintsPanel = m_constraintsPanel;
    ResultTablePanel storageTable = m_tableStoragePanel;


    TableInfoTabs()
    {
        super();
        
        infoPane.setTitle("<no table selected>");

        m_dataTablePanel = m_dataPanel.resultTable;
        dataTablePanel = dataTable = dataGrid = m_dataTablePanel;

        // configure result tables
        m_columnsPanel.getTable2().setAutoCreateColumnsFromModel(false);
        // With automatic column creation switched off by the call above, a column model set by
        // callers survives a new table model; the two tables below also lose horizontal scrolling
        // and auto resize but keep automatic creation, so their columns follow each new model.
        m_columnsPanel.getTable2().setHorizontalScrollEnabled(false);
        m_columnsPanel.getTable2().setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        m_columnsPanel.disableColumnAutoSize(false);

        m_columnsCachePanel.getTable2().setHorizontalScrollEnabled(false);
        m_columnsCachePanel.getTable2().setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        m_columnsCachePanel.disableColumnAutoSize(false);

        m_dataTablePanel.getTable2().setHorizontalScrollEnabled(false);
        m_dataTablePanel.getTable2().setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        m_dataTablePanel.disableColumnAutoSize(false);

        // create tabs
        addTab("Columns", IconManager.getIcon("table_column.png"), m_columnsPanel);
        // Tab indices follow this order, from 0 for Columns up to 12 for Storage; setTableTitles
        // relabels indices 2, 7 and 12, so adding, removing or moving a tab shifts which tabs it
        // renames.
        addTab("Data", IconManager.getIcon("table.png"), m_dataPanel);
        addTab("Caché Column Info", IconManager.getIcon("table_column.png"), m_columnsCachePanel);
        addTab("Row Count", IconManager.getIcon("table_sum.png"), m_rowCountPanel);
        addTab("Primary Key", IconManager.getIcon("key.png"), m_primaryKeyPanel);
        addTab("References", IconManager.getIcon("dbdiagram.png"), m_referencesPanel);
        addTab("JDBC Indexes", IconManager.getIcon("index.png"), m_indexesPanel);
        addTab("Caché Indexes", IconManager.getIcon("index.png"), m_cachedIndexesPanel);
        addTab("Triggers", IconManager.getIcon("after_insert.png"), m_triggersPanel);
        addTab("Privileges", IconManager.getIcon("protect_sheet.png"), m_privilegesPanel);
        addTab("Constraints", IconManager.getIcon("constraint.png"), m_constraintsPanel);
        addTab("Source", IconManager.getIcon("script_code.png"), m_sourcePanel);
        addTab("Storage", IconManager.getIcon("global.png"), m_tableStoragePanel);

        // From here on this pane is the content of infoPane, which is the component to place in a
        // window.
        infoPane.setContentContainer(this);
    }



    /**
     * The null check makes the first call build a read-only editor with the given syntax style and
     * put it in the source tab; later calls only replace the text.
     */
    public final void showSource(String source)
    {
        if (m_sourceArea == null)
        {
            m_sourceArea = new CodeEditor();
            m_sourceArea.initEditor();
            m_sourceArea.setSyntaxStyle("text/isys_sql");
            m_sourceArea.setReadOnly(true);
            m_sourcePanel.setLayout(new BorderLayout());
            m_sourcePanel.add(m_sourceArea, BorderLayout.CENTER);
            // The editor is added to a panel that may already be on screen, so the panel is
            // revalidated to lay it out.
            m_sourcePanel.revalidate();
        }

        m_sourceArea.setSourceText(source);
    }

    /**
     * Appends fixed suffixes to text: with "X" the tabs at indices 2, 7 and 12 read "X Column
     * Info", "X Indexes" and "X Storage", and the other titles stay unchanged.
     */
    public final void setTableTitles(String text)
    {
        this.setTitleAt(2, text+" Column Info");
        this.setTitleAt(7, text+" Indexes");
        this.setTitleAt(12, text+" Storage");
    }
}
