/*
 * Fetches the table or view list for the panel's namespace in doInBackground and passes it to
 * panel.loadTables in done. server and isTableListLoaded are written by doInBackground and read by
 * done, so done relies on it having run. On error a dialog is shown and null is returned, which
 * done treats as nothing to load.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.util.List;

import org.netbeans.api.progress.ProgressHandle;

final class TableLoadWorker extends BackgroundTask
{
    private Server server;
    private ProgressHandle progress          = null;
    private boolean        isTableListLoaded = false;
    private boolean        isReload          = false;
    private AbstractTablesNodeView panel;

    TableLoadWorker(final AbstractTablesNodeView panel, final boolean isReload)
    {
        super();

        progress          = ProgressHandle.createHandle("load tables", this);
        this.panel        = panel;
        this.isReload     = isReload;
    }

    @Override
    protected final Object doInBackground()
    {
        progress.start();
        progress.switchToIndeterminate();

        try
        {
            server = panel._myConnectionTreeNode.getServer();

            if (this.isReload)
            {
                // A reload drops the namespace's schemas and reports the list as not loaded, so
                // loadTables starts the detail worker again.
                panel.namespace.setSchemas(null);
                isTableListLoaded = false;
            }
            else
            {
                isTableListLoaded = panel.namespace.areTablesLoaded();
            }

            final List tables;
            // isRootNode true fetches views; false fetches tables.
            if (panel.isRootNode)
            {
                tables = MainController.getInstance().getConnectionManager().getViews(server, panel.namespace);
            }
            else
            {
                tables = MainController.getInstance().getConnectionManager().getTables(server, panel.namespace);
            }

            return tables;
        }
        catch (final Exception ex)
        {
            ErrorDialogHandler.showException(ex);
            return null;
        }
        finally
        {
            progress.finish();
        }
    }

    @Override
    protected final void done()
    {
        try
        {
            // get yields the list returned by doInBackground; an exception here is only printed.
            final List results = (List)this.get();
            if (null == results)
            {
                return;
            }

            panel.loadTables(server, panel.namespace, isTableListLoaded, results);
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            progress.finish();
        }
    }
}
