/*
 * Runs the redundant-index scan of the tab's IndexScanController for one namespace, under an
 * indeterminate progress handle, and keeps any exception for done(). startScan launches
 * AnalyzeTablesWorker and returns, so this worker's done() can run while that analysis is still
 * going. done() shows the stored error and resets the start and stop buttons.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import org.netbeans.api.progress.ProgressHandle;

final class RedundantIndexCheckWorker extends BackgroundTask
{

    private Namespace namespace;

    private SqlScannerTab owner;

    RedundantIndexCheckWorker(SqlScannerTab tab, Namespace namespace)
    {
        super();
        this.owner = tab;
        this.namespace = namespace;
    }

    @Override
    protected final Object doInBackground()
    {
        ProgressHandle ph = ProgressHandle.createHandle("cecking tables for redundant indexes",
                this);
        ph.start();
        ph.switchToIndeterminate();
        // The server is taken from the tab's connection node at run time.
        Server server = owner._myConnectionTreeNode.getServer();
        try
        {
            // This rebuilds the redundant-index tree model and starts a second worker, which does
            // the table analysis.
            owner.indexScanner.startScan(server, namespace);
        }
        catch (Exception x)
        {
            // The exception is stored so done() can show it on the event thread.
            exception = x;
        }
        finally
        {
            ph.finish();
        }
        return null;
    }

    @Override
    protected final void done()
    {
        if (exception != null)
        {
            ErrorDialogHandler.showException(exception);
        }
        // The same idle state is also set by the start handler's finally block for this tab.
        owner.panel.startButton.setEnabled(true);
        owner.panel.stopButton.setEnabled(false);
    }
}
