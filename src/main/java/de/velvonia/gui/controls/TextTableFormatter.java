/*
 * Renders the selected cells of a result panel as a plain-text table with a classic border and a
 * leading row-number column. The constructor picks one alignment per selected column from its JDBC
 * type and adds the header row, fillTable adds one row of cells per selected row, and getText
 * renders once and caches the text. Calls must follow that order: cells added after the first
 * getText never reach the cached text, and a second fillTable appends the rows again, continuing
 * the numbering.
 */
package de.velvonia.gui.controls;

import java.sql.Types;

import org.nocrala.tools.texttablefmt.BorderStyle;
import org.nocrala.tools.texttablefmt.CellStyle;
import org.nocrala.tools.texttablefmt.ShownBorders;
import org.nocrala.tools.texttablefmt.Table;

import workbench.db.ColumnIdentifier;
import workbench.gui.components.DataStoreTableModel;

// ------------------------------------------------------------------------------------------------------------
final class TextTableFormatter
{
    // --------------------------------------------------------------------------------------------------------
    private DataStoreTableModel tableModel;
    private ResultTablePanel panel;
    /**
     * Counts rows across fillTable calls and is never reset after construction.
     */
    private int rowCounter = 0;

    /**
     * Indexed by position in the column selection, not by model index; it is sized by the model's
     * column count, and slots beyond the selection stay null.
     */
    private CellStyle[] columnAligns;

    private boolean showRowNumbers;

    private String text;

    private final CellStyle leftAlign = new CellStyle(CellStyle.HorizontalAlign.LEFT, CellStyle.AbbreviationStyle.CROP, CellStyle.NullStyle.NULL_TEXT, false);
    private final CellStyle centerAlign = new CellStyle(CellStyle.HorizontalAlign.CENTER, CellStyle.AbbreviationStyle.CROP, CellStyle.NullStyle.NULL_TEXT, false);
    private final CellStyle rightAlign = new CellStyle(CellStyle.HorizontalAlign.RIGHT, CellStyle.AbbreviationStyle.CROP, CellStyle.NullStyle.NULL_TEXT, false);

    private Table table;


    // --------------------------------------------------------------------------------------------------------
    public TextTableFormatter(ResultTablePanel panel, boolean copyOnly, boolean allowHeaderCopy)
    {
        this.panel = panel;
        // The model must be a DataStoreTableModel, or this cast throws a ClassCastException.
        this.tableModel = (DataStoreTableModel)this.panel.getTableModel();
        this.rowCounter = 0;
        this.showRowNumbers = true;


        this.columnAligns = new CellStyle[this.tableModel.getColumnCount()];

        int[] selectedColumns = this.panel.getSelectedColumns2();
        for (int i = 0; i < selectedColumns.length; i++)
        {
            // numbers are right aligned, date/time values centered, everything else left aligned;
            // the selected view column is looked up by its model index
            ColumnIdentifier column = tableModel.getColumn(this.panel.getTable2().convertColumnIndexToModel(selectedColumns[i]));
            // For example, an INTEGER column is aligned right, a TIMESTAMP column centered and a
            // VARCHAR column left.
            this.columnAligns[i] = column.getDataType() != Types.BIGINT &&
                    column.getDataType() != Types.BIT &&
                    column.getDataType() != Types.DECIMAL &&
                    column.getDataType() != Types.DOUBLE &&
                    column.getDataType() != Types.FLOAT &&
                    column.getDataType() != Types.INTEGER &&
                    column.getDataType() != Types.NUMERIC &&
                    column.getDataType() != Types.REAL &&
                    column.getDataType() != Types.SMALLINT &&
                    column.getDataType() != Types.TINYINT
                    ? (column.getDataType() != Types.DATE &&
                    column.getDataType() != Types.TIME &&
                    column.getDataType() != Types.TIMESTAMP &&
                    column.getDataType() != Types.TIME_WITH_TIMEZONE &&
                    column.getDataType() != Types.TIMESTAMP_WITH_TIMEZONE
                    ? this.leftAlign
                    : this.centerAlign)
                    : this.rightAlign;
        }

        if (this.showRowNumbers)
        {
            // One extra column holds the row number, with the header "#".
            this.table = new Table(selectedColumns.length + 1, BorderStyle.CLASSIC, ShownBorders.HEADER_AND_COLUMNS);
            this.table.addCell("#", this.rightAlign);
        }
        else
            this.table = new Table(selectedColumns.length, BorderStyle.CLASSIC, ShownBorders.HEADER_AND_COLUMNS);

        // Headers use the model column's display name in selection order, so they match the
        // alignments computed above.
        for (int i = 0; i < selectedColumns.length; i++)
            this.table.addCell(tableModel.getColumn(this.panel.getTable2().convertColumnIndexToModel(selectedColumns[i])).getDisplayName(), this.columnAligns[i]);

        // Each column gets a width between 1 and 1000000 characters, so values are cropped only
        // beyond that maximum.
        for (int i = 0; i < selectedColumns.length; i++)
            this.table.setColumnWidth(i, 1, 1000000);
    }


    public final void fillTable()
    {
        // The count comes from the panel and the indexes from its table, so both must describe the
        // same selection while the loop runs.
        int numRows = this.panel.getSelectedRowCount();
        int numColumns = this.panel.getSelectedColumnCount();
        // View rows, since the values are read through the table.
        int[] selectedRows = this.panel.getTable2().getSelectedRows();
        int[] selectedColumns = this.panel.getSelectedColumns2();

        for (int currentRow = 0; currentRow < numRows; ++currentRow)
        {
            if (this.showRowNumbers)
                this.table.addCell(Integer.toString(++this.rowCounter), this.rightAlign);

            for (int currentColumn = 0; currentColumn < numColumns; ++currentColumn)
            {
                Object value = this.panel.getValueAt2(selectedRows[currentRow], selectedColumns[currentColumn]);
                // Nulls appear as "[NULL]" in the column's alignment, where
                // ClipboardHelper.tabSeparated writes an empty cell.
                if (value == null)
                    this.table.addCell("[NULL]", this.columnAligns[currentColumn]);
                else
                    this.table.addCell(value.toString(), this.columnAligns[currentColumn]);
            }
        }
    }

    public final String getText()
    {
        // The table is rendered on the first call only; later calls return the same string even if
        // cells were added since.
        if (this.text == null)
            this.text = this.table.render();

        return this.text;
    }


    // --------------------------------------------------------------------------------------------------------
}
