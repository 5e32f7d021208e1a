/*
 * Background task that calls tuneTable2 for the namespace of its TableListNode, with "*" as the
 * table argument. A ProgressHandle in indeterminate mode shows activity while it runs. Errors are
 * shown in a dialog, and done fires a state change on the node.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import org.netbeans.api.progress.ProgressHandle;

final class TuneTablesTask extends BackgroundTask {

    private TableListNode node;

    TuneTablesTask(TableListNode l) {
        this.node = l;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground() {
        final ProgressHandle h = ProgressHandle.createHandle("tune tables", this);
        h.start();
        h.switchToIndeterminate();
        try {
            Server server = this.node._myConnectionTreeNode.getServer();
            MainController.getInstance().getConnectionManager().tuneTable2(server, this.node._namespaceName, "*",
                    null);
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        } finally {
            // The handle is finished whether the call succeeds or fails.
            h.finish();
        }
        return null;
    }

    @Override
    protected final void done() {
        this.node.fireStateChanged();
    }

}
