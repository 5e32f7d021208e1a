/*
 * Runs the cached-query check of the tab's cachedQueryScanner for one namespace on a background
 * thread, under an indeterminate progress handle. Any exception is kept in the inherited exception
 * field and shown in done() on the event thread. done() also sets the start and stop buttons back
 * to idle.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import org.netbeans.api.progress.ProgressHandle;

final class CachedQueryCheckWorker extends BackgroundTask
{

    private Namespace namespace;

    private SqlScannerTab owner;

    CachedQueryCheckWorker(SqlScannerTab tab, Namespace namespace)
    {
        super();
        this.owner = tab;
        this.namespace = namespace;
    }

    @Override
    protected final Object doInBackground()
    {
        ProgressHandle ph = ProgressHandle.createHandle("checking cached queries", this);
        ph.start();
        ph.switchToIndeterminate();
        // The server comes from the tab's connection node when the worker runs, not from the
        // constructor.
        Server server = owner._myConnectionTreeNode.getServer();
        try
        {
            owner.cachedQueryScanner.analyze(server, namespace);
        }
        catch (Exception x)
        {
            // The exception is stored rather than shown so the dialog opens from done(), on the
            // event thread.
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
        // done() runs after success, failure and cancellation alike, so the buttons return to idle
        // in each case.
        owner.panel.startButton.setEnabled(true);
        owner.panel.stopButton.setEnabled(false);
    }
}
