/*
 * Shows a query result in a scrollable grid with a row-number column at its left, and offers
 * clipboard, export, Excel, metadata and column-width commands on it. Data arrives as a ResultSet,
 * a DataStore, a Map or any TableModel; the DataStore paths wrap it in a non-editable
 * DataStoreTableModel and install it on the event thread through setTableModel, which sets
 * renderers, editors, key icons, tooltips and column widths. The context menu is built on the
 * first right-click, and its actions call back into the panel. The metadata view swaps the column
 * descriptions in and keeps the data model in tableModel until it is switched back. After
 * disposeTable the table fields are null, so the panel is not meant to be used again.
 */
package de.velvonia.gui.controls;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;
import com.sun.jna.platform.win32.COM.util.Factory;
import com.sun.jna.platform.win32.COM.util.office.excel.ComExcel_Application;
import com.sun.jna.platform.win32.COM.util.office.excel.ComIApplication;
import com.sun.jna.platform.win32.COM.util.office.excel.ComIRange;
import com.sun.jna.platform.win32.COM.util.office.excel.ComIWorkbook;
import com.sun.jna.platform.win32.COM.util.office.excel.ComIWorkbooks;
import com.sun.jna.platform.win32.COM.util.office.excel.ComIWorksheet;
import com.sun.jna.platform.win32.WinDef.LCID;

import de.velvonia.gui.DataExportHandler;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.actions.OpenRecordDialogAction;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import lombok.SneakyThrows;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.table.TableColumnExt;

import workbench.WbManager;
import workbench.db.ColumnIdentifier;
import workbench.db.TableIdentifier;
import workbench.db.exporter.DataExporter;
import workbench.db.exporter.ExportType;
import workbench.gui.WbSwingUtilities;
import workbench.gui.components.DataStoreTableModel;
import workbench.gui.components.KeyColumnSelectorPanel;
import workbench.gui.components.StringSelectionAdapter;
import workbench.gui.components.ValidatingDialog;
import workbench.gui.fontzoom.DecreaseFontSize;
import workbench.gui.fontzoom.FontZoomer;
import workbench.gui.fontzoom.IncreaseFontSize;
import workbench.gui.fontzoom.ResetFontSize;
import workbench.gui.renderer.BlobColumnRenderer;
import workbench.gui.renderer.WbRenderer;
import workbench.log.CallerInfo;
import workbench.log.LogMgr;
import workbench.resource.ResourceMgr;
import workbench.storage.DataConverter;
import workbench.storage.DataStore;
import workbench.storage.PkMapping;
import workbench.storage.ResultInfo;
import workbench.storage.reader.RowDataReader;
import workbench.util.ExceptionUtil;
import workbench.util.FileDialogUtil;
import workbench.util.SqlUtil;
import workbench.util.StringUtil;
import workbench.util.WbFile;
import workbench.util.WbStringWriter;

/**
 * A JPanel that owns a ResultTable in the viewport of its scroll pane and a StringRenderTable as
 * the row header. Ctrl+F opens a searchable bar, and keys and the mouse wheel zoom the font. Most
 * menu actions are nested classes that hold the panel and call its package-private members.
 */
public final class ResultTablePanel extends JPanel {

    private final JScrollPane scrollPane = new JScrollPane();

    /**
     * The three date formats, and the number format below, are read once per class load from the
     * MainController settings, so they are shared by every panel.
     */
    static final SimpleDateFormat dateFormat;
    static final SimpleDateFormat timestampFormat;
    static final SimpleDateFormat timeFormat;

    static {
        Properties settings = MainController.getInstance().getSettings();
        dateFormat = new SimpleDateFormat(settings.getProperty("ui.iso_date_format"));
        timestampFormat = new SimpleDateFormat(settings.getProperty("ui.iso_timestamp_format"));
        timeFormat = new SimpleDateFormat(settings.getProperty("ui.iso_time_format"));

        // A format such as "0.00" splits on the dot into "0" and "00", giving a cell format with 2
        // decimals. The value "UNFORMATTED" leaves numberFormatValue null.
        String numberFormat = settings.getProperty("format.number");
        if ("UNFORMATTED".equalsIgnoreCase(numberFormat)) {
            numberFormatValue = null;
        } else {
            String[] parts = numberFormat.split("\\.");
            DecimalCellFormat format = new DecimalCellFormat(parts[1].length(), '.');
            numberFormatValue = new NullAwareStringValue(format);
        }
    }
    
    /**
     * Assigned in the static block above; Java allows that forward assignment because the block
     * only writes the field.
     */
    static FormatStringValue numberFormatValue;

    /**
     * The row-number table shown as the scroll pane's row header. It is created before the
     * ResultTable, which is given it in its constructor.
     */
    JXTable rowHeaderTable = new StringRenderTable();

    ResultTable table = new ResultTable(rowHeaderTable);

    /**
     * Holds the data model while the metadata view is shown; hasModel() returns true exactly when
     * this is non-null.
     */
    TableModel tableModel;
    
    TableModel filteredModel;

    /**
     * A popup handed in through setPopupMenu. The first showCopyPopup merges the built context
     * menu into it and then clears this field.
     */
    private JPopupMenu cellPopupMenu;
    private JPopupMenu contextPopupMenu;
    private JPopupMenu emptyPopupMenu;
    /**
     * Built by buildCopyMenu for the metadata view, and shown by showCopyPopup while hasModel() is
     * true.
     */
    private JPopupMenu copyPopupMenu;

    /**
     * Enabled only when the current DataStoreTableModel allows editing; both setTableModel and
     * showCopyPopup refresh that state.
     */
    private PasteAction updateRowItem;

    private CopyCellAction copyCellItem;
    private CopyWithHeaderAction copyWithHeaderItem;
    private CopyDataAction copyDataItem;
    private CopySqlAction copySqlItem;
    private CopyTextAction copyTextItem;
    private SqlCreateTableAction copyHtmlItem;
    private CopyPrettyAction copyExcelItem;
    private TextExportAction copySelectedCellItem;
    private SqlInsertAction copySelectedRowItem;
    private SqlUpdateAction copySelectedTextItem;
    private SqlDeleteInsertAction copySelectedSqlItem;
    private SqlDeleteAction copySelectedExcelItem;
    private OpenRecordDialogAction inspectorAction;

    private SaveResultAction openInspectorItem;
    private OpenAllRowsInExcelAction fitWidthItem;
    private SaveResultAndOpenAction copyAsMenuItem;
    private OpenSelectedRowsInExcelAction viewMetaItem;

    JMenu copyMenu;

    private TableMouseListener tableMouseListener = new TableMouseListener(this);
    private MouseAdapter headerMouseListener;
    private MouseAdapter rowHeaderHeaderListener;

    private ResultSelectionListener selectionListener = new ResultSelectionListener(this);
    private RowSelectionListener rowHeaderSelectionListener;

    boolean autoFitColumns = true;
    /**
     * Read lazily from the preference "ui.columnsizesfittabledata" on the first setTableModel,
     * then cached for this panel.
     */
    private Boolean autoFitEnabled = null;
    /**
     * When false, setTableModel keeps the current column widths instead of fitting them.
     */
    private boolean fitOnSetModel = true;

    private FontZoomer fontZoomer;
    /**
     * Changed only through setBusy, which also switches the wait cursor.
     */
    private boolean busy;
    private SearchableBar searchableBar;
    private SearchableBar.Installer searchInstaller;

    /**
     * initTable must run before setTableModel, because setTableModel uses the column model, the
     * listeners and the popup fields that initTable sets up.
     */
    public ResultTablePanel(TableModel aModel) {
        initTable();
        setTableModel(aModel);
    }

    public ResultTablePanel() {
        initTable();
    }

    public final JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Copies each column's name from the model into its header, looked up by model index so that
     * moved columns get the right name.
     */
    public final void updateColumnHeaders() {
        TableColumnModel cols = this.table.getColumnModel();
        for (Enumeration columnsEnum = cols.getColumns(); columnsEnum.hasMoreElements();) {
            TableColumn col = (TableColumn) columnsEnum.nextElement();
            col.setHeaderValue(this.table.getModel().getColumnName(col.getModelIndex()));
        }
    }

    /**
     * Booleans then render as their text, and a null cell shows "[NULL]" instead of an empty
     * checkbox. The lambda is also Serializable, like Swing renderers.
     */
    public final void setBooleanRenderer() {
        DefaultTableRenderer booleanRenderer = new DefaultTableRenderer((StringValue & Serializable) (Object v) -> {
            if (v == null) {
                return "[NULL]";
            } else {
                return v.toString();
            }
        });
        table.setDefaultRenderer(Boolean.class, booleanRenderer);
    }

    /**
     * A column gets the blob editor when its JDBC type is a blob type and no data converter of the
     * connection claims the type. If the converter lookup throws, the column is still treated as a
     * blob. Models other than DataStoreTableModel never have blob columns.
     */
    private boolean isBlobColumn(int col) {
        if (table.getModel() == null || !(table.getModel() instanceof DataStoreTableModel)) {
            return false;
        }

        int jdbcType = ((DataStoreTableModel) table.getModel()).getColumnType(col);
        if (!SqlUtil.isBlobType(jdbcType)) {
            return false;
        }

        // no blob editor for types that the connection's data converter handles itself
        String dbmsType = ((DataStoreTableModel) table.getModel()).getDbmsType(col);

        try {
            DataConverter converter = RowDataReader.getConverterInstance(((DataStoreTableModel) table.getModel()).getDataStore().getOriginalConnection());
            if (converter != null) {
                if (converter.convertsType(jdbcType, dbmsType)) {
                    return false;
                }
            }
        } catch (Throwable th) {
            return true;
        }

        return true;
    }

    /**
     * The width comes from the header renderer's preferred size for this column's header text.
     * When the column has its own header renderer with an icon, 10 pixels are added for it;
     * setTableModel installs such a renderer with the key icon on primary-key columns.
     */
    private static int measureHeaderWidth(TableCellRenderer headerRenderer, TableColumn col) {
        Component c = headerRenderer.getTableCellRendererComponent(null, col.getHeaderValue(), false, false, 0, 0);
        int hdrWidth = c.getPreferredSize().width;

        if (col.getHeaderRenderer() instanceof DefaultTableCellRenderer && ((DefaultTableCellRenderer) col.getHeaderRenderer()).getIcon() != null) {
            hdrWidth += 10;
        }
        return hdrWidth;
    }

    /**
     * The metadata view: a model listing the ResultInfo column descriptions of the shown data,
     * used by ViewResultMetadataAction.
     */
    private static TableModel createModel(DataStoreTableModel source) {
        ResultInfo info = source.getDataStore().getResultInfo();
        return new ColumnInfoTableModel(info);
    }

    /**
     * Pastes tab-separated clipboard text into editable cells. With several cells selected, the
     * clipboard values repeat across the selection. With a single cell selected, the paste area
     * grows right and down from that cell, cut off at the table's edges. Afterwards exactly the
     * changed cells are selected.
     */
    final void copyClipboardData() {
        int[] selectedRows = table.getSelectedRows();
        int[] selectedCols = table.getSelectedColumns();

        if (selectedRows.length <= 0) {
            return;
        }

        Clipboard cps = Toolkit.getDefaultToolkit().getSystemClipboard();
        List<List<String>> clipboardData = new ArrayList<>();

        // The text is split into rows on "\n" and into cells on "\t". The -1 limit keeps empty
        // trailing pieces, so that empty cells keep their positions.
        try {
            String clipboardText = (String) cps.getData(DataFlavor.stringFlavor);
            for (String clipboardRow : clipboardText.split("\n", -1)) {
                clipboardData.add(Arrays.asList(clipboardRow.split("\t", -1)));
            }

            // Text copied from a grid ends with a newline, which leaves one extra piece after the
            // split. The last piece is removed whenever there are two or more, so "a\tb\nc\td\n"
            // yields two rows.
            if (clipboardData.size() > 1) {
                clipboardData.remove(clipboardData.size()-1);
            }
        } catch (Exception ex) {
            return;
        }

        ArrayList<int[]> updatedCells = new ArrayList<>();

        // Branch for a selection of several cells: the view indices become model indices, so they
        // stay valid while cells are written under sorting or moved columns.
        if (selectedRows.length != 1 || selectedCols.length != 1) {
            int[] tmpSelRows = selectedRows;
            selectedRows = new int[tmpSelRows.length];
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = table.convertRowIndexToModel(tmpSelRows[i]);
            }

            int[] tmpSelCols = selectedCols;
            selectedCols = new int[tmpSelCols.length];
            for (int i = 0; i < selectedCols.length; i++) {
                selectedCols[i] = table.convertColumnIndexToModel(tmpSelCols[i]);
            }
        } else {
            int rows;
            int cols;

            // Branch for a single cell: with 10 view rows, the selection at row 8 and 5 clipboard
            // rows, 10 - 8 = 2 < 5, so only 2 rows are pasted. Columns are cut off the same way
            // against the widest clipboard row.
            if (this.table.getRowCount() - selectedRows[0] >= clipboardData.size()) {
                rows = clipboardData.size();
            } else {
                rows = this.table.getRowCount() - selectedRows[0];
            }

            int maxCols = 0;
            for (List<String> clipboardRow : clipboardData) {
                if (clipboardRow.size() > maxCols) {
                    maxCols = clipboardRow.size();
                }
            }

            if (this.table.getColumnCount() - selectedCols[0] >= maxCols) {
                cols = maxCols;
            } else {
                cols = this.table.getColumnCount() - selectedCols[0];
            }

            int[] tmpSelRows = selectedRows;
            selectedRows = new int[rows];
            // The area is laid out in view order, counting from the selected view cell, and each
            // position is then mapped to its model index.
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = table.convertRowIndexToModel(tmpSelRows[0] + i);
            }

            int[] tmpSelCols = selectedCols;
            selectedCols = new int[cols];
            for (int i = 0; i < selectedCols.length; i++) {
                selectedCols[i] = table.convertColumnIndexToModel(tmpSelCols[0] + i);
            }
        }

        for (int i = 0; i < selectedRows.length; i++) {
            for (int j = 0; j < selectedCols.length; j++) {
                // The modulo repeats the clipboard. With 4 selected rows and 2 clipboard rows,
                // rows 0, 1, 0, 1 are used; columns repeat the same way within each clipboard row.
                List<String> clipboardRow = clipboardData.get(i % clipboardData.size());
                int selRow = selectedRows[i];
                int selCol = selectedCols[j];

                int viewSelRow = this.table.convertRowIndexToView(selRow);
                int viewSelCol = this.table.convertColumnIndexToView(selCol);

                // Model indices go back to view indices, because isCellEditable and setValueAt
                // take view coordinates. Cells that are not editable are skipped and are not
                // selected afterwards.
                if (table.isCellEditable(viewSelRow, viewSelCol)) {
                    this.table.setValueAt(clipboardRow.get(j % clipboardRow.size()), viewSelRow, viewSelCol);
                    updatedCells.add(new int[]{selRow, selCol});
                }
            }
        }

        // Multiple-interval mode is needed so that each changeSelection call with toggle=true adds
        // one changed cell to the selection.
        this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.table.clearSelection();
        for (int[] cell : updatedCells) {
            int viewSelRow = this.table.convertRowIndexToView(cell[0]);
            int viewSelCol = this.table.convertColumnIndexToView(cell[1]);

            this.table.changeSelection(viewSelRow, viewSelCol, true, false);
        }
    }

    public final void clearMouseListeners() {
        for (MouseListener lis : getMouseListeners()) {
            removeMouseListener(lis);
        }

        for (MouseListener lis : getMouseListeners()) {
            removeMouseListener(lis);
        }
    }

    public final JXTable getTable2() {
        return this.table;
    }

    /**
     * Returns null for any model that is not a DataStoreTableModel, such as a Map view or the
     * metadata view. Callers that need the DataStore test for null first.
     */
    public final DataStore getDataStore2() {
        if (this.table.getModel() == null || !(this.table.getModel() instanceof DataStoreTableModel)) {
            return null;
        }

        DataStoreTableModel model = (DataStoreTableModel) this.table.getModel();
        return model.getDataStore();
    }

    public final TableModel getTableModel() {
        return this.table.getModel();
    }

    /**
     * Installs a model and everything that depends on it. Only a DataStoreTableModel gets an
     * editable grid, decimal renderers, key icons, type tooltips and enabled data actions. Column
     * widths are then fitted to data or to headers, and the menu state is refreshed on a later
     * turn of the event thread, once the new rows are in place.
     */
    public final void setTableModel(TableModel model) {
        this.filteredModel = null;
        this.table.setModel(model);
        // a result grid is editable where its model allows editing (edit mode of the data tab)
        this.table.setEditable(model instanceof DataStoreTableModel);

        TableColumnModel colmod = this.table.getColumnModel();
        // The view index is passed to isBlobColumn, which reads the model by that index; right
        // after setModel the two orders are the same.
        for (int i = 0; i < colmod.getColumnCount(); i++) {
            TableColumn col = colmod.getColumn(i);
            if (col != null && isBlobColumn(i)) {
                col.setCellEditor(new BlobColumnRenderer());
            }
        }

        if (model instanceof DataStoreTableModel) {
            DataStoreTableModel tmodel = (DataStoreTableModel) model;

            // Unless number formatting is off, each column with decimal digits gets a
            // right-aligned renderer showing exactly that many decimals; a NUMERIC(10,3) column
            // shows 3 decimals, for example.
            if (!"UNFORMATTED".equalsIgnoreCase(MainController.getInstance().getSettings().getProperty("format.number"))) {
                ResultInfo info = tmodel.getDataStore().getResultInfo();

                for (int i = 0; i < tmodel.getColumnCount(); i++) {
                    ColumnIdentifier id = info.getColumn(i);
                    if (id.getDecimalDigits() > 0) {
                        TableColumnExt colu = (TableColumnExt) this.table.getColumn(i);
                        DecimalCellFormat cf = new DecimalCellFormat(id.getDecimalDigits(), '.');
                        NullAwareStringValue csv = new NullAwareStringValue(cf);
                        ResultCellRenderer decCellRenderer = new ResultCellRenderer(csv, SwingConstants.RIGHT);
                        colu.setCellRenderer(decCellRenderer);
                    }
                }
            }

            ResultInfo info = tmodel.getDataStore().getResultInfo();
            for (int i = 0; i < tmodel.getColumnCount(); i++) {
                // The try covers one column at a time, so a column whose type information cannot
                // be read loses only its tooltip and key icon.
                try {
                    TableColumnExt colu = (TableColumnExt) this.table.getColumn(i);
                    String dbmsType = info.getDbmsTypeName(i);
                    colu.setToolTipText(dbmsType);
                    ColumnIdentifier id = info.getColumn(i);
                    if (id.isPkColumn()) {
                        DefaultTableCellRenderer ren = new DefaultTableCellRenderer();
                        ren.setIcon(IconManager.getIcon("key.png"));
                        colu.setHeaderRenderer(ren);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (this.updateRowItem != null) {
                this.updateRowItem.setEnabled(tmodel.getAllowEditing());
            }
        }

        if (this.fitOnSetModel) {
            if (this.autoFitEnabled == null) {
                this.autoFitEnabled = Boolean.valueOf(MainController.preferences.get("ui.columnsizesfittabledata", "false"));
            }
            // The cached preference chooses between the data-based fit, which renders each row,
            // and the header-only fit.
            if (this.autoFitEnabled) {
                this.fitColumnsToData();
            } else {
                this.fitColumnsToHeader();
            }
        }

        // The save, save-and-open and record-dialog actions work only on a DataStore; they exist
        // only once buildContextMenu has run, hence the null checks.
        boolean validModel = model instanceof DataStoreTableModel;
        if (this.openInspectorItem != null) {
            this.openInspectorItem.setEnabled(validModel);
        }
        if (this.copyAsMenuItem != null) {
            this.copyAsMenuItem.setEnabled(validModel);
        }

        if (this.inspectorAction != null) {
            this.inspectorAction.setEnabled(validModel);
        }

        SwingUtilities.invokeLater(() -> updateMenuState());
    }

    public final void disableColumnAutoSize(boolean flag) {
        this.fitOnSetModel = false;
    }

    public final ListSelectionModel getSelectionModel() {
        return this.table.getSelectionModel();
    }

    public final int getRowCount() {
        return this.table.getRowCount();
    }

    public final TableColumnModel getColumnModel() {
        return this.table.getColumnModel();
    }

    /**
     * Sets up the grid once for the panel's lifetime. The main table is read-only and has no
     * automatic column resizing, so it scrolls sideways. Both tables are striped. The listeners
     * installed here are removed again in disposeTable. The row-number table fills the scroll
     * pane's row header, and its header fills the upper-left corner.
     */
    private void initTable() {
        table.setEditable(false);
        table.setHorizontalScrollEnabled(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnControlVisible(true);
        table.addHighlighter(HighlighterFactory.createSimpleStriping());
        rowHeaderTable.addHighlighter(HighlighterFactory.createSimpleStriping());
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        rowHeaderTable.setShowHorizontalLines(true);
        rowHeaderTable.setShowVerticalLines(true);
        table.addMouseListener(tableMouseListener);
        table.getSelectionModel().addListSelectionListener(selectionListener);

        headerMouseListener = new ColumnHeaderMouseListener(this);
        table.getTableHeader().addMouseListener(headerMouseListener);

        rowHeaderSelectionListener = new RowSelectionListener(this);
        rowHeaderTable.getSelectionModel().addListSelectionListener(rowHeaderSelectionListener);

        rowHeaderTable.setSortable(false);
        rowHeaderTable.setFocusable(false);

        JTableHeader rowHeader = rowHeaderTable.getTableHeader();
        rowHeaderHeaderListener = new RowHeaderMouseListener(this);
        rowHeader.addMouseListener(rowHeaderHeaderListener);

        scrollPane.setViewportView(table);
        scrollPane.setRowHeaderView(rowHeaderTable);
        scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());

        this.setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Search typing is evaluated after a 500 ms pause and wraps around at the end. Ctrl+F
        // opens the bar, which SearchBarInstaller puts below the grid.
        Searchable searchable = SearchableUtils.installSearchable(table);
        searchable.setRepeats(true);
        searchable.setSearchingDelay(500);
        searchInstaller = new SearchBarInstaller(this);
        searchableBar = SearchableBar.install(searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), searchInstaller);
        searchableBar.setInstaller(searchInstaller);
        searchableBar.setName("TableSearchableBar");
        searchableBar.setShowMatchCount(true);

        // The zoom keys apply while the panel itself has focus; the wheel listener lets the same
        // zoomer react to the mouse wheel.
        InputMap im = this.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = this.getActionMap();

        this.fontZoomer = new FontSizeZoomer(this);
        IncreaseFontSize incAction = new IncreaseFontSize(fontZoomer);
        incAction.addToInputMap(im, am);

        DecreaseFontSize decAction = new DecreaseFontSize(fontZoomer);
        decAction.addToInputMap(im, am);

        ResetFontSize resetAction = new ResetFontSize(fontZoomer);
        resetAction.addToInputMap(im, am);

        this.addMouseWheelListener(this.fontZoomer);
        this.setFont(new Font("JetBrains Mono", Font.PLAIN, 12));
    }

    /**
     * Clicking a column header selects every row and then changes the column selection the way
     * clicks in cells do: a plain click selects only that column, Ctrl toggles it, and Shift
     * extends from the anchor. When column selection is not allowed, the click does nothing.
     */
    private static void handleHeaderClick(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        JTable table = header.getTable();
        TableColumnModel colModel = header.getColumnModel();
        int vColIndex;
        if (!colModel.getColumnSelectionAllowed()) {
            return;
        }
        vColIndex = header.columnAtPoint(e.getPoint());

        if (vColIndex == -1) {
            return;
        }
        int rowCount = table.getRowCount();
        if (rowCount != 0) {
            table.setRowSelectionInterval(0, rowCount - 1);
        }
        ListSelectionModel selModel = colModel.getSelectionModel();

        if (e.isShiftDown()) {
            int vAnchorIndex = selModel.getAnchorSelectionIndex();
            int vLeadIndex = selModel.getLeadSelectionIndex();

            if (vAnchorIndex == -1) {
                selModel.setSelectionInterval(vColIndex, vColIndex);
            } else {
                // Marking the model as adjusting turns the remove and add below into one selection
                // change for listeners. The previous value is restored afterwards.
                boolean old = selModel.getValueIsAdjusting();
                selModel.setValueIsAdjusting(true);

                // The old anchor-to-lead range is undone first and then the anchor-to-click range
                // is applied with the anchor's state. Anchor 2 selected, lead 5, click 3: columns
                // 2 to 5 are removed, then 2 to 3 are added.
                boolean lastSelected = selModel.isSelectedIndex(vAnchorIndex);
                if (vLeadIndex != -1) {
                    if (lastSelected) {
                        selModel.removeSelectionInterval(vAnchorIndex, vLeadIndex);
                    } else {
                        selModel.addSelectionInterval(vAnchorIndex, vLeadIndex);
                    }
                }

                if (lastSelected) {
                    selModel.addSelectionInterval(vAnchorIndex, vColIndex);
                } else {
                    selModel.removeSelectionInterval(vAnchorIndex, vColIndex);
                }

                selModel.setValueIsAdjusting(old);
            }

        } else if (e.isControlDown()) {
            if (selModel.isSelectedIndex(vColIndex)) {
                selModel.removeSelectionInterval(vColIndex, vColIndex);
            } else {
                selModel.addSelectionInterval(vColIndex, vColIndex);
            }
        } else {
            selModel.setSelectionInterval(vColIndex, vColIndex);
        }
    }

    /**
     * Only the two tables receive the font; super.setFont is not called, so the panel's own font
     * property stays as it was. The null checks cover the table fields being null, as after
     * disposeTable.
     */
    @Override
    public final void setFont(Font font) {
        if (table != null) {
            table.setFont(font);
        }
        if (rowHeaderTable != null) {
            rowHeaderTable.setFont(font);
        }
    }

    /**
     * Returns whether an update may go ahead. Complete key columns pass at once; partly known keys
     * ask the user to continue; no keys at all open the key column dialog.
     */
    final boolean confirmUpdate(boolean ignoreBlobs) {
        DataStore ds = this.getDataStore2();
        if (ds == null) {
            return false;
        }
        boolean hasPkColumns = this.ensurePkColumns();
        boolean hasAllPkColumns = ds.pkColumnsComplete();

        if (!hasPkColumns || !hasAllPkColumns) {
            if (hasPkColumns && !hasAllPkColumns) {
                return WbSwingUtilities.getYesNo(this, "Not enough PK columns. Continue?");
            } else {
                return this.promptKeyColumns();
            }
        }

        return true;
    }

    /**
     * Keys already known to the DataStore are used as they are. Otherwise they are read once from
     * the database; a read error is logged and counts as having no keys.
     */
    private boolean ensurePkColumns() {
        DataStore ds = this.getDataStore2();
        if (ds == null) {
            return false;
        }
        if (ds.hasPkColumns()) {
            return true;
        }

        try {
            ds.updatePkInformation();
        } catch (Exception e) {
            LogMgr.logError(new ReadPkLogCaller(this), "Could not read PK columns", e);
            return false;
        }
        return ds.hasPkColumns();
    }

    /**
     * Before the key dialog opens, the table to update is resolved if the DataStore has none yet,
     * and the database's key definition is loaded into the ResultInfo. Without an update table an
     * error message is shown and false is returned. Chosen keys go onto the DataStore, and on
     * request also into the global key mapping, whose file may then be chosen.
     */
    private boolean promptKeyColumns() {
        DataStore aDs = this.getDataStore2();
        TableIdentifier table = aDs.getUpdateTable();

        if (table == null) {
            TableIdentifierResolver resolver = new TableIdentifierResolver(this);
            table = resolver.resolveTable();
            if (table != null) {
                aDs.setUpdateTable(table);
            }
        }

        ResultInfo rinf = aDs.getResultInfo();
        if (!rinf.hasPkColumns()) {
            try {
                rinf.readPkDefinition(aDs.getOriginalConnection());
            } catch (SQLException e) {
                LogMgr.logError(new KeyColumnsLogCaller(this), "Error when retrieving key columns", e);
            }
        }

        if (table == null) {
            WbSwingUtilities.showErrorMessageKey(SwingUtilities.getWindowAncestor(this), "MsgNoUpdateTable");
            return false;
        }

        KeyColumnSelectorPanel panel = new KeyColumnSelectorPanel(rinf);
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        boolean selectKeys = ValidatingDialog.showConfirmDialog(windowAncestor, panel, ResourceMgr.getString("MsgSelectKeyColumnsWindowTitle"), null, 0, true);

        if (selectKeys) {
            ColumnIdentifier[] cols = panel.getColumns();
            aDs.setPKColumns(cols);
            updateMenuState();

            if (panel.getSaveToGlobalPKMap()) {
                PkMapping.getInstance().addMapping(table, cols);
                FileDialogUtil.selectPkMapFileIfNecessary(windowAncestor);
            }
            return true;
        }
        return false;
    }

    /**
     * Each copy action is enabled only while the grid has rows. The null checks matter because the
     * actions exist only after buildContextMenu.
     */
    private void updateMenuState() {
        boolean hasRows = this.table.getRowCount() > 0;

        if (copyCellItem != null) {
            copyCellItem.setEnabled(hasRows);
        }
        if (copyWithHeaderItem != null) {
            copyWithHeaderItem.setEnabled(hasRows);
        }
        if (copyDataItem != null) {
            copyDataItem.setEnabled(hasRows);
        }
        if (copySqlItem != null) {
            copySqlItem.setEnabled(hasRows);
        }
        if (copyTextItem != null) {
            copyTextItem.setEnabled(hasRows);
        }
        if (copyHtmlItem != null) {
            copyHtmlItem.setEnabled(hasRows);
        }

        // "Copy selected as" needs a selection as well.
        if (this.copyMenu != null) {
            this.copyMenu.setEnabled(hasRows && this.table.getSelectedRowCount() > 0);
        }
    }

    public final void setPopupMenu(JPopupMenu popup) {
        this.cellPopupMenu = popup;
    }

    public final boolean hasModel() {
        return (this.tableModel != null);
    }

    /**
     * The context menu is built here if it does not exist yet, so that its actions and key
     * bindings are set up after the first such click.
     */
    final void showCellPopup(MouseEvent e) {
        if (this.emptyPopupMenu == null) {
            if (this.contextPopupMenu == null) {
                this.buildContextMenu();
            }
            this.emptyPopupMenu = new JPopupMenu("");
        }

        this.emptyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        e.consume();
    }

    /**
     * The built context menu is merged once into a popup given through setPopupMenu: the popup
     * gets a separator and the built items, then takes the context menu's place. While the
     * metadata view is shown, the smaller copy popup appears instead.
     */
    final void showCopyPopup(MouseEvent e) {
        if (this.contextPopupMenu == null) {
            this.buildContextMenu();
        }

        if (this.cellPopupMenu != null) {
            this.cellPopupMenu.addSeparator();
            for (MenuElement el : this.contextPopupMenu.getSubElements()) {
                this.cellPopupMenu.add((JMenuItem) el);
            }
            this.contextPopupMenu = this.cellPopupMenu;
            this.cellPopupMenu = null;
        }

        // the model's allowEditing may have changed since setTableModel (edit mode toggled)
        if (this.table.getModel() instanceof DataStoreTableModel) {
            // updateRowItem is non-null here, because buildContextMenu has run above whenever
            // contextPopupMenu was missing.
            this.updateRowItem.setEnabled(((DataStoreTableModel) this.table.getModel()).getAllowEditing());
        }
        if (this.hasModel()) {
            this.copyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        } else {
            this.contextPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
        e.consume();
    }

    /**
     * Used for the metadata view. It reuses the action objects that buildContextMenu created, so
     * that method must have run first; a Swing action can sit in several menus at once.
     */
    final void buildCopyMenu() {
        this.copyPopupMenu = new JPopupMenu("");
        this.copyPopupMenu.add(new SwitchToResultAction(this, "Switch back to result", IconManager.getIcon("table_meta.png")));
        this.copyPopupMenu.addSeparator();

        this.copyPopupMenu.add(copyCellItem);
        this.copyPopupMenu.add(copySelectedCellItem);

        JMenu copyAs = new JMenu("Copy as");
        copyAs.add(copyWithHeaderItem);
        copyAs.add(copyDataItem);
        copyAs.add(copySqlItem);
        copyAs.add(copyTextItem);
        copyAs.add(copyHtmlItem);

        this.copyPopupMenu.add(copyAs);
    }

    /**
     * Creates the actions behind the context menu and keeps them in fields so that setTableModel
     * and updateMenuState can enable them. Paste and copy-cell are also bound to keys on the
     * panel. The menu shows paste, copy cell, two copy submenus, save and Excel commands,
     * inspectors, column fitting and zoom.
     */
    private void buildContextMenu() {
        this.contextPopupMenu = new JPopupMenu("");
        this.updateRowItem = new PasteAction(this);
        this.updateRowItem.setEnabled(false);
        this.contextPopupMenu.add(this.updateRowItem);

        this.copyCellItem = new CopyCellAction(this);
        this.contextPopupMenu.add(this.copyCellItem);

        InputMap im = this.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = this.getActionMap();

        this.updateRowItem.addToInputMap(im, am);
        this.copyCellItem.addToInputMap(im, am);

        JMenu copyAs = new JMenu("Copy as");
        copyAs.setIcon(IconManager.getIcon("page_copy.png"));
        this.copyWithHeaderItem = new CopyWithHeaderAction(this);
        this.copyDataItem = new CopyDataAction(this);
        this.copySqlItem = new CopySqlAction(this);
        this.copyTextItem = new CopyTextAction(this);
        this.copyHtmlItem = new SqlCreateTableAction(this);
        this.copyExcelItem = new CopyPrettyAction(this);
        copyAs.add(this.copyWithHeaderItem);
        copyAs.add(this.copyDataItem);
        copyAs.add(this.copySqlItem);
        copyAs.add(this.copyTextItem);
        copyAs.add(this.copyHtmlItem);
        copyAs.add(this.copyExcelItem);

        this.contextPopupMenu.add(copyAs);

        this.copyMenu = new JMenu("Copy selected as");
        this.copyMenu.setIcon(IconManager.getIcon("page_copy.png"));
        // The copy-selected submenu starts disabled when no cell is selected; updateMenuState
        // re-evaluates that later from the row count and the selection.
        int row = getSelectedModelRow();
        int col = this.table.getSelectedColumn();
        if (col == -1 || row == -1) {
            this.copyMenu.setEnabled(false);
        }
        this.copySelectedCellItem = new TextExportAction(this);
        this.copyMenu.add(copySelectedCellItem);
        this.copySelectedRowItem = new SqlInsertAction(this);
        this.copyMenu.add(copySelectedRowItem);
        this.copySelectedTextItem = new SqlUpdateAction(this);
        this.copyMenu.add(copySelectedTextItem);
        this.copySelectedSqlItem = new SqlDeleteInsertAction(this);
        this.copyMenu.add(copySelectedSqlItem);
        this.copySelectedExcelItem = new SqlDeleteAction(this);
        this.copyMenu.add(copySelectedExcelItem);
        this.contextPopupMenu.add(this.copyMenu);
        this.contextPopupMenu.addSeparator();
        this.openInspectorItem = new SaveResultAction(this);
        this.contextPopupMenu.add(this.openInspectorItem);
        this.copyAsMenuItem = new SaveResultAndOpenAction(this);
        this.contextPopupMenu.add(this.copyAsMenuItem);
        this.viewMetaItem = new OpenSelectedRowsInExcelAction(this);
        this.contextPopupMenu.add(this.viewMetaItem);
        this.fitWidthItem = new OpenAllRowsInExcelAction(this);
        this.contextPopupMenu.add(this.fitWidthItem);
        this.contextPopupMenu.add(new OpenDataInspectorAction(this, "Open data inspector window", IconManager.getIcon("datainspector.png")));
        this.inspectorAction = new OpenRecordDialogAction(this);
        this.contextPopupMenu.add(this.inspectorAction);
        this.contextPopupMenu.add(new ViewResultMetadataAction(this, "View result metadata", IconManager.getIcon("table_meta.png")));

        this.contextPopupMenu.addSeparator();
        
        this.contextPopupMenu.add(new FitHeaderWidthAction(this, "Fit width based on header", IconManager.getIcon("column_width.png")));
        this.contextPopupMenu.add(new FitDataWidthAction(this, "Fit width based on data", IconManager.getIcon("column_width.png")));

        this.contextPopupMenu.addSeparator();

        JMenu zoom = new JMenu("Zoom");
        zoom.add(new JMenuItem(new IncreaseFontSize("TxtFntInc", this.fontZoomer)));
        zoom.add(new JMenuItem(new DecreaseFontSize("TxtFntDecr", this.fontZoomer)));
        zoom.addSeparator();
        zoom.add(new JMenuItem(new ResetFontSize("TxtFntReset", this.fontZoomer)));
        this.contextPopupMenu.add(zoom);

        this.updateMenuState();
    }

    /**
     * Runs the export handler on a worker thread, but only for DataStore models. The flag becomes
     * the worker's openAfter, which opens the written file afterwards.
     */
    final void reloadData(boolean restoreColumnSelection) {
        if (!(table.getModel() instanceof DataStoreTableModel)) {
            return;
        }
        SwingWorker worker = new DataReloadWorker(this, restoreColumnSelection);
        worker.execute();
    }

    /**
     * Shows the value of the selected cell in the main editor panel, after making sure that panel
     * is visible.
     */
    final void openCellValue() {
        int row = getSelectedModelRow();
        int col = table.getSelectedColumn();
        if (col == -1 || row == -1) {
            return;
        }

        MainController.getInstance().ensurePanelShown();
        TableModel model = table.getModel();
        // row is a model index already; the view column is mapped to the model as well.
        Object value = model.getValueAt(row, table.convertColumnIndexToModel(col));
        MainController.getInstance().setEditorContent(value);
    }

    /**
     * Each column becomes its header text width plus 10 pixels. The preferred width is zeroed
     * first so that the header renderer's preferred size is not taken from the old width.
     */
    final void fitColumnsToHeader() {
        TableColumnModel columnModel = this.table.getColumnModel();
        // rowCount is the last column index to fit: every column is resized.
        int rowCount = columnModel.getColumnCount() - 1;

        TableCellRenderer headerRenderer = this.table.getTableHeader().getDefaultRenderer();
        for (int c = 0; c <= rowCount; c++) {
            var col = columnModel.getColumn(c);
            col.setPreferredWidth(0);
            int hdrWidth = ResultTablePanel.measureHeaderWidth(headerRenderer, col);
            col.setPreferredWidth(hdrWidth + 10);
            col.setWidth(hdrWidth + 10);
        }
    }

    /**
     * Each column becomes the larger of its header width and the widest rendered cell, plus 10
     * pixels. A table without rows is fitted to its headers only.
     */
    public final void fitColumnsToData() {
        TableColumnModel columnModel = this.table.getColumnModel();
        int rowCount = columnModel.getColumnCount() - 1;

        int rows = this.table.getRowCount();
        TableCellRenderer headerRenderer = this.table.getTableHeader().getDefaultRenderer();
        for (int c = 0; c <= rowCount; c++) {
            var col = columnModel.getColumn(c);
            col.setPreferredWidth(0);
            int hdrWidth = ResultTablePanel.measureHeaderWidth(headerRenderer, col);
            int cellWidth = (rows == 0 ? 0 : this.computeColumnWidth(col, c, rows));
            cellWidth = Math.max(hdrWidth, cellWidth);
            col.setPreferredWidth(cellWidth + 10);
            col.setWidth(cellWidth + 10);
        }
    }

    /**
     * Renders the header and then each row to find the widest text, plus twice the intercell
     * spacing. The text comes from the renderer component where its type is known, from the
     * longest line of a text area, or from the cell value's toString. A positive "ui.maxoptwidth"
     * caps the result: with a limit of 300, a 350-pixel cell ends the loop and 300 is returned.
     */
    private int computeColumnWidth(TableColumn column, int columnIndex, int numRows) {
        int spacing = 2 * this.table.getIntercellSpacing().width;
        int maxSize = MainController.getInstance().getIntSetting("ui.maxoptwidth");
        JTableHeader tableHeader = this.table.getTableHeader();
        TableCellRenderer headerRenderer = column.getCellRenderer();
        if (headerRenderer == null) {
            headerRenderer = tableHeader.getDefaultRenderer();
        }

        String hdr = this.table.getColumnName(columnIndex);
        Component comp = headerRenderer.getTableCellRendererComponent(this.table, hdr, false, false, 0, columnIndex);
        Font font = comp.getFont();
        FontMetrics metrics = comp.getFontMetrics(font);
        int width = Math.max(2, 5 + metrics.stringWidth(hdr) + spacing);
        for (int row = 0; row < numRows; row++) {
            TableCellRenderer renderer = this.table.getCellRenderer(row, columnIndex);
            comp = renderer.getTableCellRendererComponent(this.table, this.table.getValueAt(row, columnIndex), false, false, row, columnIndex);
            font = comp.getFont();
            metrics = comp.getFontMetrics(font);
            int w = 0;
            String display = null;
            if (comp instanceof WbRenderer) {
                display = ((WbRenderer) comp).getDisplayValue();
            } else if (comp instanceof JTextArea) {
                display = StringUtil.getLongestLine(((JTextArea) comp).getText(), 10);
            } else if (comp instanceof JLabel) {
                display = ((JLabel) comp).getText();
            } else {
                display = this.getDisplayValue2(row, columnIndex);
            }

            if (display != null && display.length() != 0) {
                String s2 = display;
                s2 = StringUtil.rtrim(s2);
                w = metrics.stringWidth(StringUtil.rtrim(s2));
                // leave room for trailing blanks that were trimmed off
                if (s2.length() < display.length()) {
                    w += metrics.stringWidth("www");
                }
            }
            width = Math.max(width, w + spacing);
            if (maxSize > 0 && width >= maxSize) {
                break;
            }
        }

        if (maxSize > 0) {
            width = Math.min(width, maxSize);
        }
        return width;
    }

    private String getDisplayValue2(int row, int column) {
        Object value = this.table.getValueAt(row, column);
        return value == null ? null : value.toString();
    }

    /**
     * Reads with automatic column creation from the model turned on.
     */
    public final void setResultSet(ResultSet aRs) {
        this.setResultSet(aRs, true);
    }

    @SneakyThrows
    public final void setResultSet(ResultSet aRs, boolean createColumnNames) {
        table.setAutoCreateColumnsFromModel(createColumnNames);

        if (aRs == null) {
            throw new SQLException("ResultSet ist null!");
        }

        DataStore temp = new DataStore(aRs, true, 0);
        DataStoreTableModel model = new DataStoreTableModel(temp);
        model.setAllowEditing(false);
        SwingUtilities.invokeLater(() -> setTableModel(model));
        filteredModel = null;
        aRs.close();
    }

    /**
     * Wraps the DataStore in a read-only model and installs it on a later turn of the event
     * thread, like setResultSet.
     */
    public final void setDataStore(DataStore ds, boolean createColumnNames) {
        table.setAutoCreateColumnsFromModel(true);
        DataStoreTableModel model = new DataStoreTableModel(ds);
        model.setAllowEditing(false);
        SwingUtilities.invokeLater(() -> setTableModel(model));
        filteredModel = null;
    }

    /**
     * Maps the lead selected view row to the model index, so the result stays correct under
     * sorting; -1 means nothing is selected.
     */
    public final int getSelectedModelRow() {
        int row = table.getSelectedRow();
        return row == -1 ? row : table.convertRowIndexToModel(row);
    }

    public final int[] getSelectedModelRows() {
        int[] rows = table.getSelectedRows();
        int[] newRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            newRows[i] = table.convertRowIndexToModel(rows[i]);
        }
        return newRows;
    }

    /**
     * Entries go into a two-column DefaultTableModel in the map's iteration order, one row per
     * key. Header names are set after setModel because setModel can rebuild the columns, which
     * would drop them.
     */
    public final void setMapData(Map map) {
        DefaultTableModel model = new DefaultTableModel(map.size(), 2);
        int ix = 0;
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            model.setValueAt(key, ix, 0);
            model.setValueAt(value, ix, 1);
            ix++;
        }

        table.setModel(model);
        table.getColumnModel().getColumn(0).setHeaderValue("Name");
        table.getColumnModel().getColumn(1).setHeaderValue("Value");
    }

    /**
     * Removes the listeners, the search bar hook, the scroll pane views and the DataStore model's
     * resources, then clears the fields so that the panel no longer refers to them. A second call
     * returns at once because table is null.
     */
    public final void disposeTable() {
        if (this.table == null) {
            return;
        }

        SearchableUtils.uninstallSearchable(table);
        searchableBar.setInstaller(null);

        table.removeMouseListener(tableMouseListener);
        table.getSelectionModel().removeListSelectionListener(selectionListener);
        table.dispose();

        rowHeaderTable.getTableHeader().removeMouseListener(rowHeaderHeaderListener);
        rowHeaderTable.getSelectionModel().removeListSelectionListener(rowHeaderSelectionListener);
        rowHeaderTable.setDefaultRenderer(String.class, null);

        scrollPane.setViewportView(null);
        scrollPane.setRowHeaderView(null);
        scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, null);

        this.remove(scrollPane);

        // The table header is read after table.dispose(); the listener added in initTable is
        // removed from it here.
        if (this.headerMouseListener != null) {
            this.table.getTableHeader().removeMouseListener(headerMouseListener);
        }

        if (this.table.getModel() instanceof DataStoreTableModel) {
            ((DataStoreTableModel) this.table.getModel()).dispose();
        }

        ((ResultTable) table).resultTable = null;

        tableMouseListener = null;
        headerMouseListener = null;
        selectionListener = null;
        rowHeaderSelectionListener = null;
        searchableBar = null;
        searchInstaller = null;
        rowHeaderHeaderListener = null;

        contextPopupMenu = null;
        table = null;
        rowHeaderTable = null;
        tableModel = null;
        filteredModel = null;
    }

    /**
     * The cell rectangle is made relative to the current view position, because the viewport's
     * scrollRectToVisible takes coordinates in the viewport's own space. The row is then selected
     * and the table gets focus.
     */
    public final void scrollToCell(int row, int column) {
        JViewport viewport = (JViewport) table.getParent();
        Rectangle rect = table.getCellRect(row, 0, true);
        Point pt = viewport.getViewPosition();
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);
        viewport.scrollRectToVisible(rect);
        table.clearSelection();
        table.setRowSelectionInterval(row, row);
        table.requestFocus();
    }

    public final void scrollToRow(int row) {
        Rectangle rect = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(rect);

    }

    public final void disableAutoFit(boolean disable) {
        this.autoFitColumns = false;
    }

    /**
     * Writes the rows, all of them or the selected model rows, as tab-separated text to the system
     * clipboard, then opens a new Excel workbook through COM and pastes them into it. A failure
     * while exporting stops before Excel is started, and an OutOfMemoryError gets the program's
     * own message.
     */
    final void copyToClipboard(boolean onlySelected) {
        try {
            WbSwingUtilities.showWaitCursorOnWindow(this);
            WbStringWriter out = new WbStringWriter(this.table.getRowCount() * 100);
            DataExporter exp = new DataExporter(this.getDataStore2().getOriginalConnection());
            exp.setOutputType(ExportType.TEXT);

            if (onlySelected) {
                exp.writeTo(out, this.getDataStore2(), this.getDataStore2().getResultInfo().getColumnList(), this.getSelectedModelRows());
            } else {
                exp.writeTo(out, this.getDataStore2(), this.getDataStore2().getResultInfo().getColumnList(), null);
            }

            String data = out.toString();
            StringSelectionAdapter sel = new StringSelectionAdapter(data, false, "\t", null);
            // The clipboard is set through WbSwingUtilities.invoke, which runs the code on the
            // event thread.
            WbSwingUtilities.invoke(() -> {
                Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
                cp.setContents(sel, sel);
            });
        } catch (Throwable th) {
            th.printStackTrace();
            WbSwingUtilities.showDefaultCursorOnWindow(this);
            LogMgr.logError(new ClipboardLogCaller(this), "Error copying to clipboard", th);
            if (th instanceof OutOfMemoryError) {
                WbManager.getInstance().showOutOfMemoryError();
                return;
            } else {
                String msg = ResourceMgr.getString("ErrClipCopy");
                msg = StringUtil.replace(msg, "%errmsg%", ExceptionUtil.getDisplay(th));
                return;
            }
        }

        // open a new Excel workbook and paste the copied text into it
        Factory f = null;
        try {
            f = new Factory();
            f.setLCID(new LCID(1033L));
            ComExcel_Application app = f.createObject(ComExcel_Application.class);
            ComIApplication comicapp = app.<ComIApplication>queryInterface(ComIApplication.class);
            comicapp.setVisible(true);
            ComIWorkbooks sdf = comicapp.getWorkbooks();
            ComIWorkbook wb = sdf.Add();
            ComIWorksheet sheet = wb.getActiveSheet();
            // A1 receives a hint text and becomes the paste target. The Robot then presses Ctrl+V
            // in whatever window has focus, which is expected to be the Excel window made visible
            // above. setUserControl hands the workbook to the user.
            ComIRange range = sheet.getRange("A1");
            range.setValue("PRESS CTRL-V");

            Robot rb = new Robot();
            rb.keyPress(KeyEvent.VK_CONTROL);
            rb.keyPress(KeyEvent.VK_V);
            rb.keyRelease(KeyEvent.VK_V);
            rb.keyRelease(KeyEvent.VK_CONTROL);
            comicapp.setUserControl(true);
        } catch (Exception | LinkageError e) {
            // no COM (not Windows) or no Excel: the rows stay on the clipboard
            e.printStackTrace();
            de.velvonia.gui.MessageDisplay.showMessage("Open in Excel", "Excel is not available on this system: the rows are on the clipboard.");
        } finally {
            // Releases every COM object the factory created and restores the cursor, whether or
            // not Excel could be opened.
            if (f != null) f.disposeAll();
            WbSwingUtilities.showDefaultCursorOnWindow(this);
        }
    }

    public final void setColumnModel(TableColumnModel cm) {
        this.table.setColumnModel(cm);
    }

    /**
     * Returns the ResultInfo column descriptions of the selected columns, mapping each view column
     * to its model index. Without a DataStore the list is empty.
     */
    public final List getSelectedColumnInfos() {
        DataStore ds = this.getDataStore2();
        if (ds == null) {
            return Collections.emptyList();
        }

        int[] selectedCols = this.table.getSelectedColumns();
        List<ColumnIdentifier> infos = new ArrayList<>(selectedCols.length);
        TableColumnModel columnModel = this.table.getColumnModel();
        for (int i = 0; i < selectedCols.length; i++) {
            TableColumn c = columnModel.getColumn(selectedCols[i]);
            int modelIndex = c.getModelIndex();
            ColumnIdentifier ci = ds.getResultInfo().getColumn(modelIndex);
            infos.add(ci);
        }
        return infos;
    }

    /**
     * Empties the DataStore, then tells the table that all its rows changed so that the grid
     * redraws with no rows.
     */
    public final void clearData() {
        DataStore ds = this.getDataStore2();
        if (ds == null) {
            return;
        }

        ds.clearData();
        if (this.table.getModel() != null && this.table.getModel() instanceof DataStoreTableModel) {
            DataStoreTableModel model = (DataStoreTableModel) this.table.getModel();
            model.fireTableDataChanged();
        }
    }

    public final int getSelectedRowCount() {
        return table.getSelectedRowCount();
    }

    public final boolean isColumnSelectionAllowed() {
        return table.getColumnSelectionAllowed();
    }

    public final int getSelectedColumnCount() {
        return table.getSelectedColumnCount();
    }

    public final int[] getSelectedColumns2() {
        return table.getSelectedColumns();
    }

    public final Object getValueAt2(int row, int col) {
        return table.getValueAt(row, col);
    }

    // The names other callers use for the members above.

    public final JXTable getTable() {
        return getTable2();
    }

    public final TableModel getModel() {
        return getTableModel();
    }

    public final ListSelectionModel getRowSelectionModel() {
        return getSelectionModel();
    }

    public final ListSelectionModel getTableSelectionModel() {
        return getSelectionModel();
    }

    /**
     * Both this and getSelectedRowIndex return a model index, not a view index.
     */
    public final int getSelectedRow() {
        return getSelectedModelRow();
    }

    public final int getSelectedRowIndex() {
        return getSelectedModelRow();
    }

    public final void setTablePopupMenu(JPopupMenu popup) {
        setPopupMenu(popup);
    }

    public final void showResultSet(ResultSet rs) throws SQLException {
        setResultSet(rs);
    }

    public final void populate(ResultSet rs) throws SQLException {
        setResultSet(rs);
    }

    public final void populate(ResultSet rs, boolean createColumnNames) throws SQLException {
        setResultSet(rs, createColumnNames);
    }

    public final void setDataStore(ResultSet rs, boolean createColumnNames) throws SQLException {
        setResultSet(rs, createColumnNames);
    }

    public final void clear() {
        clearData();
    }

    public final DataStore getDataStore() {
        return getDataStore2();
    }

    public final void close() {
        disposeTable();
    }

    /** Drops the rows; after close there is nothing left to drop. */
    public final void disconnect() {
        // After disposeTable the table is null, and this check skips clearData.
        if (this.table != null) {
            clearData();
        }
    }

    /** Shows the rows of the current model anew, after their values changed. */
    public final void refresh() {
        // fireTableDataChanged makes the view re-read every row and column from the model; the
        // repaint covers models that are not AbstractTableModels.
        if (this.table.getModel() instanceof javax.swing.table.AbstractTableModel) {
            ((javax.swing.table.AbstractTableModel) this.table.getModel()).fireTableDataChanged();
        }
        this.table.repaint();
    }

    /** Set while the panel's rows are being worked on; the grid shows the wait cursor. */
    public final boolean isBusy() {
        return this.busy;
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
        setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    }

    /**
     * Tags passed to LogMgr.logError for errors in reading keys; the panel argument is not kept.
     */
    static final class ReadPkLogCaller extends CallerInfo {
        ReadPkLogCaller(ResultTablePanel panel) {
        }
    }

    static final class KeyColumnsLogCaller extends CallerInfo {
        KeyColumnsLogCaller(ResultTablePanel panel) {
        }
    }

    static final class ClipboardLogCaller extends CallerInfo {
        ClipboardLogCaller(ResultTablePanel panel) {
        }
    }

    /** A click on a column header selects the column. */
    static final class ColumnHeaderMouseListener extends MouseAdapter {
        ColumnHeaderMouseListener(ResultTablePanel panel) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            handleHeaderClick(e);
        }
    }

    /** A click on the corner above the row numbers selects all cells. */
    static final class RowHeaderMouseListener extends MouseAdapter {
        private final ResultTablePanel panel;

        RowHeaderMouseListener(ResultTablePanel panel) {
            this.panel = panel;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            panel.table.selectAll();
        }
    }

    /** Puts the search bar below the grid while it is open. */
    static final class SearchBarInstaller implements SearchableBar.Installer {
        /**
         * SearchableBar calls the open and close methods when Ctrl+F is pressed and when the bar
         * is closed; revalidate lays the panel out again with or without the bar.
         */
        private final ResultTablePanel panel;

        SearchBarInstaller(ResultTablePanel panel) {
            this.panel = panel;
        }

        @Override
        public void openSearchBar(SearchableBar searchableBar) {
            panel.add(searchableBar, BorderLayout.PAGE_END);
            panel.revalidate();
        }

        @Override
        public void closeSearchBar(SearchableBar searchableBar) {
            panel.remove(searchableBar);
            panel.revalidate();
        }
    }

    /** Base of the menu actions that only call one member of the panel. */
    private abstract static class PanelAction extends AbstractAction {
        /**
         * Each subclass calls exactly one member of this panel in actionPerformed.
         */
        final ResultTablePanel panel;

        PanelAction(ResultTablePanel panel, String name, Icon icon) {
            super(name, icon);
            this.panel = panel;
        }
    }

    static final class FitHeaderWidthAction extends PanelAction {
        FitHeaderWidthAction(ResultTablePanel panel, String name, Icon icon) {
            super(panel, name, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            panel.fitColumnsToHeader();
        }
    }

    static final class FitDataWidthAction extends PanelAction {
        FitDataWidthAction(ResultTablePanel panel, String name, Icon icon) {
            super(panel, name, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            panel.fitColumnsToData();
        }
    }

    static final class OpenDataInspectorAction extends PanelAction {
        OpenDataInspectorAction(ResultTablePanel panel, String name, Icon icon) {
            super(panel, name, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            panel.openCellValue();
        }
    }

    /**
     * Shows the result's column descriptions in place of the data; the data model is kept in
     * tableModel until SwitchToResultAction puts it back.
     */
    static final class ViewResultMetadataAction extends PanelAction {
        ViewResultMetadataAction(ResultTablePanel panel, String name, Icon icon) {
            super(panel, name, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            TableModel model = panel.getTableModel();
            // hasModel() being true means the metadata view is already shown, so a second switch
            // is refused; only a DataStore result has metadata to show.
            if (panel.hasModel() || !(model instanceof DataStoreTableModel)) {
                return;
            }
            // The copy popup is built after the switch, so that showCopyPopup finds it while
            // tableModel is set.
            panel.setTableModel(createModel((DataStoreTableModel) model));
            panel.tableModel = model;
            panel.buildCopyMenu();
        }
    }

    static final class SwitchToResultAction extends PanelAction {
        SwitchToResultAction(ResultTablePanel panel, String name, Icon icon) {
            super(panel, name, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // tableModel is cleared before the data model is installed again, so hasModel() is
            // false afterwards and right-clicks show the full context menu again.
            if (panel.hasModel()) {
                TableModel model = panel.tableModel;
                panel.tableModel = null;
                panel.setTableModel(model);
            }
        }
    }

    /**
     * Saves the result to a file through the export dialog and, when asked, opens the file.
     */
    static final class DataReloadWorker extends SwingWorker<WbFile, Void> {
        private final ResultTablePanel panel;
        private final boolean openAfter;

        DataReloadWorker(ResultTablePanel panel, boolean openAfter) {
            this.panel = panel;
            this.openAfter = openAfter;
        }

        /**
         * Runs off the event thread; the handler returns the written file or null.
         */
        @Override
        protected WbFile doInBackground() {
            return new DataExportHandler(panel.getDataStore2(), panel).exportToFile();
        }

        @Override
        protected void done() {
            try {
                WbFile file = get();
                if (openAfter && file != null && file.exists()) {
                    Desktop.getDesktop().open(file);
                }
            } catch (Exception ex) {
                ErrorDialogHandler.showException(ex);
            }
        }
    }
}
