/*
 * Runs the foreign-key index check of the tab's foreignKeyScanner for a given server and namespace
 * on a background thread, under an indeterminate progress handle. An exception is stored in the
 * inherited exception field and shown in done() on the event thread. done() then re-enables start
 * and disables stop.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import org.netbeans.api.progress.ProgressHandle;

final class ConstraintCheckWorker extends BackgroundTask
{

    private Server server;

    private Namespace namespace;

    private SqlScannerTab owner;

    ConstraintCheckWorker(SqlScannerTab owner, Server server, Namespace namespace)
    {
        super();
        this.owner = owner;
        this.server = server;
        this.namespace = namespace;
    }

    @Override
    protected final Object doInBackground()
    {
        ProgressHandle ph = ProgressHandle.createHandle("cecking constraint", this);
        ph.start();
        ph.switchToIndeterminate();
        try
        {
            // Both server and namespace were resolved by the caller on the event thread before
            // this worker started.
            owner.foreignKeyScanner.check(server, namespace);
        }
        catch (Exception x)
        {
            // The exception is kept for done() so the error dialog is opened on the event thread.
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
        // The buttons are reset on every outcome, including cancellation, because done() runs in
        // each case.
        owner.panel.startButton.setEnabled(true);
        owner.panel.stopButton.setEnabled(false);
    }
}
