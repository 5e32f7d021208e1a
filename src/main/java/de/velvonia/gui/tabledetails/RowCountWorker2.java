/*
 * Counts rows with SELECT COUNT(*) for tables of the owner's list, stores each count in its
 * DBTable and posts row repaints through SwingUtilities.invokeLater. With countAllRows true only
 * the selected model rows are counted; otherwise every model row is counted and the list scrolls
 * along. One Statement from the owner's connection serves all queries and is closed when the loop
 * ends.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.metaengine.schema.DBTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;

/**
 * The row count calculator thread.
 */
final class RowCountWorker2 extends BackgroundTask
{
    private boolean countAllRows = false;
    private AbstractTablesNodeView owner;

    // ctor

    RowCountWorker2(final AbstractTablesNodeView owner, final boolean countAllRows)
    {
        super();
        this.owner = owner;
        this.countAllRows = countAllRows;
    }


    @Override
    protected final Object doInBackground()
    {
        final ProgressHandle progress = ProgressHandle.createHandle("count rows for all tables", this);

        try (final Statement stmt = owner.getConnectionDetail().getConnection().createStatement())
        {
            // The list's model must be a DBTableListModel; any other model makes the cast fail,
            // and the catch below shows the exception.
            final DBTableListModel mdl = (DBTableListModel)owner.panel.columnsPanel.getTableModel();
            final int[] tableRows;

            if (countAllRows)
            {
                // count the selected rows
                final int[] filteredRows = owner.panel.columnsPanel.getSelectedModelRows();
                // Selected rows are model indices passed straight to getTable, while cnt drives
                // progress: selection {4, 9} reports progress 0 for row 4 and 1 for row 9.
                tableRows = filteredRows;
                progress.start(tableRows.length);

                for (int cnt = 0; cnt < tableRows.length; cnt++)
                {
                    countRows(progress, stmt, mdl, tableRows[cnt], cnt);
                    // Cancellation is checked only between tables, so a running COUNT finishes
                    // first.
                    if (isCancelled())
                    {
                        break;
                    }
                }
            }
            else
            {
                // count all rows
                tableRows = null;
                progress.start(mdl.getRowCount());

                for (int cnt = 0; cnt < mdl.getRowCount(); cnt++)
                {
                    countRows(progress, stmt, mdl, cnt, cnt);

                    // scroll
                    final int tmpCnt = cnt;
                    // tmpCnt is a per-iteration copy because the lambda needs an effectively final
                    // value and cnt keeps changing.
                    SwingUtilities.invokeLater(() -> {
                        owner.panel.columnsPanel.scrollToRow(tmpCnt);
                    });

                    if (isCancelled())
                    {
                        break;
                    }
                }
            }
        }
        catch (final Exception ex)
        {
            // Reached when, for example, the statement cannot be created; SQL errors of single
            // tables stay inside countRows and do not stop the loop.
            ErrorDialogHandler.showException(ex);
        }
        finally
        {
            progress.finish();
        }

        return null;
    }


    //-- impl

    private static void countRows(final ProgressHandle progress, final Statement stmt, final DBTableListModel mdl,
        final int model_row, final int progress_cnt)
    {
        final DBTable table = mdl.getTable(model_row);

        progress.progress(table.getQualifiedName(), progress_cnt);

        // Skip external tables
        if (table.isExternal())
        {
            // External tables return before the pending mark, so their stored row count stays as
            // it was; the progress step above still counts them.
            return;
        }

        // -2 pending
        table.setRowcount(-2L);
        SwingUtilities.invokeLater(() -> {
            mdl.fireTableCellUpdated(model_row, -1);
        });

        try // to update meta data
        {
            final ResultSet rs = stmt.executeQuery("SELECT COUNT(*) AS RCnt FROM " + table.getQualifiedName());
            // If the query yields no row, the value stays at the pending -2.
            if (rs.next())
            {
                table.setRowcount(rs.getLong(1));
            }
        }
        catch (final SQLException ex)
        {
            // Note: Silent
            ex.printStackTrace();

            // -3 error
            table.setRowcount(-3L);
        }

        // update
        SwingUtilities.invokeLater(() -> {
            mdl.fireTableCellUpdated(model_row, -1);
        });
    }

    @Override
    protected final void done()
    {
        // The busy mark is cleared only while the owner still has a panel; the state change is
        // fired either way.
        if (null != owner.panel)
        {
            owner.panel.setBusy(false);
        }
        owner.fireStateChanged();
    }
}
